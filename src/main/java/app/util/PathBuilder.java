/*
 * Appends a and then b to the caller's builder and returns everything it now holds, earlier
 * content included.
 */
package app.util;

/** Shared helper: sb.append(a).append(b).toString(). */
public final class PathBuilder {
    private PathBuilder() {
    }

    public static String build(StringBuilder sb, Object a, String b) {
        return sb.append(a).append(b).toString();
    }
}
