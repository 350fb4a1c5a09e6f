package app.config;

import android.content.Context;

/**
 * Stand-in for the app-platform host's component config loader: keeps the context and mode it is
 * made with; this app has no platform component config to load.
 */
public class ConfigLoader {
    public final Context context;
    public final int mode;

    public ConfigLoader(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
