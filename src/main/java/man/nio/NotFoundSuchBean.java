/*
 * Unchecked exception BeanFactory throws when a requested class has no bean even after all ready
 * factory methods have run; every constructor only forwards to RuntimeException.
 */
package man.nio;

public class NotFoundSuchBean extends RuntimeException {
    public NotFoundSuchBean() {
    }

    public NotFoundSuchBean(String message) {
        super(message);
    }

    public NotFoundSuchBean(String message, Throwable cause) {
        super(message, cause);
    }

    public NotFoundSuchBean(Throwable cause) {
        super(cause);
    }

    public NotFoundSuchBean(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
