/*
 * A process-wide singleton map from component name to IBinder. put replaces any earlier binder for
 * that name, and ConcurrentHashMap throws on a null name or binder.
 */
package binder;

import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote binders found so far, by component name.
 */
public class BinderCache {
    private static final BinderCache INSTANCE = new BinderCache();
    public final Map<String, IBinder> binders = new ConcurrentHashMap<>();

    public static BinderCache getInstance() {
        return INSTANCE;
    }

    public void put(String name, IBinder binder) {
        binders.put(name, binder);
    }
}
