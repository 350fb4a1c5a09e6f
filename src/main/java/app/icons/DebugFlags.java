/*
 * Global static switches. log writes a verbose message, with a fixed prefix added to its tag, only
 * while enabled is true.
 */
package app.icons;

import android.util.Log;

import flags.FlagsBase;

public final class DebugFlags extends FlagsBase{
    public static boolean debugEnabled;
    public static boolean verboseEnabled;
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
