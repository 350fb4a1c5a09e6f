/*
 * Gates the router's debug logging on one static flag. SwitchObserver refreshes the flag from
 * Settings.System each time it is notified of a change. The flag is volatile, so a change made on
 * the observer's handler thread is seen by logging threads. enabled stays false until the first
 * onChange.
 */
package app.log;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import app.route.Prinodor;

/**
 * The router's log switch: debug lines are written while Settings.System "log_switch_type" is
 * set, errors always.
 */
public class LogSwitch {
    public static volatile boolean enabled;

    public static void log(String tag, String format, Object... args) {
        if (enabled) {
            // The message is only formatted while enabled, so a disabled call costs just a flag
            // read.
            Log.d(tag, String.format(format, args));
        }
    }

    public static void debug(String tag, String format, Object[] args) {
        log(tag, format, args);
    }

    public static void error(String tag, String format, Object arg1, Object arg2) {
        Log.e(tag, String.format(format, arg1, arg2));
    }

    /**
     * Follows "log_switch_type" for the router's context.
     */
    public static class SwitchObserver extends ContentObserver {
        public SwitchObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // A missing setting reads as 0 and turns logging off; any non-zero value turns it on.
            enabled = Settings.System.getInt(Prinodor.getContext().getContentResolver(), "log_switch_type", 0) != 0;
        }
    }
}
