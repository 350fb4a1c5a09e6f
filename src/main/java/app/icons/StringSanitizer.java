package app.icons;

import android.content.Context;
import android.content.res.Configuration;

public final class StringSanitizer {
    /**
     * Screen status for the settings screens: 1 in landscape, 0 otherwise.
     */
    public static int getScreenStatus(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }
}
