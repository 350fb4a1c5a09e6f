/*
 * Gunzips the downloaded temp config into a plain config file whose path is built with type 2,
 * then deletes the temp file. If the file exists and can be read, it reports the file ready.
 * Listener codes are 2 (unpacking), 3 (checking) and 4 (ready, with the path). A call that finds
 * the running flag already set leaves an existing file untouched. The returned absolute path does
 * not tell success from failure; only the listener calls do.
 */
package app.plugin.cloud;

import app.cloudconfig.ConfigDataSource;
import app.config2.ConfigData;

import datasource.DataSourceProvider;

import executor.TaskCallback;
import executor.TaskRunner;
import executor.TaskStatus;

import java.io.File;
import android.database.sqlite.SQLiteException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.config.model.ConfigEntry;

import okio.BufferedSink;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

// Unpacks the downloaded temp config into the config file and returns its path.
public final class FileHandleCloudTask implements Callable<String> {
    public final ConfigDataSource dirConfig;
    public final SourceDownResult params;
    public final ConfigEntry listener;
    /**
     * Config info read from params.getUpdateConfig() on first use and cached; it may be null.
     */
    public final Lazy info;
    /**
     * Claimed by compareAndSet in call and cleared only when the config file exists at the check
     * step.
     */
    public AtomicBoolean running;
    public final String tag;

    /**
     * The type is fixed at 2, and a missing info or id falls back to an empty id and version -1.
     */
    public final String buildConfigPath() {
        ConfigData value = (ConfigData) info.getValue();
        return DataSourceProvider.Companion.buildPath(dirConfig, value == null || value.getConfigId() == null ? "" : value.getConfigId(), value == null ? -1 : value.getConfigVersion(), 2, null, 8, null);
    }

    @Override
    public String call() {
        File file;
        ConfigEntry configEntry;
        SourceDownResult sourceDownRet = params;
        // Built before the validity check, so even invalid data reaches the existence check and
        // the path return.
        file = new File(buildConfigPath());
        if (sourceDownRet.isDataValid()) {
            configEntry = listener;
            if (configEntry != null) {
                configEntry.update(2, null);
            }
            // False when the flag is already held, for example after an earlier run that ended
            // with no file.
            boolean s = this.running.compareAndSet(false, true);
            String tempConfigFile = sourceDownRet.getTempConfigFile() != null ? sourceDownRet.getTempConfigFile() : "";
            // Unpacks when this call won the flag or no file exists yet. Otherwise the temp copy
            // is dropped and the existing file kept.
            if (s || !file.exists()) {
                // The sink truncates any existing file before decompression starts.
                try (
                    BufferedSink open = Okio.buffer(Okio.sink(file));
                    Source gzipSource = new GzipSource(Okio.source(new File(tempConfigFile)));
                ) {
                    open.writeAll(gzipSource);
                    open.flush();
                    open.close();
                    gzipSource.close();
                    // Deleted only after a complete copy, so on failure the temp file stays.
                    new File(sourceDownRet.getTempConfigFile()).delete();
                } catch (Exception e) {
                    // file is not cleared here, so whatever is on disk still goes through the
                    // existence check.
                    final ConfigEntry entry = this.listener;
                    if (entry != null) entry.onError(e);
                }
            } else {
                File file1 = new File(tempConfigFile);
                if (file1.exists()) {
                    file1.delete();
                }
            }
        }
        // Runs for valid and invalid data alike, whenever the target file exists.
        if (file.exists()) {
            ConfigEntry configEntry2 = listener;
            if (configEntry2 != null) {
                configEntry2.update(3, null);
            }
            try {
                file.setWritable(true);
                // Released here only, so a run that finds no file keeps the flag set.
                this.running.set(false);
                // Readability is the only check; the content is not parsed.
                if (file.canRead()) {
                    ConfigEntry entry = listener;
                    if (entry != null) entry.update(4, buildConfigPath());
                }
            } catch (SQLiteException e2) {
                ConfigEntry entry = listener;
                if (entry != null) entry.onError(e2);
            }
        }
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "configFile.absolutePath");
        // Returned whether or not the unpack succeeded.
        return absolutePath;
    }

    /**
     * Only dirConfig is null-checked, yet call reads params at once, so params must not be null.
     */
    public FileHandleCloudTask(ConfigDataSource dirConfig, SourceDownResult params, ConfigEntry listener) {
        Intrinsics.checkNotNullParameter(dirConfig, "dirConfig");
        this.dirConfig = dirConfig;
        this.params = params;
        this.listener = listener;
        tag = "FileHandleCloudTask";
        running = new AtomicBoolean(false);
        // lazily takes the config info carried by the download result
        final class UpdateConfigLambda extends Lambda implements Function0 {
            UpdateConfigLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                ConfigData updateConfig = FileHandleCloudTask.this.params.getUpdateConfig();
                return updateConfig;
            }
        }
        // Lazy, so getUpdateConfig runs at most once, on the first buildConfigPath call.
        info = LazyKt.lazy(new UpdateConfigLambda());
    }

    /**
     * Submits this task with a 30-second limit. callback only signals completion and does not get
     * the path.
     */
    public final void runWithTimeout(final Function0<Unit> callback) {
        TaskRunner.Holder.INSTANCE.submit(this, new TaskCallback() {
            @Override
            public void onResult(TaskStatus status, Object ret, Thread thread, Throwable exception) {
                // A null status is logged as an abnormal end and still runs callback.
                if (status == null) {
                    dirConfig.logError("线程池执行任务异常,线程 : " + (thread == null ? null : thread.getName()), tag, exception);
                    callback.invoke();
                    return;
                }
                switch (status) {
                    case TASK_SUCCESS: {
                        dirConfig.logError("线程池执行任务成功,线程 : " + (thread == null ? null : thread.getName()), tag, exception);
                        callback.invoke();
                        break;
                    }
                    case TASK_FAILED: {
                        dirConfig.logError("线程池执行任务失败,线程 : " + (thread == null ? null : thread.getName()), tag, exception);
                        callback.invoke();
                        break;
                    }
                    default: {
                        dirConfig.logError("线程池执行任务异常,线程 : " + (thread == null ? null : thread.getName()), tag, exception);
                        callback.invoke();
                        break;
                    }
                }
            }
        }, false, 30L, TimeUnit.SECONDS);
    }
}
