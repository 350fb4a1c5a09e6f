/*
 * Manages where cloud config data for one product, process, environment and conditions set lives
 * on the device: a directory tree under a chosen or default root, databases in the app database
 * directory, and a SharedPreferences file holding versions and flags. The init block derives
 * productKey, configPrefix and the prefs name, and lazy properties build directories from them on
 * first use. getLocalSources scans stored files and databases, parses id and version from their
 * names, and keeps the newest copy per id, deleting older ones through addLocalSource.
 * cleanStaleConfigs removes data left by other conditions tags, and data whose version differs
 * from the given ConfigItem list. Type codes are 1 database, 2 file, 3 directory throughout.
 */
package app.cloudconfig

import android.content.Context
import androidx.activity.currentProcessName
import app.config2.ConfigData
import app.config2.ConfigItem
import app.icons.sanitize
import cloudconfig.Environment
import datasource.DataSourceProvider
import logging.Logger2
import java.io.File
import java.io.FileFilter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

/**
 * 配置数据儲存路徑
 *
 */
class ConfigDataSource(private val context: Context,
                                env: Environment,
                                productId: String,
                                configRootDir: String,
                                conditions: String,
                                /**
                                 * 日志工具
                                 */
                                private val logger: Logger2?,
                                @JvmField val debugMode: Boolean) : DataSourceProvider {

    @JvmField var version = -2
    /**
     * SharedPreference实例
     *
     *
     * 存储用于特定产品的普通信息
     */
    val prefs by lazy {
        // The file name comes from sharedPrefsName, so each product, process, environment and
        // conditions combination gets its own prefs file.
        context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
    }
    /**
     * SharedPreference路径
     */
    private val sharedPrefsDir by lazy {
        // Android keeps SharedPreferences XML files here; cleanStaleConfigs lists this directory
        // to find sibling prefs files.
        File(context.dataDir, "shared_prefs")
    }
    /**
     * SharedPreference文件名
     */
    private val sharedPrefsName: String
    /**
     * config文件根路径
     */
    private val configDir by lazy {
        var parent: File? = null
        // An empty configRootDir skips the custom root and goes straight to the default directory.
        if (configRootDir.isNotEmpty()) {
            parent = File(configRootDir + File.separator + productKey)
            // If the custom directory neither exists nor can be created, it falls back to
            // context.getDir, which Android creates on demand.
            if (!parent.exists() && !parent.mkdirs()) {
                logDebug("create Dir[$parent] failed.., use Default Dir")
                parent = null
            }
        }
        parent ?: context.getDir(productKey, Context.MODE_PRIVATE)
    }
    /**
     * config文件存储路径
     */
    private val conditionsDir by lazy {
        // mkdir is enough because configDir exists once its lazy initializer has run.
        File(configDir.toString() + File.separator + conditionsTag).apply {
            if (!exists()) {
                mkdir()
            }
        }
    }
    /**
     * files文件存储路径
     */
    private val filesDir by lazy {
        // Reading conditionsDir here runs its initializer first, so the parent exists before
        // mkdir.
        File("$conditionsDir${File.separator}files").apply {
            if (!exists()) {
                mkdir()
            }
        }
    }
    private val tempDir by lazy {
        File("$conditionsDir${File.separator}temp").apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }
    private val productKey: String
    private val configPrefix: String
    /**
     * 条件查询列表唯一标识
     */
    private val conditionsTag = "Nearx" + conditions.sanitize()

    /**
     * Property initializers and init blocks run in source order, so conditionsTag above is already
     * set when this block reads it.
     */
    init {
        /**
         * 产品key
         */
        val sType = currentProcessName(context) ?: "app"
        val type: String = if (env.isTestOrDev()) "_test" else ""
        // For example, productId "p" in process "com.x" gives "p_com.x" in production and
        // "p_com.x_test" in test or dev.
        productKey = "${productId}_$sType$type"
        // With conditionsTag "NearxA" this gives "Nearx_p_com.x_NearxA_", the prefix of every
        // database name of this instance.
        configPrefix = "Nearx_${productKey}_${conditionsTag}_"
        sharedPrefsName = "CloudConfig@Nearx_${productKey.sanitize()}_$conditionsTag"
    }

    fun logError(msg: String, tag: String, thr: Throwable? = null) {
        logger?.error(tag, msg, thr)
    }

    private fun logDebug(msg: String, tag: String = "DirData") {
        logger?.debug(tag, msg, null)
    }

    /**
     * Reads the int that update stores under the config id, or defaultValue when none is stored.
     */
    fun getConfigInt(configId: String, defaultValue: Int = 0): Int = prefs.getInt(configId, defaultValue)

    fun saveProductVersion(productVersion: Int) {
        prefs.edit().putInt("ProductVersion", productVersion).apply()
        logDebug("update product version. {ProductVersion -> $productVersion}", "DataSource")
    }

    /**
     * data is either one ConfigItem or a list of them, passed on unchanged to removeStaleSources.
     */
    fun cleanStaleConfigs(data: Any) {
        // Deletes sibling conditions directories, meaning every "Nearx"-prefixed entry except the
        // current conditionsTag.
        configDir.listFiles().filter { file ->
            file.name.startsWith("Nearx") && file.name != conditionsTag
        }.forEach { file ->
            logDebug("delete other conditions file source: $file")
            deleteRecursively(file)
        }
        filesDir.listFiles()?.forEach { file ->
            removeStaleSources(data, file)
        }
        // Passes every database named Nearx_{productKey}_…@{digits}, whatever conditions tag it
        // carries; removeIfStale then separates other-tag databases from current ones.
        context.databaseList().filter { name ->
            "Nearx_${productKey}_\\S+@\\d+\$".toRegex().matches(name)
                    && (Pattern.compile("^$configPrefix\\S+@\\d+$").matcher(name).matches()
                    || Pattern.compile("^$configPrefix\\S+@\\d+$").matcher(name).matches().not())
        }.forEach { name ->
            removeStaleSources(data, name)
        }
        // Its own file and the backup a write makes of it (".xml.bak") stay.
        sharedPrefsDir?.listFiles { _, name -> name.startsWith("CloudConfig@Nearx_${productKey.sanitize()}_") && !name.startsWith("$sharedPrefsName.") }
                ?.forEach { file ->
                    logDebug("delete other conditions sharedPreference: $file")
                    // Cuts at the first dot, so "X.xml" becomes "X", the name getSharedPreferences
                    // expects.
                    val name = file.name.let {
                        val index = it.indexOf(".")
                        if (index != -1) it.substring(0, index) else it
                    }
                    // Clearing through the API with a synchronous commit also empties any cached
                    // instance for that name before the file itself is deleted.
                    context.getSharedPreferences(name, Context.MODE_PRIVATE)?.apply {
                        edit().apply {
                            clear()
                            commit()
                        }
                    }
                    file.delete()
                }
    }

    /**
     * Any other data type fails the ConfigItem cast with a ClassCastException.
     */
    fun removeStaleSources(data: Any, fileOrDb: Any) {
        if (data is List<*>) {
            data.forEach { dd ->
                removeIfStale(dd as ConfigItem, fileOrDb)
            }
        } else {
            removeIfStale(data as ConfigItem, fileOrDb)
        }
    }

    fun removeIfStale(item: ConfigItem, fileOrDb: Any) {
        val path = if (fileOrDb is File) fileOrDb.absolutePath else fileOrDb as String
        val isDb = fileOrDb is String
        // Databases are parsed with configPrefix stripped and files with "Nearx_" stripped;
        // "Nearx_abc@12" yields ("abc", 12).
        val (name, version) = if (isDb) {
            val f = context.getDatabasePath(fileOrDb as String)
            parseConfigName(1, f)
        } else {
            parseConfigName(2, fileOrDb as File)
        }

        // Files under filesDir always contain conditionsTag in their absolute path, so this branch
        // deletes databases belonging to another conditions tag, whatever the item is.
        if (path.contains(conditionsTag).not()) {
            logDebug("delete other conditions data source: $fileOrDb")
            if (isDb) context.deleteDatabase(fileOrDb as String)
            else deleteRecursively(fileOrDb as File)
            return
        }
        if (item.configCode != name) {
            return
        }
        val itemVersion = item.version
        // Example: item "cfg" at version 4 against stored "cfg@3" deletes the stored copy; a null
        // item version deletes it too.
        if (itemVersion == null || itemVersion != version) {
            logDebug("delete other conditions data source: $fileOrDb")
            if (isDb) context.deleteDatabase(fileOrDb as String)
            else deleteRecursively(fileOrDb as File)
        }
    }

    /**
     * Keeps at most one newest entry per id in sources and deletes the storage of whichever copy
     * loses.
     */
    fun addLocalSource(type: Int, sources: MutableList<ConfigData>, fileOrDb: File) {
        val (name, versionNew) = parseConfigName(type, fileOrDb)
        val sourceOld = sources.find { cd -> cd.configId == name }
        if (sourceOld == null) {
            sources.add(ConfigData(name, type, versionNew))
        } else if (sourceOld.configVersion < versionNew) {
            val path = configFilePath(name, sourceOld.configVersion, type)
            val deleteFile = File(path)
            if (type == 1) {
                context.deleteDatabase(deleteFile.name)
            } else {
                deleteRecursively(deleteFile)
            }
            logDebug("delete old data source($type): $deleteFile")
            sources.add(0, ConfigData(name, type, versionNew))
        } else {
            // An equal or older version found later is discarded, and its own storage is deleted.
            logDebug("delete old data source($type): $sourceOld")
            if (type == 1) {
                context.deleteDatabase(fileOrDb.name)
            } else {
                deleteRecursively(fileOrDb)
            }
        }
    }

    fun getLocalSources(): List<ConfigData> {
        // addLocalSource inserts at index 0 while callers iterate the list; this list type lets
        // that mutation happen during iteration.
        val s = CopyOnWriteArrayList<ConfigData>()
        val fileConfigs = filesDir.listFiles(ConfigFileFilter)
        fileConfigs?.forEach { file ->
            logDebug(">> local cached fileConfig is $file")
            // A match that is not a regular file is a directory, type 3.
            val type = if (file.isFile) 2 else 3
            addLocalSource(type, s, file)
        }
        val configDatabases = context.databaseList()
                .filter { Pattern.compile("^$configPrefix\\S+@\\d+\$").matcher(it).matches() }
        configDatabases.forEach { databaseList ->
            logDebug(">> find local config database is [$databaseList]")
            // Wraps the bare database name in a File only so parseConfigName can read its name.
            addLocalSource(1, s, File(databaseList))
        }
        val sources = HashSet<String>()
        // HashSet.add returns false for repeated ids, so only the first entry per id, the newest,
        // survives.
        return s
            .filter { sources.add(it.configId) }
            .toList()
    }

    // 类型：1 数据库，2 文件，3 目录
    private fun parseConfigName(type: Int, file: File): Pair<String, Int> {
        val prefix = if (type == 2 || type == 3) "Nearx_" else configPrefix
        val name = file.name
        //Nearx_{productId}_{FolderDesc}_{configId}@{configVersion} 解析configId和configVersion
        val matches = name.substring(prefix.length).split("@")
        val configId = matches.first()
        // A final part that is not a number gives version 0.
        val configVersion = matches.last().toIntOrNull() ?: 0
        return Pair(configId, configVersion)
    }

    /**
     * Deletes children depth first so each directory is empty when its own delete runs; failed
     * deletes are ignored.
     */
    private fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach { child ->
                deleteRecursively(child)
            }
        }
        file.delete()
    }

    //region file相关

    /**
     * 从{@link filesDir}中筛选出符合配置文件命名规则的文件
     */
    private object ConfigFileFilter : FileFilter {
        /**
         * Accepts "Nearx_abc@12" and rejects "Nearx_a.b@1", since only letters, digits, '_' and
         * '-' may precede '@'.
         * A plugin's unpack temp file ("Nearx_abc_plugin_temp@1") is no config.
         */
        private val CONFIG_FILE_PATTERN = "^Nearx_[A-Za-z0-9_-]+@\\d+$".toRegex()

        /**
         * The regex alone would accept such temp names, so they are excluded explicitly.
         */
        override fun accept(pathname: File) = pathname.name.matches(CONFIG_FILE_PATTERN) && !pathname.name.contains("_plugin_temp@")
    }

    //endregion

    //region prefs相关

    fun getFlag(configId: String, type: Int): Boolean = prefs.getBoolean("${configId}_$type", false)

    /**
     * Only ever writes true under "{configId}_{type}", the key getFlag reads.
     */
    fun setFlag(configId: String, type: Int) {
        prefs.edit()
            .putBoolean("${configId}_$type", true)
            .apply()
    }
    //endregion

    /** Databases live under the app's database dir, files and plugin folders in filesDir, temp files in tempDir. */
    override fun configFilePath(configId: String, version: Int, type: Int, tempName: String?): String = when {
        // tempName takes precedence over type; for example ("cfg", 3, 2, "x") gives
        // tempDir/cfg@3_x.
        tempName != null -> File(tempDir, "${configId}@${version}_$tempName").absolutePath
        type == 1 -> context.getDatabasePath("$configPrefix$configId@$version").absolutePath
        else -> File(filesDir, "Nearx_$configId@$version").absolutePath
    }

    /** Stores the version a config's data has. */
    fun update(configId: String, version: Int) {
        prefs.edit().putInt(configId, version).apply()
    }

    /** Drops a config's data and its stored version. */
    fun allClean(configId: String, file: File) {
        // Any path under the database directory counts as a database and is removed by name;
        // everything else is deleted recursively.
        if (file.path.startsWith(context.getDatabasePath("x").parent ?: "")) context.deleteDatabase(file.name) else deleteRecursively(file)
        prefs.edit().remove(configId).apply()
    }

    /** The forms Java calls with Kotlin's default mask. */
    companion object {
        /**
         * Bit 2 replaces defaultValue with 0, matching the Kotlin default; other bits are ignored.
         */
        @JvmStatic
        fun getConfigInt(dir: ConfigDataSource, configId: String, defaultValue: Int, mask: Int) = dir.getConfigInt(configId, if (mask and 2 != 0) 0 else defaultValue)

        /**
         * Bit 4 replaces thr with null, matching the Kotlin default.
         */
        @JvmStatic
        fun logErrorWithDefaults(dir: ConfigDataSource, msg: String, tag: String, thr: Throwable?, mask: Int) = dir.logError(msg, tag, if (mask and 4 != 0) null else thr)
    }
}
