/*
 * Small numeric and string helpers shared by several callers.
 */
package d;

/**
 * Shared helpers: (i - fraction) * range + min, e.g. a size running from min + range down to min;
 * sb.append(int).append(s).toString().
 */
public final class Helpers {
    private Helpers() {
    }

    public static float interpolateDown(int i, float fraction, float range, float min) {
        // Example: i 1, fraction 0.25, range 40, min 10 gives 0.75 × 40 + 10 = 40.
        return (i - fraction) * range + min;
    }

    public static String appendToString(StringBuilder sb, int i, String s) {
        // The builder keeps the appended text, so it accumulates across calls.
        return sb.append(i).append(s).toString();
    }
}
