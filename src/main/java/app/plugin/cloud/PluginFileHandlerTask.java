/*
 * Runs as a pool task that turns a downloaded, gzip-compressed plugin package into an unpacked
 * plugin folder and checks that folder against its manifest. When the download result is valid,
 * call() gunzips the downloaded file into a temp file, deletes the download, unpacks the temp file
 * into the folder and deletes the temp file if unpacking succeeds; when it is not valid, the
 * existing folder is checked instead. The file named TapManifest is decoded, every plugin it lists
 * must carry an MD5, and every other file in the folder must hash to one of those MD5s. Progress
 * and errors go to the optional ConfigEntry callback, and runAsync submits the task and logs its
 * outcome through the ConfigDataSource.
 */
package app.plugin.cloud;

import app.config.model.ConfigEntry;
import app.cloudconfig.ConfigDataSource;
import app.config2.ConfigData;
import app.config2.PluginInfo;
import app.config2.TapManifest;
import datasource.DataSourceProvider;
import app.icons.StringSanitizer;
import app.text.PathBuilder;
import executor.TaskCallback;
import executor.TaskRunner;
import executor.TaskStatus;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import android.database.sqlite.SQLiteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

/**
 * The call() result is always a TapManifest; on any failed check it is a freshly built default
 * manifest instead of the decoded one.
 */
public final class PluginFileHandlerTask implements Callable<Object> {

    public final ConfigDataSource dirConfig;
    public final SourceDownResult sourceDownResult;
    public final ConfigEntry callback;

    /**
     * Defers reading sourceDownResult.updateConfig until getPluginConfig() is first called; the
     * value may be null, which call() handles by using a null id and version -1.
     */
    public final Lazy pluginConfigLazy;

    public final String taskName;
    /**
     * Set to true when a copy starts and reset to false only after a manifest with plugins has
     * been verified, so a run whose copy or check failed leaves it true.
     */
    public AtomicBoolean copyFlag;

    /**
     * Submits this task to the shared TaskRunner with a 30-second argument; whichever branch the
     * callback takes, it logs the thread name (or "null") with taskName and then invokes function0
     * exactly once.
     */
    public final void runAsync(Function0<Unit> function0) {
        TaskRunner.Holder.INSTANCE.submit(this, new TaskCallback() {

            @Override
            public void onResult(TaskStatus strategy, Object result, Thread thread, Throwable throwable) {
                ConfigDataSource configDataSource;
                StringBuilder sb;

                // A null status skips both ordinal checks and falls through to the third log
                // message, as does any ordinal above 1.
                if (strategy != null) {
                    int ordinal = strategy.ordinal();
                    if (ordinal == 0) {
                        configDataSource = PluginFileHandlerTask.this.dirConfig;
                        sb = new StringBuilder();
                        sb.append("线程池执行任务成功,线程 : ");
                        sb.append(thread != null ? thread.getName() : null);
                        configDataSource.logError(sb.toString(), PluginFileHandlerTask.this.taskName, throwable);
                        function0.invoke();
                        return;
                    } else if (ordinal == 1) {
                        configDataSource = PluginFileHandlerTask.this.dirConfig;
                        sb = new StringBuilder();
                        sb.append("线程池执行任务失败,线程 : ");
                        sb.append(thread != null ? thread.getName() : null);
                        configDataSource.logError(sb.toString(), PluginFileHandlerTask.this.taskName, throwable);
                        function0.invoke();
                        return;
                    }
                }
                configDataSource = PluginFileHandlerTask.this.dirConfig;
                sb = new StringBuilder();
                sb.append("线程池执行任务异常,线程 : ");
                sb.append(thread != null ? thread.getName() : null);
                configDataSource.logError(sb.toString(), PluginFileHandlerTask.this.taskName, throwable);
                function0.invoke();
            }
        }, false, 30L, TimeUnit.SECONDS);
    }

    @Override
    public Object call() {
        try {
            TapManifest tapManifest;

            // The temp file name is the config id plus "_plugin_temp", so id "abc" gives
            // "abc_plugin_temp"; a missing config gives version -1 for the path.
            String tempFileName = PathBuilder.concat(new StringBuilder(), getPluginConfig() != null ? getPluginConfig().configId : null, "_plugin_temp");
            File file = new File(DataSourceProvider.Companion.buildPath(this.dirConfig, tempFileName, getPluginConfig() != null ? getPluginConfig().configVersion : -1, 2, null, 8, null));
            String configId = getPluginConfig() != null ? getPluginConfig().configId : null;
            if (configId == null) {
                configId = "";
            }
            // The unpack target folder is built from the same id, with "" when there is none, and
            // is created up front so the unpack and the later directory check have a folder to
            // work with.
            File pluginFolderFile = new File(DataSourceProvider.Companion.buildPath(this.dirConfig, configId, getPluginConfig() != null ? getPluginConfig().configVersion : -1, 3, null, 8, null));
            if (!pluginFolderFile.exists()) {
                pluginFolderFile.mkdirs();
            }
            if (this.sourceDownResult.isDataValid) {
                ConfigEntry copyStateCallback = this.callback;
                if (copyStateCallback != null) {
                    // Status 2 is reported before any copy is attempted.
                    copyStateCallback.onStatus(2, null);
                }
                // Copies when no copy is marked as running, or when the temp file is missing even
                // though one is; otherwise the fresh download is discarded in the else branch.
                if (this.copyFlag.compareAndSet(false, true) || !file.exists()) {
                    String tempConfigPath = this.sourceDownResult.tempConfigFile;
                    if (tempConfigPath == null) {
                        tempConfigPath = "";
                    }
                    // The gzip stream wraps the downloaded file, so its contents are decompressed
                    // as they are written into the temp file.
                    try (
                        BufferedSink pluginTempSink = Okio.buffer(Okio.sink(file));
                        Source tempConfigSource = Okio.source(new File(tempConfigPath));
                        GzipSource copySource = new GzipSource(tempConfigSource);
                    ) {
                        pluginTempSink.writeAll(copySource);
                        pluginTempSink.flush();
                        // Closing here, before the delete and the unpack, makes sure the temp file
                        // is fully written before StringSanitizer.unpack reads it.
                        pluginTempSink.close();
                        copySource.close();

                        String usedConfigPath = this.sourceDownResult.tempConfigFile;
                        if (usedConfigPath == null) {
                            usedConfigPath = "";
                        }
                        // The download is deleted only after a complete gunzip; an exception skips
                        // this, leaving the download in place.
                        new File(usedConfigPath).delete();

                        // The temp file is kept when unpack returns false.
                        if (StringSanitizer.unpack(file, pluginFolderFile, this.callback)) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        ConfigEntry copyErrorCallback = this.callback;
                        if (copyErrorCallback != null) {
                            copyErrorCallback.onError(e);
                        }
                    }
                    // From here on, file means the plugin folder whether or not the copy
                    // succeeded.
                    file = pluginFolderFile;
                } else {
                    // In this branch file keeps the temp-file path, which the check below only
                    // accepts if it is a directory.
                    String staleConfigPath = this.sourceDownResult.tempConfigFile;
                    if (staleConfigPath == null) {
                        staleConfigPath = "";
                    }
                    File staleConfigFile = new File(staleConfigPath);
                    if (staleConfigFile.exists()) {
                        staleConfigFile.delete();
                    }
                }
            } else {
                // With no valid download, the folder left by an earlier run is checked as it
                // stands.
                file = pluginFolderFile;
            }

            // Holds the MD5s declared in the manifest; the folder check below compares every file
            // against it.
            CopyOnWriteArrayList<String> md5List = new CopyOnWriteArrayList<>();

            manifestCheck:
            {
                // A missing path or a plain file yields the default manifest, which the final
                // check treats as having no plugins.
                if (!file.exists() || !file.isDirectory()) {
                    tapManifest = new TapManifest(null, null, null, null, null, null, null, 127);
                } else {
                    File[] manifestFiles = file.listFiles(TapManifestFileFilter.INSTANCE);
                    File manifestFile = manifestFiles != null ? kotlin.collections.ArraysKt.firstOrNull(manifestFiles) : null;
                    if (manifestFile != null && manifestFile.canRead()) {
                        byte[] data = kotlin.io.FilesKt.readBytes(manifestFile);
                        // An empty manifest file decodes to null and so falls back to the default
                        // manifest below.
                        tapManifest = data.length == 0 ^ true ? TapManifest.ADAPTER.decode(data) : null;
                    } else {
                        tapManifest = null;
                    }

                    if (tapManifest == null) {
                        tapManifest = new TapManifest(null, null, null, null, null, null, null, 127);
                    }

                    List<PluginInfo> pluginList = tapManifest.pluginList;
                    if (pluginList == null || pluginList.isEmpty()) {
                        tapManifest = new TapManifest(null, null, null, null, null, null, null, 127);
                    } else {
                        for (PluginInfo plugin : tapManifest.pluginList) {
                            String md5 = plugin.md5;
                            // One plugin without an MD5 rejects the whole manifest, even if
                            // earlier plugins were fine.
                            if (md5 == null || md5.length() == 0) {
                                ConfigEntry manifestErrorCallback = this.callback;
                                if (manifestErrorCallback != null) {
                                    String message = PathBuilder.concat(android.support.v4.media.b_2.b("TapManifest中"), plugin.pluginName,
                                            "插件文件MD5值为空...请检查TapManifest文件!");
                                    manifestErrorCallback.onError(new RuntimeException(message));
                                }
                                tapManifest = new TapManifest(null, null, null, null, null, null, null, 127);
                                // Leaving the labeled block skips the file hashing entirely and
                                // keeps the default manifest.
                                break manifestCheck;
                            }
                            String pluginMd5 = plugin.md5;
                            if (pluginMd5 == null) {
                                pluginMd5 = "";
                            }
                            md5List.add(pluginMd5);
                        }

                        File[] folderFiles = file.listFiles();
                        if (folderFiles != null) {
                            Collection<File> pluginFiles = new ArrayList<>();
                            for (File candidate : folderFiles) {
                                // The manifest itself is excluded because it has no entry of its
                                // own in the MD5 list.
                                if (!Intrinsics.areEqual(candidate.getName(), "TapManifest")) {
                                    pluginFiles.add(candidate);
                                }
                            }
                            // The index only feeds the overflow guard; nothing else reads it.
                            int index = 0;
                            for (File pluginFile : pluginFiles) {
                                int currentIndex = index + 1;
                                if (index < 0) {
                                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }

                                // MD5 of the whole plugin file content
                                Source pluginFileSource = Okio.source(pluginFile);
                                BufferedSource bufferedSource = Okio.buffer(pluginFileSource);
                                // The whole file is read into memory before hashing, so very large
                                // plugin files cost their full size in heap.
                                bufferedSource.getBuffer().writeAll(pluginFileSource);
                                // Okio's hex() gives lowercase hex, and contains() below compares
                                // exact strings, so manifest MD5s must be lowercase to match.
                                String currentMD5 = bufferedSource.getBuffer().readByteString().md5().hex();
                                pluginFileSource.close();

                                // Only membership is checked: with manifest MD5s A and B, files
                                // hashing to A and A pass, while an extra file hashing to C fails;
                                // a listed plugin with no file does not fail.
                                if (!md5List.contains(currentMD5)) {
                                    // The unpacked folder goes, so it is never taken as cached data.
                                    kotlin.io.FilesKt.deleteRecursively(file);
                                    ConfigEntry md5StateCallback = this.callback;
                                    if (md5StateCallback != null) {
                                        md5StateCallback.onStatus(-6, null);
                                    }
                                    ConfigEntry md5ErrorCallback = this.callback;
                                    if (md5ErrorCallback != null) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(pluginFile.getName());
                                        sb.append("文件MD5值校验失败，");
                                        sb.append(pluginFile.getName());
                                        sb.append(" MD5：");
                                        sb.append(currentMD5);
                                        sb.append(" PluginInfo MD5：");
                                        sb.append(md5List);
                                        sb.append(" ...请检查插件文件！");
                                        md5ErrorCallback.onError(new RuntimeException(sb.toString()));
                                    }
                                    tapManifest = new TapManifest(null, null, null, null, null, null, null, 127);
                                    // Stops at the first mismatch; the remaining files are not
                                    // hashed.
                                    break;
                                }
                                index = currentIndex;
                            }
                        }
                    }
                }
            }

            // Only a verified manifest with at least one plugin and a still existing target
            // reaches status 3.
            if (!tapManifest.pluginList.isEmpty() && file.exists()) {
                ConfigEntry readyStateCallback = this.callback;
                if (readyStateCallback != null) {
                    readyStateCallback.onStatus(3, null);
                }
                try {
                    file.setWritable(true);
                    // Clearing the flag lets the next valid download be copied again.
                    this.copyFlag.set(false);
                    if (file.canRead()) {
                        ConfigEntry pathCallback = this.callback;
                        if (pathCallback != null) {
                            // Status 4 carries the absolute path of the verified folder to the
                            // callback.
                            pathCallback.onStatus(4, file.getAbsolutePath());
                        }
                    }
                } catch (SQLiteException configurationException) {
                    ConfigEntry sqlErrorCallback = this.callback;
                    if (sqlErrorCallback != null) {
                        sqlErrorCallback.onError(configurationException);
                    }
                }
            }
            return tapManifest;
        } catch (Throwable throwable) {
            // Any failure, checked or not, propagates unchanged to whoever called call().
            throw sneakyThrow(throwable);
        }
    }

    public PluginFileHandlerTask(ConfigDataSource configDataSource, SourceDownResult sourceDownResult, ConfigEntry configDataCallback) {
        this.dirConfig = configDataSource;
        this.sourceDownResult = sourceDownResult;
        this.callback = configDataCallback;
        this.taskName = "PluginFileHandlerCloudTask";

        this.copyFlag = new AtomicBoolean(false);

        // The lazy initializer reads the config from sourceDownResult on first use.
        this.pluginConfigLazy = androidx.activity.i_2.p(new Function0<ConfigData>() {
            @Override
            public final ConfigData invoke() {
                return PluginFileHandlerTask.this.sourceDownResult.updateConfig;
            }
        });
    }

    /**
     * May return null when the download result carries no config; every caller in call() checks
     * for that.
     */
    public final ConfigData getPluginConfig() {
        return (ConfigData) this.pluginConfigLazy.getValue();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
