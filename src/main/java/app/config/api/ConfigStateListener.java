/*
 * Extends the data-source listener with a callback per load stage, from building the id list to
 * checking, loading, update and failure.
 */
package app.config.api;

import java.util.List;

import app.config2.ConfigData;
import core.DataSourceStateListener;

/** Listener of each config's load stages. */
public interface ConfigStateListener extends DataSourceStateListener {
    void onConfigBuild(List<String> configIds);

    void onCacheConfigLoaded(List<ConfigData> configs);

    void onHardCodeLoaded(List<ConfigData> configs);

    void onConfigVersionChecking(String configId);

    void onConfigLoading(int type, String configId, int step);

    void onConfigUpdated(int type, String configId, int version, String path);

    void onConfigLoadFailed(int type, String configId, int errorCode, Throwable error);

    /**
     * The base error event arrives as a failed load with unchanged arguments.
     */
    @Override
    default void onError(int type, String configId, int errorCode, Throwable error) {
        onConfigLoadFailed(type, configId, errorCode, error);
    }

    /**
     * A pending config is reported as a version check.
     */
    @Override
    default void onConfigPending(String configId) {
        onConfigVersionChecking(configId);
    }
}
