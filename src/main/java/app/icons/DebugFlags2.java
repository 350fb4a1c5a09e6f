package app.icons;

import android.util.Log;

public final class DebugFlags2 {
    /**
     * Tracking debug output; off unless set.
     */
    public static boolean enabled;
    public static boolean isImmersiveTheme;

    public static void log(String tag, Object message) {
        if (enabled) {
            Log.v("OplusTrack-" + tag, String.valueOf(message));
        }
    }
}
