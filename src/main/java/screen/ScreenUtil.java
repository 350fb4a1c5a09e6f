/*
 * Static helpers for the display height in pixels, the platform status bar height, and an
 * activity's multi-window state.
 */
package screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures from the SDK.
 */
public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks the dimension up by name in the android package. If it is absent the id is 0, and
        // 0 is returned.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity.isInMultiWindowMode();
    }
}
