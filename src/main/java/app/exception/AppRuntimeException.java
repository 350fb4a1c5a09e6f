package app.exception;

/**
 * Unchecked exception used by the application.
 */
public class AppRuntimeException extends RuntimeException {

    /**
     * RuntimeException(Throwable) sets the message to cause.toString(), or null when the cause is
     * null, so callers need not pass both.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Create an exception without a message or cause.
     */
    public AppRuntimeException() {
        super();
    }

    /**
     * Create an exception that wraps the given cause.
     *
     * @param cause Why the exception was raised.
     */
    public AppRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     * Create an exception with a descriptive message.
     *
     * @param message Description of the error that occurred.
     */
    public AppRuntimeException(String message) {
        super(message);
    }
}
