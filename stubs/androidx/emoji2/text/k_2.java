package androidx.emoji2.text;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemProperties;

/**
 * Stand-in for the maker's UI-library helpers compiled under this name: the round-rect path, the
 * system-property read and the cloud-config trace-state checks.
 */
public final class k_2 {
    /** Resets the path to a rounded rectangle over rect with the given corner radius. */
    public static Path n(Path path, RectF rect, float radius) {
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        return path;
    }

    /** The system property key, "" when unset. */
    public static String i(String key) {
        return SystemProperties.get(key);
    }

    /** Cloud-config trace state that has data to read: 1 cached or 101 updated. */
    public static boolean q(int state) {
        return state == 1 || state == 101;
    }

    /** Cloud-config trace state of a config left with no data (-8). */
    public static boolean s(int state) {
        return state == -8;
    }
}
