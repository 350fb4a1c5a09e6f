/*
 * Reads rows from a prebuilt database. The helper opens the file read-only when constructed, and
 * that fails if the file is missing, because the flags don't create it. query runs a SQLite query
 * on the table named after the entity class's simple name.
 */
package db

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.config.ConfigOptions

/** A config database: its file name, schema version and the entity classes (one table each, named after the class). */
class DatabaseConfig(val name: String, val version: Int, val entities: Array<Class<*>>)

/** Opens an installed config database read-only and reads entity rows as ContentValues (NULL columns as ""). */
class DatabaseHelper(context: Context, val config: DatabaseConfig) {
    val sqlite: SQLiteDatabase =
        SQLiteDatabase.openDatabase(context.getDatabasePath(config.name).path, null, SQLiteDatabase.OPEN_READONLY)

    fun query(options: ConfigOptions, entity: Class<*>): List<ContentValues> =
        sqlite.query(options.distinct, entity.simpleName, options.columns, options.selection, options.selectionArgs, null, null, null, null).use { cursor ->
            val rows = ArrayList<ContentValues>()
            while (cursor.moveToNext()) {
                rows.add(ContentValues().also { DatabaseUtils.cursorRowToContentValues(cursor, it) })
                // An empty column reads as "", the entity's default.
                rows.last().keySet().filter { rows.last().get(it) == null }.forEach { rows.last().put(it, "") }
            }
            rows
        }
}
