/*
 * A single method taking a message together with its throwable.
 */
package app.config.base;

public interface ErrorReporter {
    void reportError(String message, Throwable th);
}
