/*
 * Holds a lazily created process-wide router singleton and does one-time startup wiring from a
 * Context. init stores the context and its Application and hooks the activity tracker into
 * activity lifecycle callbacks. For one specific host package it also watches a system log setting
 * and runs package and plugin setup through ComponentManager. getInstance may be called before
 * init, but context and application stay null until init has run, while the dispatcher, tracker
 * and registry are built with the instance.
 */
package app.route;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import app.common.HandlerRegistry;
import app.component.ComponentManager;
import app.config.ConfigLoader;
import app.log.LogSwitch;
import app.plugin.PackageInitializer;
import app.plugin.PluginRegistry;
import app.system.SystemInitializer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import net.eltaria.ActivityTracker;

public class Prinodor {
    public static final Object instanceLock = new Object();
    public static Prinodor instance;
    public final List<RouteListener> interceptors = new ArrayList();
    /**
     * Static guard so that init does its work only once per process.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    public Application application;
    public Context context;
    public RouteDispatcher dispatcher;
    public ActivityTracker activityTracker;
    public HandlerRegistry registry;

    public Prinodor() {
        this.registry = new HandlerRegistry(2);
        this.dispatcher = new RouteDispatcher();
        this.activityTracker = new ActivityTracker();
    }

    public static void init(Context ctx) {
        Application app;
        // getAndSet flips the flag before any setup runs, so a later or concurrent call returns at
        // once, even while the first call is still working.
        if (initialized.getAndSet(true)) {
            return;
        }
        Prinodor prinodor = getInstance();
        prinodor.context = ctx;
        // The application field takes ctx itself when it is an Application, otherwise its
        // application context; the context field set above still keeps ctx exactly as passed.
        if (ctx instanceof Application) {
            app = (Application) ctx;
        } else {
            app = (Application) ctx.getApplicationContext();
        }
        prinodor.application = app;
        if (prinodor.application != null) {
            prinodor.application.registerActivityLifecycleCallbacks(prinodor.activityTracker.lifecycleCallbacks);
        }
        // Reading the field makes sure the log switch class is loaded
        boolean logEnabled = LogSwitch.enabled;
        // Only inside the one matching host package is an observer registered on the
        // log_switch_type system setting, so that changes to it reach LogSwitch.
        if (ctx != null && ctx.getContentResolver() != null && "com.heytap.appplatform".equals(ctx.getPackageName())) {
            Uri uri = Settings.System.getUriFor("log_switch_type");
            ctx.getContentResolver().registerContentObserver(uri, false, new LogSwitch.SwitchObserver(null));
        }
        ComponentManager componentManager = ComponentManager.getInstance();
        Context application = null;
        // ComponentManager has its own initialized flag, checked and set under its monitor, so
        // this block runs at most once per manager instance.
        synchronized (componentManager) {
            if (!componentManager.initialized) {
                componentManager.initialized = true;
                if (ctx instanceof Application) {
                    application = ctx;
                } else {
                    application = ctx.getApplicationContext();
                }
                componentManager.context = application;
                // ConfigLoader receives the original ctx, not the application context stored just
                // above.
                componentManager.configLoader = new ConfigLoader(ctx, 0);
                SystemInitializer.initialize();
                if (componentManager.context != null && TextUtils.equals(componentManager.context.getPackageName(), "com.heytap.appplatform")) {
                    PackageInitializer.init(componentManager.context);
                    PluginRegistry.getInstance().register(componentManager.context);
                }
            }
        }
    }

    public static Context getContext() {
        return getInstance().context;
    }

    /**
     * Creation is serialized on instanceLock, so only one Prinodor is ever built.
     */
    public static Prinodor getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new Prinodor();
            }
        }
        return instance;
    }
}
