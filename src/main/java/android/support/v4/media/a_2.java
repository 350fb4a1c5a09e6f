package android.support.v4.media;

/**
 * R8 outlines: one step of a 31-based hash, (str.hashCode() + hash) * factor (b); a + b + c (d).
 */
public final class a_2 {
    private a_2() {
    }

    public static int b(String str, int hash, int factor) {
        return (str.hashCode() + hash) * factor;
    }

    public static String d(String a, String b, String c) {
        return a + b + c;
    }
}
