/*
 * One eagerly built singleton carries the init state in plain public fields. A static helper,
 * usable without it, writes a component's enabled setting as explicitly enabled or explicitly
 * disabled, never the manifest default.
 */
package app.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import app.config.ConfigLoader;

/**
 * Turns one of the app's components on or off through the PackageManager, and holds the context
 * and config loader the router's init sets up once.
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();
    public boolean initialized;
    public Context context;
    public ConfigLoader configLoader;

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public static void setEnabled(Context context, ComponentName component, boolean enabled) {
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps the app's process alive when the setting changes.
        context.getPackageManager().setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }
}
