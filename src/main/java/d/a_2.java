package d;

/**
 * R8 outlines: (i - fraction) * range + min, e.g. a size running from min + range down to min (a);
 * sb.append(int).append(s).toString() (b).
 */
public final class a_2 {
    private a_2() {
    }

    public static float a(int i, float fraction, float range, float min) {
        return (i - fraction) * range + min;
    }

    public static String b(StringBuilder sb, int i, String s) {
        return sb.append(i).append(s).toString();
    }
}
