package app.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app-platform host's plugin registry (used only inside com.heytap.appplatform):
 * keeps the contexts registered with it.
 */
public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();
    public final List<Context> contexts = new ArrayList<>();

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context) {
        contexts.add(context);
    }
}
