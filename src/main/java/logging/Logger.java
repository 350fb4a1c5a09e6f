/*
 * Debug-level logcat helper. It runs String.format only when arguments are given, so a message
 * containing a bare % and no args is logged as it is.
 */
package logging;

import android.util.Log;

/**
 * The router's logger: tag, then a format with its arguments.
 */
public final class Logger {
    public static void log(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
