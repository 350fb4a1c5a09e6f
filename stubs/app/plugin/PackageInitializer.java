package app.plugin;

import android.content.Context;

/**
 * Stand-in for the app-platform host's package setup (run only inside com.heytap.appplatform):
 * keeps the context it was given.
 */
public class PackageInitializer {
    public static Context context;

    public static void init(Context context) {
        PackageInitializer.context = context;
    }
}
