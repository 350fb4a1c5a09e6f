/*
 * Until trackActivityLife runs, the inherited callbacks are not registered, so ActivityTracker's
 * stack stays empty.
 */
package core;

import android.app.Application;

import net.eltaria.ActivityTracker;

/**
 * The router's activity tracker: the activity stack of ActivityTracker, filled once registered.
 */
public class LifecycleTracker extends ActivityTracker {

    public void trackActivityLife(Application application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
