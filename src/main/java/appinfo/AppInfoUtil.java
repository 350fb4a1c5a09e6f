/*
 * Returns the context's package name exactly as the context reports it.
 */
package appinfo;

import android.content.Context;

public final class AppInfoUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
