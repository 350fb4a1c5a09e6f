package d;

/**
 * R8 outline: (i - fraction) * range + min, e.g. a size running from min + range down to min.
 */
public final class a_2 {
    private a_2() {
    }

    public static float a(int i, float fraction, float range, float min) {
        return (i - fraction) * range + min;
    }
}
