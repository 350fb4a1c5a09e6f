/*
 * When the download result is valid, gunzips its temp config file into a database file whose path
 * comes from the result's config info, deletes the temp file, then opens the database read-only to
 * prove it is usable. Progress goes to the listener as update codes 2 (unpacking), 3 (checking)
 * and 4 (ready, with the path), and failures go to onError. The running flag decides the
 * overwrite: a call that finds it already set leaves an existing database alone. The flag is
 * cleared once the open succeeds. runWithTimeout hands the task to the shared TaskRunner, and each
 * status branch of its callback logs and then runs the caller's callback.
 */
package app.plugin.cloud;

import android.database.sqlite.SQLiteDatabase;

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
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.config.model.ConfigEntry;

import okio.BufferedSink;
import okio.GzipSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

// Unpacks the downloaded temp config into the database file and checks that the database opens.
public final class DatabaseHandleCloudTask implements Callable<Pair<Boolean, String>> {
    public final ConfigDataSource dirConfig;
    public final SourceDownResult params;
    public final ConfigEntry listener;
    /**
     * Computed once, on first getValue, from params.getUpdateConfig(). The value may be null, and
     * every reader below allows for that.
     */
    public final Lazy info;
    /**
     * Set by compareAndSet in call and cleared only after openDatabase returns, so if openDatabase
     * throws it stays set.
     */
    public AtomicBoolean running;
    public final String tag;

    /**
     * Returns the lazily loaded config, or null when the download result carried none.
     */
    public final ConfigData getInfo() {
        return (ConfigData) this.info.getValue();
    }

    /**
     * Missing info or id fall back to an empty id, version -1 and type 0, so a path is still
     * built. The lazy value is computed once, so each call passes the same arguments.
     */
    public final String buildDatabasePath() {
        return DataSourceProvider.Companion.buildPath(dirConfig, getInfo() == null || getInfo().getConfigId() == null ? "" : getInfo().getConfigId(), getInfo() == null ? -1 : getInfo().getConfigVersion(), getInfo() == null ? 0 : getInfo().getConfigType(), null, 8, null);
    }

    @Override
    public Pair<Boolean, String> call() {
        File file = null;
        boolean result = false;
        SourceDownResult sourceDownRet = params;
        // Invalid data skips both unpacking and checking: file stays null, so the call returns
        // false with the built path.
        if (sourceDownRet.isDataValid()) {
            ConfigEntry configEntry = listener;
            if (configEntry != null) {
                configEntry.update(2, null);
            }
            // False when the flag is already held, whether by a concurrent run or by an earlier
            // run whose open threw.
            final boolean running = this.running.compareAndSet(false, true);
            file = new File(buildDatabasePath());
            String tempConfigFile = sourceDownRet.getTempConfigFile() != null ? sourceDownRet.getTempConfigFile() : "";
            // With the flag taken and a database present, the old file is kept and only the temp
            // copy is discarded. file stays set, so the existing database is still checked below.
            if (!running && file.exists()) {
                File file2 = new File(tempConfigFile);
                if (file2.exists()) file2.delete();
            } else {
                // Reached when this call won the flag or no database exists yet.
                final File parentFile = file.getParentFile();
                // The sink can only create the file once its directory exists.
                if (parentFile != null && !parentFile.exists()) parentFile.mkdirs();
                // Opening the sink truncates any existing database before the gzip source is read.
                try (
                    Sink open = Okio.sink(file);
                    BufferedSink bufferedSink = Okio.buffer(open);

                    Source tempSource = Okio.source(new File(tempConfigFile));
                    Source gzipSource = new GzipSource(tempSource);
                ) {
                    // writeAll drains the gzip source, decompressing as it goes, and throws if the
                    // data is not valid gzip.
                    bufferedSink.writeAll(gzipSource);
                    bufferedSink.flush();
                    bufferedSink.close();
                    gzipSource.close();

                    // The temp file is removed only after the full copy succeeded.
                    new File(sourceDownRet.getTempConfigFile()).delete();
                } catch (Exception e) {
                    final ConfigEntry listener = this.listener;
                    if (listener != null) listener.onError(e);
                    // Nulling file skips the check below, so a failed unpack returns false.
                    file = null;
                }
            }
        }
        if (file != null) {
            if (file.exists()) {
                ConfigEntry configEntry = listener;
                if (configEntry != null) {
                    configEntry.update(3, null);
                }
                try {
                    file.setWritable(true);
                    // The read-only open is the validity check: it throws SQLiteException if the
                    // unpacked bytes are not a database.
                    SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                    // Cleared before isOpen is tested, so a later run may unpack again.
                    running.set(false);
                    if (database.isOpen()) {
                        database.close();
                        result = true;
                        ConfigEntry configEntry2 = listener;
                        // Code 4 carries the final database path to the listener.
                        if (configEntry2 != null) configEntry2.update(4, buildDatabasePath());
                    }
                } catch (SQLiteException e2) {
                    ConfigEntry entry = listener;
                    if (entry != null) entry.onError(e2);
                }
            }
        }
        // The path is returned even when result is false.
        return new Pair<Boolean, String>(result, buildDatabasePath());
    }

    /**
     * Only dirConfig is null-checked; call dereferences params without a check.
     */
    public DatabaseHandleCloudTask(ConfigDataSource configDirDataSource, SourceDownResult params, ConfigEntry listener) {
        Intrinsics.checkNotNullParameter(configDirDataSource, "dirConfig");
        this.dirConfig = configDirDataSource;
        this.params = params;
        this.listener = listener;
        tag = "DatabaseHandleCloudTask";
        running = new AtomicBoolean(false);
        // lazily takes the config info carried by the download result
        final class UpdateConfigLambda extends Lambda implements Function0 {
            UpdateConfigLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                ConfigData updateConfig = DatabaseHandleCloudTask.this.params.getUpdateConfig();
                return updateConfig;
            }
        }
        // Defers getUpdateConfig until first use, and Kotlin's lazy computes it once.
        info = LazyKt.lazy(new UpdateConfigLambda());
    }

    /**
     * Submits this task with a 30-second limit. The task's Pair result is not passed on, so
     * callback only signals completion.
     */
    public final void runWithTimeout(final Function0<Unit> callback) {
        TaskRunner.Holder.INSTANCE.submit(this, new TaskCallback() {
            @Override
            public void onResult(TaskStatus status, Object ret, Thread thread, Throwable exception) {
                // A null status is logged like an unknown status and still runs callback.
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
