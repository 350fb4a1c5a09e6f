package app.component;

import android.content.Context;

import app.config.ConfigLoader;

/**
 * Stand-in for the app-platform host's component manager: holds the context and config loader
 * the router's init sets up once.
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();
    public boolean initialized;
    public Context context;
    public ConfigLoader configLoader;

    public static ComponentManager getInstance() {
        return INSTANCE;
    }
}
