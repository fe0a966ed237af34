/*
 * Unchecked exception; InjectTest expects it when a setter throws during lookup.
 */
package man.nio;

public class InjectException extends RuntimeException {
    public InjectException(String message) {
        super(message);
    }
}
