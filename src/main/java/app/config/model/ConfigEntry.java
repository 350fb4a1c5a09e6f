/*
 * Carries one config download's identity, request details and reporting hooks, with step as its
 * only changing state. update and onStatus record, log and report a step. onError reports failure
 * at the last recorded step, so steps must be updated before an error for that error to be
 * attributed right.
 */
package app.config.model;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import app.config.api.ConfigStateListener;
import cloudconfig.CloudConfigManager;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

/**
 * The record of one config's download and install. Each step goes to the state listener: 4 (with
 * the installed path) as updated, other steps of 0 and above as loading; an error as failed at the
 * current step.
 */
public final class ConfigEntry {
    public static final Lazy<SecureRandom> randomLazy = LazyKt.lazy(SecureRandom::new);
    public static final Lazy<SecureRandom> defaultValue = randomLazy;
    public static final ConfigEntry DEFAULT = null;

    public final boolean reportEnabled;
    public final String productId;
    public final String packageName;
    public final String configId;
    public final int configType;
    public final int configVersion;
    public final String netType;
    public final long timeStamp;
    public final String clientVersion;
    /**
     * Volatile, so onError reads the latest step whichever thread wrote it.
     */
    public volatile int step;
    public final Map<String, String> extraParams;
    public final CloudConfigManager exceptionHandler;
    public final List<String> errorMessage;
    public final ConfigStateListener stateListener;
    public final Function1<String, ?> customLog;

    public ConfigEntry(boolean reportEnabled, String productId, String packageName, String configId, int configType, int configVersion, String netType, long timeStamp, String clientVersion, int step, Map<String, String> extraParams, CloudConfigManager exceptionHandler, List<String> errorMessage, ConfigStateListener stateListener, Function1<String, ?> customLog) {
        this.reportEnabled = reportEnabled;
        this.productId = productId;
        this.packageName = packageName;
        this.configId = configId;
        this.configType = configType;
        this.configVersion = configVersion;
        this.netType = netType;
        this.timeStamp = timeStamp;
        this.clientVersion = clientVersion;
        this.step = step;
        this.extraParams = extraParams;
        this.exceptionHandler = exceptionHandler;
        this.errorMessage = errorMessage;
        this.stateListener = stateListener;
        this.customLog = customLog;
    }

    public void update(int step, String path) {
        this.step = step;
        // Every step is logged, negative ones too, e.g. "Config[x] step 2", with " -> " and the
        // path appended when a path is given.
        customLog.invoke("Config[" + configId + "] step " + step + (path != null ? " -> " + path : ""));
        // Only step 4 reports an update, and a null path reaches the listener as an empty string.
        if (step == 4) {
            stateListener.onConfigUpdated(configType, configId, configVersion, path != null ? path : "");
        } else if (step >= 0) {
            stateListener.onConfigLoading(configType, configId, step);
        }
    }

    public void onStatus(int step, String path) {
        update(step, path);
    }

    public void onError(Throwable th) {
        // String.valueOf writes "null" for a null throwable instead of throwing.
        errorMessage.add(String.valueOf(th));
        // The failure's error code is the current step: an error after update(2, path) reports
        // code 2.
        stateListener.onConfigLoadFailed(configType, configId, step, th);
    }
}
