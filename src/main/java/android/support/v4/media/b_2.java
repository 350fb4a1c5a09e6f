package android.support.v4.media;

/**
 * Shared outlined helpers of the compiled code.
 */
public final class b_2 {
    /** A StringBuilder that starts with the given text. */
    public static StringBuilder b(String text) {
        return new StringBuilder(text);
    }
}
