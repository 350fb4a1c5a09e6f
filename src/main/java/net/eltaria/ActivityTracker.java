/*
 * Keeps a stack of weak references to activities in creation order, maintained by lifecycle
 * callbacks that take effect once registered with the Application. Creation pushes an entry and
 * destruction removes at most one matching entry. Both steps run while holding the tracker's lock,
 * and null activities are ignored.
 */
package net.eltaria;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityTracker {
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            synchronized (ActivityTracker.this) {
                if (activity != null) {
                    ActivityTracker.this.activityStack.push(new WeakReference<>(activity));
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ActivityTracker.this) {
                if (activity != null) {
                    // The search starts at the top, so the most recently created match is removed.
                    // A match is any live entry whose class has the same simple name, not
                    // necessarily this instance. Exceptions during lookup are ignored and the scan
                    // goes on.
                    int size = ActivityTracker.this.activityStack.size();
                    while (true) {
                        size--;
                        if (size >= 0) {
                            try {
                                WeakReference<Activity> weakReference = ActivityTracker.this.activityStack.get(size);
                                if (weakReference != null) {
                                    Activity tracked = weakReference.get();
                                    if (tracked != null && tracked.getClass().getSimpleName().equals(activity.getClass().getSimpleName())) {
                                        ActivityTracker.this.activityStack.remove(size);
                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    };
    /**
     * Weak references let activities be garbage collected. Cleared entries are never removed,
     * because a match needs a live referent.
     */
    public final Stack<WeakReference<Activity>> activityStack = new Stack<>();
}
