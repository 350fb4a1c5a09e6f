/*
 * Installs one config package shipped with the app and collects the configs installed so far. For
 * a valid result it builds a ConfigEntry through the manager and picks an install step by the type
 * inside the package's own updateConfig. When that step completes, it appends the config to the
 * configs list and passes the whole list to callback. configs is the same list on every call, so
 * each callback sees every config added by earlier completions too. A result that fails its check
 * is logged under the Asset tag and, when it names a config, an error is raised on a new entry for
 * it.
 */
package app.cloudconfig;

import app.config.model.ConfigEntry;
import app.config2.ConfigItem;
import okio.ByteString;

import java.util.concurrent.CopyOnWriteArrayList;

import app.config2.ConfigData;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.plugin.cloud.DatabaseHandleCloudTask;
import app.plugin.cloud.FileHandleCloudTask;
import app.plugin.cloud.PluginFileHandlerTask;
import app.plugin.cloud.SourceDownResult;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LocalConfigHandler extends Lambda implements Function1 {
    public final Function1 callback;
    /**
     * A CopyOnWriteArrayList passed in by the creator, so completion functions can add to it while
     * the callback reads it.
     */
    public final CopyOnWriteArrayList configs;
    public final UpdateManager manager;

    public LocalConfigHandler(UpdateManager manager, CopyOnWriteArrayList copyOnWriteArrayList, Function1 callback) {
        super(1);
        this.manager = manager;
        this.configs = copyOnWriteArrayList;
        this.callback = callback;
    }

    @Override
    // app.function.Function1
    public Object invoke(Object obj) {
        SourceDownResult result = (SourceDownResult) obj;
        Integer num = null;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isDataValid) {
            ConfigData configData = result.updateConfig;
            if (configData != null) {
                // num stays null when the result has no updateConfig, which skips every install
                // branch below.
                num = configData.configType;
            }
            // The install steps reach the config's trace through its entry.
            ConfigEntry entry = configData == null ? null : this.manager.createConfig(new ConfigItem(configData.configId, configData.configType, configData.configVersion, null, null, ByteString.EMPTY));
            // For a type other than 1, 2 or 3, nothing is installed, nothing is added and callback
            // is not called for this result.
            if (num != null && num.intValue() == 2) {
                // num is non-null only when updateConfig is, so this dereference, and those in the
                // next two branches, run only with data present.
                this.manager.log("Local unzip ConfigItem[" + result.updateConfig.configId + "] and copy to file dir: " + result, "Asset");
                // The install target is the manager's preferences data source, and the entry built
                // above goes with the result.
                new FileHandleCloudTask(this.manager.preferences, result, entry).runWithTimeout(new Function0() {
                    @Override // app.function.Function0
                    public Object invoke() {
                        ConfigData config = result.updateConfig;
                        if (config != null) {
                            // A config is added only after its install step completes; callback
                            // still receives the list when updateConfig is null, just without a
                            // new item.
                            LocalConfigHandler.this.configs.add(config);
                        }
                        LocalConfigHandler.this.callback.invoke(LocalConfigHandler.this.configs);
                        // The mask 1 selects the DataSource tag in logDefault.
                        UpdateManager.logDefault(LocalConfigHandler.this.manager, "local unZip File Task down", null, 1);
                        return Unit.INSTANCE;
                    }
                });
            } else if (num != null && num.intValue() == 1) {
                this.manager.log("Local unzip ConfigItem[" + result.updateConfig.configId + "] and copy to database dir: " + result, "Asset");
                new DatabaseHandleCloudTask(this.manager.preferences, result, entry).runWithTimeout(new Function0() {
                    @Override // app.function.Function0
                    public Object invoke() {
                        ConfigData config = result.updateConfig;
                        if (config != null) {
                            LocalConfigHandler.this.configs.add(config);
                        }
                        LocalConfigHandler.this.callback.invoke(LocalConfigHandler.this.configs);
                        UpdateManager.logDefault(LocalConfigHandler.this.manager, "local unZip DataBase Task down", null, 1);
                        return Unit.INSTANCE;
                    }
                });
            } else if (num != null && num.intValue() == 3) {
                this.manager.log("Local unzip ConfigItem[" + result.updateConfig.configId + "] and copy to ZipFile dir: " + result, "Asset");
                // Type 3 runs through runAsync rather than runWithTimeout, but its completion
                // steps match the other two branches.
                new PluginFileHandlerTask(this.manager.preferences, result, entry).runAsync(new Function0() {
                    @Override // app.function.Function0
                    public Object invoke() {
                        ConfigData config = result.updateConfig;
                        if (config != null) {
                            LocalConfigHandler.this.configs.add(config);
                        }
                        LocalConfigHandler.this.callback.invoke(LocalConfigHandler.this.configs);
                        UpdateManager.logDefault(LocalConfigHandler.this.manager, "local unZip Plugin Task down", null, 1);
                        return Unit.INSTANCE;
                    }
                });
            }
        } else {
            UpdateManager updateManager = this.manager;
            StringBuilder b = android.support.v4.media.b_2.b("Local ConfigItem[");
            ConfigData config = result.updateConfig;
            String configId = null;
            if (config != null) {
                configId = config.configId;
            }
            // The message is built from the raw result and the id, which is null when updateConfig
            // is missing.
            updateManager.log(b.append(configId).append("] ,").append(result).append(" taskName:LocalSourceCloudTask checkFileFailed").toString(), "Asset");
            // A package that fails its check names its config (see LocalSourceCloudTask): that trace ends failed.
            if (config != null) {
                // Runs before the entry below is created and raises its error; the returned trace
                // is not kept.
                updateManager.stateListener.getOrCreateTrace(configId);
                // This entry exists only to carry the failure; it is neither installed nor added
                // to configs.
                updateManager.createConfig(new ConfigItem(configId, config.configType, config.configVersion, null, null, ByteString.EMPTY)).onError(new IllegalArgumentException("config package check failed: " + configId));
            }
        }
        // The return value carries nothing; results reach the caller only through callback.
        return Unit.INSTANCE;
    }
}
