/*
 * Unchecked exception; ConfigTest expects it when bean methods need each other's results.
 */
package man.nio;

public class CyclicDependencyException extends RuntimeException {
    public CyclicDependencyException(String message) {
        super(message);
    }
}
