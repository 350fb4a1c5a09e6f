/*
 * A single-method interface, so a lambda can supply the check-update URL.
 */
package core;

/** Gives the check-update URL. */
public interface NetChecker {
    String getHost();
}
