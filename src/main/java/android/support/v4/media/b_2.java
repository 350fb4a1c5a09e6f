package android.support.v4.media;

/**
 * R8 outline: a StringBuilder started with the given text.
 */
public final class b_2 {
    private b_2() {
    }

    public static StringBuilder b(String str) {
        return new StringBuilder(str);
    }
}
