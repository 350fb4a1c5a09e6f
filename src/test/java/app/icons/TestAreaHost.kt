/*
 * Prepares the local cloud-config server and the app's AreaManager for GlobalUrlUtil tests. serve
 * writes an area-host SQLite table into a package folder and starts the server on it with the test
 * signing key. It then publishes the server URL in a system property and configures AreaManager.
 * reset clears everything getHost caches between tests, and awaitConfig polls until the host
 * service getHost created has installed the config. serve calls reset itself, so a test may start
 * with either.
 */
package app.icons

import android.database.sqlite.SQLiteDatabase
import androidx.emoji2.text.k_2
import area.AreaManager
import cloudconfig.ConfigInstance
import cloudconfig.Environment
import cloudlog.LogLevel
import cloudserver.CloudConfigServer
import datastore.dataStore
import datastore.saveData
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The area-host config GlobalUrlUtil queries (aip-gw.example, version 1, a type 1 database) on the
 * cloud-config server stand-in, and the app pointed at it: AreaManager set up for the test
 * environment (its packages are signed with the TestEnv test key), whose check-update URL is the
 * system property cloudconfig.test.url.
 */
object TestAreaHost {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Rows (country code, host) of the area-host table. */
    private fun database(rows: Map<String, String>): ByteArray {
        // Deleted first, so rows from an earlier call never carry over into the new table.
        val file = File(app.cacheDir, "area-host.db").apply { delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE CoreEntity (_id INTEGER PRIMARY KEY, " + (1..20).joinToString { "data$it TEXT" } + ")")
            rows.forEach { (country, host) -> db.execSQL("INSERT INTO CoreEntity (data1, data2) VALUES (?, ?)", arrayOf(country, host)) }
        }
        // The finished database file's bytes become the content of the config package.
        return file.readBytes()
    }

    /** Forgets the cached host, instance and host services, so the next getHost starts over. */
    fun reset() {
        // runBlocking waits until the data store write completes, so the host is cleared before
        // the test continues.
        runBlocking { app.dataStore.saveData(GlobalUrlUtil.hostKey, "") }
        ConfigInstance.instanceCache().clear()
        AreaManager.hostServices.clear()
        AreaManager.initialized = false
    }

    /** Starts the server with the area-host rows and points the app's next getHost at it. */
    fun serve(rows: Map<String, String>): CloudConfigServer {
        reset()
        // Recreated empty, so the server sees only the package written next.
        val folder = File(app.cacheDir, "cloud-packages").apply { deleteRecursively(); mkdirs() }
        // This file name is the one the tests later expect in the server's download list.
        File(folder, "aip-gw.example@1.1").writeBytes(database(rows))
        val server = CloudConfigServer.start(folder, File(javaClass.classLoader!!.getResource("cloudconfig/test-key.pkcs8.hex")!!.toURI()))
        // Set only after start, because the server's URL is known once it runs.
        System.setProperty("cloudconfig.test.url", server.url())
        AreaManager.logLevel = LogLevel.LEVEL_VERBOSE
        AreaManager.env = Environment.TEST
        AreaManager.context = app
        AreaManager.initialized = true
        return server
    }

    /** The instance getHost built, once it has downloaded and installed the area-host config. */
    fun awaitConfig(): ConfigInstance {
        // Gives up after 20 seconds, polling every 20 ms.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // singleOrNull stays null until exactly one host service exists.
            val instance = AreaManager.hostServices.values.singleOrNull()?.configInstance
            if (instance != null && k_2.q(instance.getConfigTrace("aip-gw.example").state)) return instance
            // On timeout, check throws IllegalStateException naming the last trace state seen.
            check(System.currentTimeMillis() < end) { "area-host config not installed: ${instance?.getConfigTrace("aip-gw.example")?.state}" }
            Thread.sleep(20)
        }
    }
}
