/*
 * Serves CoreEntity rows from an on-device SQLite database named after the last segment of the
 * configured path. Each query opens the database lazily, runs a selection built from the query
 * parameters, and maps each row's data1..data20 columns into a CoreEntity with id 0. A counter
 * guarded by the instance lock keeps the database open while queries overlap and closes it when
 * the last one ends. updateConfig switches to a new file only if it already exists, schedules a
 * cleanup when the version is -1, and records any changed version and path on the config.
 */
package app.config.service

import android.content.Context
import androidx.emoji2.text.k_2
import app.config.ConfigOptions
import app.config2.CoreEntity
import app.config2.DbConfig
import app.config2.EntityQueryParams
import logging.LogHolder
import executor.TaskRunner
import core.EntityDataSource
import db.DatabaseConfig
import db.DatabaseHelper
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger

class EntityDBProvider(
    private val context: Context,
    private val config: DbConfig
) : EntityDataSource<CoreEntity> {


    /**
     * Volatile so that the unlocked null checks in ensureDatabase see a helper created or cleared
     * by another thread.
     */
    @Volatile
    private var database: DatabaseHelper? = null
    private val tag: String = "EntityDBProvider"

    /**
     * Holds the file name only, so /data/x/cfg.db becomes cfg.db, which is looked up in the app's
     * database directory.
     */
    private var dbPath: String = resolveDbName(config.path)

    private val activeQueries = AtomicInteger(0)

    override fun updateConfig(id: String, version: Int, path: String) {
        // Switches only to a non-empty name that differs from the current one and whose file
        // already exists. Otherwise, a version of -1 runs allClean for the id and the full path as
        // a background task.
        val resolved = resolveDbName(path)
        val req = resolved.takeIf { it.isNotEmpty() && it != dbPath }
            ?.let { context.getDatabasePath(it) }
        if (req != null && req.exists()) {
            dbPath = resolved
        } else if (version == -1) {
            TaskRunner.Holder.INSTANCE.execute(object : Callable<Unit> {
                override fun call() {
                    config.dataSource.allClean(id, File(path))
                }
            })
        }
        // 更新版本号和路径
        if (config.version != version || config.path != path) {
            config.version = version
            config.updatePath(path)
        }
    }

    override fun queryEntities(
        params: EntityQueryParams
    ): List<CoreEntity> {
        // When k_2.q rejects the config's state, the database is never touched.
        if (!k_2.q(config.state)) return emptyList()
        return try {
            var ls: List<CoreEntity> = emptyList()
            // Counts concurrent queries so the finally block closes the database only after the
            // last one ends.
            // Taken under the lock the last query closes under, so a query never starts on a helper
            // that is being closed.
            synchronized(this) { activeQueries.incrementAndGet() }
            ensureDatabase()
            // When the file is missing, no helper is made, and the null-safe call leaves the
            // result empty.
            database?.query(buildQuery(params), CoreEntity::class.java)?.let {
                ls =
                    it.map { m ->
                        CoreEntity(
                            0,
                            m.getAsString("data1"),
                            m.getAsString("data2"),
                            m.getAsString("data3"),
                            m.getAsString("data4"),
                            m.getAsString("data5"),
                            m.getAsString("data6"),
                            m.getAsString("data7"),
                            m.getAsString("data8"),
                            m.getAsString("data9"),
                            m.getAsString("data10"),
                            m.getAsString("data11"),
                            m.getAsString("data12"),
                            m.getAsString("data13"),
                            m.getAsString("data14"),
                            m.getAsString("data15"),
                            m.getAsString("data16"),
                            m.getAsString("data17"),
                            m.getAsString("data18"),
                            m.getAsString("data19"),
                            m.getAsString("data20")
                        )
                    }
            }
            return ls
        } catch (e: Exception) {
            // Any failure is logged and turned into an empty list; the finally block still
            // balances the counter.
            LogHolder.logger?.warn(tag, "queryEntities error ,message : ${e.message}", null, arrayOf<Any>())
            emptyList()
        } finally {
            synchronized(this) {
                // A count of zero means no query still uses the helper, so it is closed and
                // cleared, and the next query opens it again.
                if (activeQueries.decrementAndGet() <= 0) closeDatabase()
            }
        }
    }

    /**
     * dbPath is recomputed from config.path whenever a new helper is opened, replacing any name
     * set earlier.
     */
    private fun ensureDatabase() {
        if (database == null && k_2.q(config.state)) {
            dbPath = resolveDbName(config.path)
            dbPath.takeIf { it.isNotEmpty() }?.run {
                val req = context.getDatabasePath(this)
                // Opens only a file that already exists. Taking the lock and checking for null a
                // second time stops concurrent callers from creating two helpers.
                if (req == null || req.exists()) {
                    if (database == null) {
                        synchronized(this@EntityDBProvider) {
                            if (database == null) {
                                database = DatabaseHelper(
                                    context,
                                    DatabaseConfig(
                                        this,
                                        1,
                                        arrayOf(CoreEntity::class.java)
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun closeDatabase() {
        database?.sqlite?.close()
        database = null
    }

    private fun buildQuery(params: EntityQueryParams): ConfigOptions {
        var query = params.queryMap
        val operator: String
        // Exact matches in queryMap take precedence; queryLike is used only when queryMap is null
        // or empty, and when both are empty the default options are returned.
        if (query.isNullOrEmpty()) {
            query = params.queryLike
            if (query.isNullOrEmpty()) {
                return ConfigOptions()
            } else {
                operator = "LIKE"
            }
        } else {
            operator = "="
        }
        // 构建查询条件
        return buildSelection(
            operator,
            query
        )
    }

    private fun resolveDbName(path: String): String {
        return when {
            path.isEmpty() -> ""
            else -> File(path).name
        }
    }

    private fun buildSelection(
        operator: String,
        values: Map<String, String>
    ): ConfigOptions {
        // 构建查询条件
        val selection = values.keys.joinToString(" $operator ? and ") { it } + " $operator ?"
        return when (operator) {
            "LIKE" -> ConfigOptions(
                selection,
                values.values.map { "%$it%" }.toTypedArray()
            )

            else -> ConfigOptions(
                selection,
                values.values.toTypedArray()
            )
        }
    }

}
