package androidx.emoji2.text;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Stand-in for the maker's UI-library helpers compiled under this name: only the round-rect path.
 */
public final class k_2 {
    /** Resets the path to a rounded rectangle over rect with the given corner radius. */
    public static Path n(Path path, RectF rect, float radius) {
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        return path;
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
