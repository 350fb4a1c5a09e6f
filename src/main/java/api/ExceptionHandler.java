/*
 * Implementations receive each reported exception as a message together with its throwable.
 */
package api;

/** Service that receives the engine's exceptions. */
public interface ExceptionHandler {
    void onException(String message, Throwable th);
}
