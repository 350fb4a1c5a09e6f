package android.support.v4.media;

/**
 * R8 outline: one step of a 31-based hash, (str.hashCode() + hash) * factor.
 */
public final class a_2 {
    private a_2() {
    }

    public static int b(String str, int hash, int factor) {
        return (str.hashCode() + hash) * factor;
    }
}
