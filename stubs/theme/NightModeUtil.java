package theme;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the maker's widget-library dark-mode check: the configuration's night mode.
 */
public class NightModeUtil {

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
