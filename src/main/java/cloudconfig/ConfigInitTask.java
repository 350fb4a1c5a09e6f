/*
 * Runs one CloudConfigManager's startup as a Callable, in a fixed order. It joins the shared
 * network-state receiver if the manager listens, makes sure one CrashTracker exists and attaches a
 * registered ControllerPlugin. Then it reports the service classes' config codes and submits every
 * local config as its own timed task. The receiver registration and the CrashTracker are
 * process-wide and made once, however many managers run. The per-config handlers and the
 * LocalConfigLoader share one list of loaded configs, and the loader is invoked with it after the
 * loop.
 */
package cloudconfig;

import android.content.Context;

import api.LocalConfig;

import app.cloudconfig.ConfigDataSource;
import app.cloudconfig.LocalConfigHandler;
import app.cloudconfig.LocalConfigLoader;
import app.cloudconfig.ConfigIdLookup;
import app.cloudconfig.UpdateManager;
import app.plugin.cloud.LocalSourceCallback;
import app.plugin.cloud.LocalSourceCloudTask;

import kotlin.collections.CollectionsKt;

import com.oplus.nearx.cloudconfig.receiver.NetStateReceiver;

import crash.CrashTracker;

import executor.TaskRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;


import kotlin.Unit;

import logging.Logger2;

import plugin.ControllerPlugin;

import logging.LogHolder;

/**
 * Startup work for one manager: network listening, crash tracking, the plugin, then loading local
 * configs.
 */
public final class ConfigInitTask implements Callable {
    public final CloudConfigManager manager;

    public ConfigInitTask(CloudConfigManager cloudConfigManager) {
        this.manager = cloudConfigManager;
    }

    @Override
    public Object call() {
        // With netListening off, the manager is neither registered nor added to the receiver's
        // listeners.
        if (manager.netListening) {
            NetStateReceiver receiver = NetStateReceiver.INSTANCE;
            Context context = manager.context;
            ConfigDataSource dirConfig = manager.dirConfig;
            // Registration needs a non-null context with a non-null application context; otherwise
            // it is skipped silently.
            if (context != null) {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) {
                    // Once NetStateReceiver.registered has been set, later managers skip registration.
                    if (!NetStateReceiver.registered) {
                        // Registers on the application context so it is not tied to a
                        // shorter-lived context. Only broadcasters holding CHANGE_NETWORK_STATE
                        // can reach it.
                        applicationContext.registerReceiver(receiver, NetStateReceiver.FILTER,
                                "android.permission.CHANGE_NETWORK_STATE", null);
                        // The flag is set only after registerReceiver returns, so a registration
                        // that throws leaves it false.
                        NetStateReceiver.registered = true;
                        String tag = NetStateReceiver.TAG;
                        Object[] args = new Object[0];
                        Logger2 logger = LogHolder.logger;
                        // Logging is optional: with no logger in LogHolder, the message is
                        // dropped. The empty args array is passed wrapped as a single vararg
                        // element.
                        if (logger != null) {
                            logger.debug(tag, "\u5168\u5c40\u7f51\u7edc\u5e7f\u64ad\u6ce8\u518c\u5b8c\u6210 ", null,
                                    new Object[]{args});
                        }
                    }
                    // Every listening manager is added with its dirConfig, even when the receiver
                    // was already registered.
                    NetStateReceiver.LISTENERS.put(manager, dirConfig);
                    String tag = NetStateReceiver.TAG;
                    // The message carries the manager's version info, so each registration can be
                    // told apart in the log.
                    String message = android.support.v4.media.b_2.b("\u4e91\u63a7\u5b9e\u4f8b\u6ce8\u518c\u5e7f\u64ad\u56de\u8c03  ")
                            .append(manager.getVersionInfo()).append(' ').toString();
                    Object[] args = new Object[0];
                    Logger2 logger = LogHolder.logger;
                    if (logger != null) {
                        logger.debug(tag, message, null, new Object[]{args});
                    }
                }
            }
        }
        Context context = manager.context;
        Object[] args = new Object[0];
        Logger2 logger = LogHolder.logger;
        if (logger != null) {
            logger.debug("OplusCrashTrack", "使用奔溃统计模块上报", null, new Object[]{args});
        }
        // Double-checked under a class lock so only one CrashTracker is built. Later managers'
        // contexts are not used for it.
        if (CrashTracker.instance == null) {
            synchronized (CrashTracker.class) {
                if (CrashTracker.instance == null) {
                    // The context passed may be null, since manager.context is not checked on this
                    // path.
                    CrashTracker.instance = new CrashTracker(context, "3.3.0", null);
                }
            }
        }
        ControllerPlugin plugin = manager.getService(ControllerPlugin.class);
        // The plugin is attached only if one was registered as a service beforehand.
        if (plugin != null) {
            plugin.attach(manager, manager.context, manager.appInfo.getExtras());
        }
        // One config code per service class, taken from the proxy registration.
        ArrayList<String> configCodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(manager.serviceClasses, 10));
        for (Class<?> cls : manager.serviceClasses) {
            // getConfigVersion gives a pair whose first element is taken as the config code; the
            // second is not used here.
            configCodes.add(manager.getConfigVersion(cls).getFirst());
        }
        UpdateManager dataSource = manager.dataSource;
        ConfigInitCallback callback = new ConfigInitCallback(this);
        // The codes are added to the traces before any local config is submitted.
        dataSource.stateListener.onConfigBuild(configCodes);
        LocalConfigLoader loader = new LocalConfigLoader(dataSource, callback);
        // One list is shared by every local config's ConfigIdLookup and LocalConfigHandler and by
        // the final loader call.
        CopyOnWriteArrayList loadedConfigs = new CopyOnWriteArrayList<>();
        for (LocalConfig localConfig : manager.localConfigs) {
            // A failure reading or submitting one local config is reported and the loop moves on
            // to the next.
            try {
                ConfigDataSource dirConfig = dataSource.preferences;
                // readBytes and everything after it run inside the try, so a config that fails to
                // read is never submitted.
                byte[] bytes = localConfig.readBytes();
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                String signatureKey = androidx.activity.i_2.B(dataSource.errorReporter);
                // Each config gets its own lookup and result handler, but all of them share the
                // same loader.
                ConfigIdLookup handler = new ConfigIdLookup(dataSource, loadedConfigs, loader);
                LocalSourceCloudTask task = new LocalSourceCloudTask(dirConfig, stream, signatureKey, handler);
                LocalConfigHandler resultHandler = new LocalConfigHandler(dataSource, loadedConfigs, loader);
                // Each local config runs as its own task with a 60-second timeout.
                TaskRunner.Holder.INSTANCE.submit(task, new LocalSourceCallback<>(task, resultHandler), false, 60L, TimeUnit.SECONDS);
            } catch (Exception e) {
                String reason = "copy default assetConfigs failed: ";
                // The log line always holds the full exception text, while the reported reason is
                // only its message.
                dataSource.log("copy default assetConfigs failed: " + e, "Asset");
                CloudConfigManager controller = dataSource.errorReporter;
                String exceptionMessage = e.getMessage();
                // The exception message is reported when present, otherwise the fixed prefix.
                if (exceptionMessage != null) {
                    reason = exceptionMessage;
                }
                controller.onException(reason, e);
            }
        }
        // Called right after submission, not after completion, so the submitted tasks may still be
        // running.
        loader.invoke(loadedConfigs);
        return Unit.INSTANCE;
    }
}
