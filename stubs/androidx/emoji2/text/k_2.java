package androidx.emoji2.text;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemProperties;

/**
 * Stand-in for the maker's UI-library helpers compiled under this name: only the round-rect path
 * and the system-property read.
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
}
