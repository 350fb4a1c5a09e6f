/*
 * Stateless static helpers; the private constructor keeps the class from being instantiated.
 */
package android.support.v4.media;

/**
 * Shared helpers: one step of a 31-based hash, (str.hashCode() + hash) * factor; a + b + c.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static int hashStep(String str, int hash, int factor) {
        // Sum and product wrap silently on int overflow.
        return (str.hashCode() + hash) * factor;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
