/*
 * Checks the multi-window flag and whether the window floats. Either check alone is enough to give
 * true, and then positioning code doesn't need to account for the status bar.
 */
package app.util;

import android.app.Activity;

/**
 * Window facts of an activity that positioning code needs.
 */
public class ActivityWindowUtils {

    /**
     * True when the activity's window coordinates already leave out the status bar: a window in
     * multi-window mode or a floating window doesn't start under it.
     */
    public static boolean ignoresTopInset(Activity activity) {
        return activity.isInMultiWindowMode() || activity.getWindow().isFloating();
    }
}
