/*
 * Runs after a single config download finishes. A failed check goes straight to the final check. A
 * valid package goes to one of three install steps, chosen by the item's type; in the type 1 and
 * type 3 branches the final check runs once that step completes. The final check is
 * ConfigUpdateManager.checkAndReport, and its Boolean is written to resultHolder before callback
 * receives it, so the creator and the callback see the same value. Every message this class logs
 * goes through the manager under logTag.
 */
package app.cloudconfig;

import android.content.Context;

import app.config2.ConfigData;
import app.config.model.ConfigEntry;
import app.config2.ConfigItem;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.plugin.cloud.DatabaseHandleCloudTask;
import app.plugin.cloud.FileHandleCloudTask;
import app.plugin.cloud.PluginFileHandlerTask;
import app.plugin.cloud.SourceDownResult;
import app.util.PathBuilder;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Handles one download result, logged under logTag: valid data is unpacked by configItem.configType, then
 * the check outcome is stored in resultHolder and passed to callback.
 */
public final class DownloadResultHandler extends Lambda implements Function1 {
    public final Context context;
    /**
     * Receives the Boolean check result as its single argument.
     */
    public final Function1 callback;
    public final ConfigEntry configEntry;
    public final String logTag;
    public final ConfigItem configItem;
    public final ConfigUpdateManager manager;
    /**
     * Passed in by the creator, which keeps its own reference; element holds the latest
     * checkAndReport result.
     */
    public final Ref.BooleanRef resultHolder;

    public DownloadResultHandler(ConfigUpdateManager manager, String logTag, ConfigItem configItem, ConfigEntry configEntry, Ref.BooleanRef resultHolder, Context context, Function1 callback) {
        super(1);
        this.manager = manager;
        this.logTag = logTag;
        this.configItem = configItem;
        this.configEntry = configEntry;
        this.resultHolder = resultHolder;
        this.context = context;
        this.callback = callback;
    }

    @Override
    // app.function.Function1
    public Object invoke(Object obj) {
        SourceDownResult sourceDownResult = (SourceDownResult) obj;
        String str = null;
        Intrinsics.checkNotNullParameter(sourceDownResult, "downloadRet");
        if (sourceDownResult.isDataValid) {
            ConfigUpdateManager configUpdateManager = this.manager;
            StringBuilder b = android.support.v4.media.b_2.b("配置项 [");
            ConfigData config = sourceDownResult.updateConfig;
            // updateConfig is read through a null check even on a valid result, so the logged id
            // can be null.
            configUpdateManager.log(b.append(config != null ? config.configId : null).append("]下载校验成功，文件目录为: ").append(sourceDownResult.tempConfigFile).toString(), this.logTag);
            // The branch is chosen by configItem.configType, the requested item, not by the type
            // inside the downloaded updateConfig; a null type falls to the last branch.
            Integer num = this.configItem.configType;
            if (num != null && num.intValue() == 2) {
                ConfigUpdateManager configUpdateManager2 = this.manager;
                StringBuilder b2 = android.support.v4.media.b_2.b("解压配置项[");
                ConfigData config2 = sourceDownResult.updateConfig;
                configUpdateManager2.log(PathBuilder.build(b2, config2 != null ? config2.configId : str, "] 并存放至文件目录"), this.logTag);
                // Type 2 unpacks into the file directory under runWithTimeout, and its completion
                // goes to a MatchStateTask that receives this handler.
                new FileHandleCloudTask(this.manager.dirConfig, sourceDownResult, this.configEntry).runWithTimeout(new MatchStateTask(this));
            } else if (num != null && num.intValue() == 1) {
                ConfigUpdateManager configUpdateManager3 = this.manager;
                StringBuilder b3 = android.support.v4.media.b_2.b("解压配置项[");
                ConfigData config3 = sourceDownResult.updateConfig;
                configUpdateManager3.log(PathBuilder.build(b3, config3 != null ? config3.configId : str, "] 并存放至 数据库"), this.logTag);
                // Type 1 goes to the database, and the check and callback run only from the
                // completion function passed to runWithTimeout.
                new DatabaseHandleCloudTask(this.manager.dirConfig, sourceDownResult, this.configEntry).runWithTimeout(new Function0() {
                    @Override
                    // app.function.Function0
                    public Object invoke() {
                        DownloadResultHandler DRH = DownloadResultHandler.this;
                        // Assigned before the callback below, so the holder and the callback
                        // argument carry the same result.
                        DRH.resultHolder.element = ConfigUpdateManager.checkAndReport(DRH.manager, DRH.configEntry, DRH.configItem, DRH.context, DRH.logTag);
                        DownloadResultHandler DRH2 = DownloadResultHandler.this;
                        DRH2.callback.invoke(DRH2.resultHolder.element);
                        return Unit.INSTANCE;
                    }
                });
            } else if (num != null && num.intValue() == 3) {
                ConfigUpdateManager configUpdateManager4 = this.manager;
                StringBuilder b4 = android.support.v4.media.b_2.b("解压配置项[");
                ConfigData config4 = sourceDownResult.updateConfig;
                configUpdateManager4.log(PathBuilder.build(b4, config4 != null ? config4.configId : str, "] 存放至插件包目录"), this.logTag);
                // Type 3 unpacks into the plugin package directory through runAsync rather than
                // runWithTimeout; the completion steps match the database branch.
                new PluginFileHandlerTask(this.manager.dirConfig, sourceDownResult, this.configEntry).runAsync(new Function0() {
                    @Override
                    // app.function.Function0
                    public Object invoke() {
                        DownloadResultHandler DRH = DownloadResultHandler.this;
                        DRH.resultHolder.element = ConfigUpdateManager.checkAndReport(DRH.manager, DRH.configEntry, DRH.configItem, DRH.context, DRH.logTag);
                        DownloadResultHandler DRH2 = DownloadResultHandler.this;
                        DRH2.callback.invoke(DRH2.resultHolder.element);
                        return Unit.INSTANCE;
                    }
                });
            } else {
                // With no known type nothing is unpacked: the check result is stored and delivered
                // at once, and only then is the unknown type logged.
                this.resultHolder.element = ConfigUpdateManager.checkAndReport(this.manager, this.configEntry, this.configItem, this.context, this.logTag);
                this.callback.invoke(this.resultHolder.element);
                ConfigUpdateManager configUpdateManager5 = this.manager;
                StringBuilder b5 = android.support.v4.media.b_2.b("未知的配置项");
                ConfigData config5 = sourceDownResult.updateConfig;
                configUpdateManager5.log(PathBuilder.build(b5, config5 != null ? config5.configId : null, "]，解压失败"), this.logTag);
            }
        } else {
            // The check and callback run before the failure is logged, so callback may already
            // have acted when the message appears.
            this.resultHolder.element = ConfigUpdateManager.checkAndReport(this.manager, this.configEntry, this.configItem, this.context, this.logTag);
            this.callback.invoke(this.resultHolder.element);
            ConfigUpdateManager configUpdateManager6 = this.manager;
            StringBuilder b6 = android.support.v4.media.b_2.b("配置项 [");
            ConfigData config6 = sourceDownResult.updateConfig;
            configUpdateManager6.log(PathBuilder.build(b6, config6 != null ? config6.configId : null, "] 下载失败..."), this.logTag);
        }
        // The outcome reaches callers through resultHolder and callback, not through this return
        // value.
        return Unit.INSTANCE;
    }
}
