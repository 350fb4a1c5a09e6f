/*
 * Process-wide singleton that watches the log_switch_type system setting. For an application
 * context it has not yet seen, it registers an observer whose callbacks run on the main looper. It
 * then runs that observer once, so the current value applies at once.
 */
package log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.icons.LogSwitchObserver;

/**
 * Registers the one LogSwitchObserver on Settings.System "log_switch_type" and applies the current
 * value; later calls for the same application keep the first registration.
 */
public class LogSwitchManager {
    private static final LogSwitchManager INSTANCE = new LogSwitchManager();
    private LogSwitchObserver observer;

    public static LogSwitchManager getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized keeps two racing calls from both creating and registering an observer.
     */
    public synchronized void observeLogSwitch(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The check compares contexts by identity. A call with another context builds and
        // registers a second observer and keeps only the newest in the field.
        if (observer != null && observer.context == app) {
            return;
        }
        observer = new LogSwitchObserver(new Handler(Looper.getMainLooper()), app);
        app.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("log_switch_type"), false, observer);
        // Calling onChange directly applies the setting's present value without waiting for a
        // change notification.
        observer.onChange(false);
    }
}
