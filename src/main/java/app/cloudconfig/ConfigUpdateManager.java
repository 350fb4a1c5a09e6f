/*
 * Drives the steps that follow a check-update request. verifyResponse checks that every requested
 * code came back, and downloadConfigs starts downloads for items whose version changed.
 * removeConfigs handles items that were removed or not published, and checkAndReport evaluates a
 * finished download and sends a tracking event. Each problem is reported to the
 * DataSourceStateListener with a negative code: -101, -11, -12, -5, -8 or -2. Download failures
 * also add type codes to errorTypes, which UpdateStateCallback reads to pick the data source
 * state.
 */
package app.cloudconfig;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import app.config2.CheckUpdateConfigItem;
import app.config2.CheckUpdateConfigResponse;
import app.config2.ConfigItem;
import app.environment.DeviceEnv;
import app.plugin.cloud.NetSourceCallback;
import app.plugin.cloud.NetSourceDownCloudTask;
import kotlin.collections.CollectionsKt;
import core.DataSourceStateListener;
import core.NetChecker;
import http.HttpClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import logging.Logger2;
import executor.TaskRunner;
import store.UpdateTimeStore;
import app.config.model.ConfigEntry;

public final class ConfigUpdateManager {
    public final String tag = ConfigUpdateManager.class.getSimpleName();
    public final ConfigDataSource dirConfig;
    public final Logger2 logger;
    public final DataSourceStateListener stateListener;
    public final HttpClient httpClient;
    public final NetChecker netChecker;
    public final UpdateTimeStore updateTimeStore;
    public final ConfigRequester fetcher;
    public final String publicKey;
    public final ConfigProvider reporter;
    public final CopyOnWriteArrayList<String> pendingConfigs = new CopyOnWriteArrayList<>();
    public final byte[] lock = new byte[0];
    public final CopyOnWriteArraySet<String> configCodes = new CopyOnWriteArraySet<>();
    /**
     * Holds 0 when a download failed on an "UNKNOWN" network and 1 when a Wi-Fi-only item could
     * not download off Wi-Fi. Both can be added for the same failure.
     */
    public final CopyOnWriteArrayList<Integer> errorTypes = new CopyOnWriteArrayList<>();

    public ConfigUpdateManager(ConfigDataSource dirConfig, Logger2 logger, DataSourceStateListener stateListener, HttpClient httpClient, NetChecker netChecker, UpdateTimeStore updateTimeStore, ConfigRequester fetcher, String publicKey, ConfigProvider reporter) {
        Intrinsics.checkNotNullParameter(dirConfig, "dirConfig");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(stateListener, "stateListener");
        Intrinsics.checkNotNullParameter(reporter, "iLogic");
        this.dirConfig = dirConfig;
        this.logger = logger;
        this.stateListener = stateListener;
        this.httpClient = httpClient;
        this.netChecker = netChecker;
        this.updateTimeStore = updateTimeStore;
        this.fetcher = fetcher;
        this.publicKey = publicKey;
        this.reporter = reporter;
    }

    /**
     * Saves the current time as the request time before reporting -101 for each requested item, so
     * a failure still counts as an attempt.
     */
    public final void onRequestError(List<CheckUpdateConfigItem> list) {
        this.updateTimeStore.saveRequestTime(String.valueOf(System.currentTimeMillis()));
        for (CheckUpdateConfigItem checkUpdateConfigItem : list) {
            this.stateListener.onError(0, checkUpdateConfigItem.configCode != null ? checkUpdateConfigItem.configCode : "", -101, new IllegalStateException("配置项 ：" + checkUpdateConfigItem.configCode + " 请求检查更新出错....."));
        }
    }

    /**
     * A null or empty itemList counts as valid. Otherwise checking stops at the first requested
     * code with no match, after reporting -11 for it.
     */
    public final boolean verifyResponse(List<CheckUpdateConfigItem> list, CheckUpdateConfigResponse checkUpdateConfigResponse) {
        CopyOnWriteArrayList<String> responseCodes = new CopyOnWriteArrayList<>();
        Collection<ConfigItem> collection = checkUpdateConfigResponse.itemList;
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        for (ConfigItem configItem : checkUpdateConfigResponse.itemList) {
            responseCodes.add(configItem.configCode != null ? configItem.configCode : "");
        }
        for (CheckUpdateConfigItem checkUpdateConfigItem : list) {
            // Null response codes are stored as "". A request item with a null code therefore
            // never matches and always fails the check.
            if (!responseCodes.contains(checkUpdateConfigItem.configCode)) {
                DataSourceStateListener dataSourceStateListener = this.stateListener;
                String configCode = checkUpdateConfigItem.configCode;
                if (configCode == null) {
                    configCode = "";
                }
                dataSourceStateListener.onError(0, configCode, -11, new IllegalStateException("response config_code:" + responseCodes + " no match request config_code:" + checkUpdateConfigItem.configCode + ", response data:" + checkUpdateConfigResponse.itemList));
                return false;
            }
        }
        return true;
    }

    public final void downloadConfigs(Context context, List<ConfigItem> list, Function1<? super Boolean, Unit> function1) {
        for (ConfigItem configItem : list) {
            String configCode = configItem.configCode;
            // Reads the stored version for the code, or -1 when the item has no code.
            int localVersion = configCode != null ? ConfigDataSource.getConfigInt(this.dirConfig, configCode, 0, 2) : -1;
            // Example: stored 3 and server 4 starts a download, while stored 4 and server 4 goes
            // to the "no update" branch below.
            if (configItem.version == null || localVersion != configItem.version) {
                ConfigUpdateCallback configUpdateCallback = new ConfigUpdateCallback(configItem, this, function1, context);
                String networkType = DeviceEnv.getNetworkType(context);
                Ref.BooleanRef downloadResult = new Ref.BooleanRef();
                downloadResult.element = true;
                ConfigEntry createConfig = this.reporter.createConfig(configItem);
                String downTag = "Down[" + configItem.configCode + ']';
                StringBuilder sb = new StringBuilder();
                sb.append("检查网络状态: 当前为「");
                Integer netType = configItem.netType;
                sb.append(netType != null && netType == 1 ? "仅Wifi下载" : "有网络均可下载");
                sb.append('」');
                log(sb.toString(), downTag);
                Integer requiredNetType = configItem.netType;
                // The repeated netType test adds nothing, so this branch runs for a Wi-Fi-only
                // item (netType 1) whenever the network type is not exactly "WIFI".
                if (requiredNetType != null && requiredNetType == 1 && (configItem.netType == null || configItem.netType != 1 || !Intrinsics.areEqual(networkType, "WIFI"))) {
                    this.errorTypes.add(1);
                    downloadResult.element = false;
                    createConfig.step = -12;
                    DataSourceStateListener dataSourceStateListener = this.stateListener;
                    Integer configType = configItem.configType;
                    int type = configType != null ? configType.intValue() : 0;
                    String code = configItem.configCode;
                    dataSourceStateListener.onError(type, code != null ? code : "", createConfig.step, new IllegalStateException("当前设备网络类型 [" + networkType + "] 与下载配置项：" + configItem.configCode + " 设置网络类型 [WIFI] 不匹配 ,请检查当前设置网络..."));
                    // Passes false through ConfigUpdateCallback, so no stale cleanup runs for this
                    // item.
                    configUpdateCallback.invoke(downloadResult.element);
                } else {
                    try {
                        NetSourceDownCloudTask netSourceDownCloudTask = new NetSourceDownCloudTask(this.dirConfig, this.httpClient, createConfig, configItem, this.publicKey, (int) this.updateTimeStore.getStoredTime());
                        // Downloads run asynchronously on TaskRunner with a 30-second timeout.
                        // DownloadResultHandler receives the result and shares downloadResult and
                        // the per-item callback.
                        TaskRunner.Holder.INSTANCE.submit(netSourceDownCloudTask, new NetSourceCallback<>(netSourceDownCloudTask, new DownloadResultHandler(this, downTag, configItem, createConfig, downloadResult, context, configUpdateCallback)), false, 30L, TimeUnit.SECONDS);
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            } else {
                DataSourceStateListener dataSourceStateListener = this.stateListener;
                Integer configType = configItem.configType;
                int type = configType != null ? configType.intValue() : 0;
                String code = configItem.configCode;
                dataSourceStateListener.onError(type, code != null ? code : "", -5, new IllegalArgumentException("此配置项无更新!!"));
                // An unchanged version is still reported as -5, yet the caller gets true.
                function1.invoke(Boolean.TRUE);
            }
        }
    }

    /**
     * Copies list, removes every entry equal to one in list2, and treats what is left as removed
     * or unpublished items.
     */
    public final void removeConfigs(List<ConfigItem> list, List<ConfigItem> list2) {
        List mutableList = CollectionsKt.toMutableList((java.util.Collection) list);

        // Cleanup runs when list2 is empty or the removal changed the copy. Otherwise only a log
        // entry is written, but the loop below still reports each item.
        if (list2.isEmpty() || ((ArrayList) mutableList).removeAll(list2)) {
            dirConfig.cleanStaleConfigs(mutableList);
        } else {
            log("删除停用配置项数据 : " + mutableList + " 处理异常", "DataSource");
        }

        for (ConfigItem configItem : (ArrayList<ConfigItem>) mutableList) {
            // Version -2 marks an unpublished item and goes to onConfigNotPublished (-2). Any
            // other version, with null shown as -1, is reported as deleted with -8.
            if (configItem.version != null && configItem.version == -2) {
                String configCode = configItem.configCode;
                Integer configType = configItem.configType;
                onConfigNotPublished(configCode != null ? configCode : "", configType != null ? configType : -1);
            } else {
                Integer version = configItem.version;
                if (version == null) {
                    version = -1;
                }
                String message = "后台已删除停用配置，配置项code [" + configItem.configCode + "]，配置项Version [" + version + "]，请检查对应配置项是否正确！！";
                DataSourceStateListener dataSourceStateListener = stateListener;
                Integer configType = configItem.configType;
                int type = configType != null ? configType : 0;
                String configCode = configItem.configCode;
                dataSourceStateListener.onError(type, configCode != null ? configCode : "", -8, new IllegalArgumentException(message));
            }
        }
    }

    /**
     * Logged at error level. A null configType is reported as 0.
     */
    public final void onConfigNotPublished(String configCode, Integer configType) {
        String message = "此配置项 [" + configCode + "]，未发布。请检查配置后台对应配置项是否正确！！将使用业务自定义默认配置";
        Logger2.error(logger, "DataSource", message, null, null, 12);
        // The same message goes to both the error log and the listener.
        stateListener.onError(configType != null ? configType : 0, configCode, -2, new IllegalArgumentException(message));
    }

    public final void log(Object obj, String logTag) {
        // Logs at info level under the caller's tag.
        Logger2.info(logger, logTag, String.valueOf(obj), null, null, 12);
    }

    /**
     * Step 4 or higher counts as downloaded, and that result is returned. A failure reports the
     * step as the error code and records error type 0 for an "UNKNOWN" network, and 1 for a
     * Wi-Fi-only item off Wi-Fi. The tracking report is sent only when reportEnabled is set.
     */
    public static final boolean checkAndReport(ConfigUpdateManager configUpdateManager, ConfigEntry configEntry, ConfigItem configItem, Context context, String logTag) {
        String networkType;
        boolean downloaded = configEntry.step >= 4;
        if (!downloaded) {
            DataSourceStateListener dataSourceStateListener = configUpdateManager.stateListener;
            Integer configType = configItem.configType;
            int type = configType != null ? configType.intValue() : 0;
            String configCode = configItem.configCode;
            dataSourceStateListener.onError(type, configCode != null ? configCode : "", configEntry.step, new IllegalStateException("下载失败异常配置项：" + configItem.configCode + ", 错误信息 ：message-> " + configEntry.errorMessage));
            networkType = DeviceEnv.getNetworkType(context);
            configUpdateManager.log("cloudConfig:[" + configItem.configCode + "].... 下载失败了,当前网络状态：" + networkType, logTag);

            // Both checks run on purpose: a Wi-Fi-only item that fails on "UNKNOWN" records both 0
            // and 1.
            if (Intrinsics.areEqual(networkType, "UNKNOWN")) {
                configUpdateManager.errorTypes.add(0);
            }
            if (!Intrinsics.areEqual(networkType, "WIFI")) {
                Integer netType = configItem.netType;
                if (netType != null && netType == 1) {
                    configUpdateManager.errorTypes.add(1);
                }
            }
        }

        Intrinsics.checkNotNullParameter(context, "context");
        ConcurrentHashMap<String, String> concurrentHashMap;
        if (!configEntry.reportEnabled) {
            concurrentHashMap = null;
        } else {
            concurrentHashMap = new ConcurrentHashMap<>();
            concurrentHashMap.put("package_name", configEntry.packageName);
            concurrentHashMap.put("productId", configEntry.productId);
            concurrentHashMap.put("configId", configEntry.configId);
            concurrentHashMap.put("configType", String.valueOf(configEntry.configType));
            concurrentHashMap.put("configVersion", String.valueOf(configEntry.configVersion));
            // Entries that failed before any step (step 0 or less) use the current network type,
            // and later steps use the type stored in the entry.
            if (configEntry.step <= 0) {
                networkType = DeviceEnv.getNetworkType(context);
            } else {
                networkType = configEntry.netType;
            }
            concurrentHashMap.put("net_type", networkType);
            concurrentHashMap.put("time_stamp", String.valueOf(configEntry.timeStamp));
            concurrentHashMap.put("client_version", configEntry.clientVersion);
            // Time since the entry's timestamp, for example "1500" when it was created 1500 ms
            // earlier.
            concurrentHashMap.put("cost_time", String.valueOf(System.currentTimeMillis() - configEntry.timeStamp));
            concurrentHashMap.put("step", String.valueOf(configEntry.step));
            boolean success = false;
            if (configEntry.step >= 4) {
                success = true;
            }
            concurrentHashMap.put("is_success", String.valueOf(success));
            // Joins all error messages with ";". A limit of -1 means nothing is cut off.
            concurrentHashMap.put("error_message", CollectionsKt.joinToString(configEntry.errorMessage, ";", "", "", -1, "...", null));
            // Added last, so extra parameters with the same key overwrite the standard fields
            // above.
            concurrentHashMap.putAll(configEntry.extraParams);
        }

        if (concurrentHashMap != null) {
            // The event is sent only when reporting is enabled. The return value does not depend
            // on it.
            configUpdateManager.reporter.reportEvent(context, "10010", "10011", concurrentHashMap);
        }
        return downloaded;
    }

}
