/*
 * Runs ConfigInstance update rounds against a local CloudConfigServer that serves the package
 * files written into folder, using a key file. Each start launches a fresh server, points the test
 * URL property at it, registers an UpdateGate, the check-update URL source and a statistics
 * handler, and records update and failure events. Tests cover download and install, a package
 * signed with another key, server loss and no network, a Wi-Fi-only item, a check that throws, and
 * how the domain resolver picks its URL. Waits poll every 50 ms for up to 20 s, because results
 * arrive on other threads.
 */
package cloudconfig

import android.database.sqlite.SQLiteDatabase
import androidx.activity.cloudConfigUrl
import api.ExceptionHandler
import api.StatisticService
import app.config.api.ConfigStateListener
import app.config.base.ExtraDataProvider
import app.environment.core.CloudEnvironment
import app.config.service.EntityConverter
import app.config.service.ObservableCallAdapter
import app.config.service.UrlConfigSource
import app.config2.ConfigData
import app.config2.ConfigItem
import app.cloudconfig.ConfigUpdateManager
import app.environment.MatchConditions
import cloudconfig.api.DefaultProviderFactory
import cloudserver.CloudConfigServer
import gate.UpdateGate
import logging.Logger2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import statistics.DefaultStatisticHandler
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import o7.DomainResolver
import okio.ByteString.Companion.toByteString
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import v7.HostConfig
import java.io.File
import java.security.KeyPairGenerator
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfigUpdateTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server is started on this folder; tests write the package files it offers here.
     */
    private val folder = File(app.cacheDir, "packages").apply { mkdirs() }
    private val stats = DefaultStatisticHandler()
    private val events = CopyOnWriteArrayList<String>()
    /**
     * The same hex key resource the bundled-package test signs with; start passes it to the server
     * unless a test gives another.
     */
    private val testKey = File(javaClass.classLoader!!.getResource("cloudconfig/test-key.pkcs8.hex")!!.toURI())
    private lateinit var server: CloudConfigServer

    /**
     * Every test calls start, which sets server, so the lateinit is always set by the time this
     * runs.
     */
    @After
    fun stop() = server.stop()

    private fun start(key: File = testKey, country: String = "SG", listening: Boolean = false): ConfigInstance {
        server = CloudConfigServer.start(folder, key)
        // Each start overwrites the property with this server's address, so later reads see the
        // most recent server.
        System.setProperty("cloudconfig.test.url", server.url())
        val conditions = MatchConditions("p", country, app.packageName, 1, "0", "0", "b", 29, "1.0", "m", 0, 0, mutableMapOf())
        val instance = ConfigInstance(app, Environment.TEST, Logger2(), 100, DefaultProviderFactory,
            EntityConverter.defaultFactory, CopyOnWriteArrayList(listOf(ObservableCallAdapter.FACTORY)), CopyOnWriteArrayList(),
            CopyOnWriteArrayList(), "update-test", "", conditions, false, listening, null)
        instance.registerService(UpdateGate::class.java, UpdateGate { true })
        instance.registerService(ExtraDataProvider::class.java, UrlConfigSource(cloudConfigUrl() + "/v2/checkUpdate"))
        instance.registerService(StatisticService::class.java, stats)
        instance.dataSource.stateListener.listeners.add(object : ConfigStateListener {
            override fun onConfigBuild(configIds: List<String>) {}
            override fun onCacheConfigLoaded(configs: List<ConfigData>) {}
            override fun onHardCodeLoaded(configs: List<ConfigData>) {}
            override fun onConfigVersionChecking(configId: String) {}
            override fun onConfigLoading(type: Int, configId: String, step: Int) {}
            override fun onConfigUpdated(type: Int, configId: String, version: Int, path: String) { events += "updated $configId $version" }
            override fun onConfigLoadFailed(type: Int, configId: String, errorCode: Int, error: Throwable?) { events += "failed $configId $errorCode" }
        })
        return instance
    }

    /** The statistics event is reported after the trace step, from the download's own thread. */
    private fun awaitStats(count: Int) {
        val end = System.currentTimeMillis() + 20_000
        // Unlike await, this returns quietly on timeout and leaves the failure to the assertion
        // that follows.
        while (stats.events.size < count && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    /** The round's outcome (product version, dirConfig.version) is stored after the listeners hear of the item. */
    private fun awaitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        // Also returns quietly on timeout, so callers assert the awaited value again afterwards.
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    private fun await(vararg wanted: String) {
        val end = System.currentTimeMillis() + 20_000
        while (wanted.any { it !in events }) {
            // On timeout the message lists the events, each check's items and the downloads, to
            // show where the round stopped.
            assertTrue("$events ${server.checks.map { it.itemList }} ${server.downloads}", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    private fun database(host: String): ByteArray {
        val file = File(app.cacheDir, "rows.db").apply { delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE CoreEntity (_id INTEGER PRIMARY KEY, " + (1..20).joinToString { "data$it TEXT" } + ")")
            // The host is bound as an argument, so any URL text goes in unchanged.
            db.execSQL("INSERT INTO CoreEntity (data1, data2) VALUES ('SG', ?)", arrayOf(host))
        }
        return file.readBytes()
    }

    @Test
    fun checkDownloadsWhatIsNewerInstallsItAndQueriesIt() {
        File(folder, "hosts@2.1").writeBytes(database("http://sg.v2"))
        File(folder, "words@3.2").writeText("hello v2")
        val instance = start()
        // Proxies made before the first install must start answering once it lands, without being
        // created again.
        val hosts = instance.createProxy(HostApi::class.java, "hosts", 2)
        assertEquals(null, hosts.byCountry("SG"))
        // A file config queried before its first install is readable after it.
        val words = instance.createProxy(FileApi::class.java, "words", 3)
        assertEquals(null, words.file())

        assertTrue(instance.requestUpdate(true))
        await("updated hosts 2", "updated words 3")
        assertEquals("http://sg.v2", hosts.byCountry("SG")?.host)
        assertEquals("hello v2", words.file()?.readText())
        awaitUntil { instance.versionInfo.second == 3 }
        assertEquals(3, instance.versionInfo.second)
        val sent = server.checks.single()
        // The first check reports both items at version 0, since neither is installed yet.
        assertEquals("update-test" to listOf("hosts" to 0, "words" to 0), sent.productId to sent.itemList.map { it.configCode to it.version })
        assertEquals(listOf("hosts@2.1", "words@3.2"), server.downloads.sorted())
        awaitStats(2)
        // One report per download, both successful; the first three fields are compared as they
        // stand.
        assertEquals(listOf("20246 10010 10011 true", "20246 10010 10011 true"),
            stats.events.map { "${it[0]} ${it[1]} ${it[2]} ${(it[3] as Map<*, *>)["is_success"]}" })

        // An unforced request right after a check returns false; the forced one that follows makes
        // the second check.
        assertFalse(instance.requestUpdate(false))
        assertTrue(instance.requestUpdate(true))
        await("failed hosts -5", "failed words -5")
        // That check reports the installed versions 2 and 3, gets no new download and leaves hosts
        // answering as before.
        assertEquals(listOf("hosts" to 2, "words" to 3), server.checks[1].itemList.map { it.configCode to it.version })
        assertEquals(2, server.downloads.size)
        assertEquals("http://sg.v2", hosts.byCountry("SG")?.host)
    }

    @Test
    fun packageSignedWithAnotherKeyIsDroppedAndItsTraceFails() {
        // A fresh EC key unknown to the instance, written as hex in the same form as the test key
        // for the server to use.
        val other = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().private.encoded
        File(folder, "words@3.2").writeText("forged")
        val instance = start(File(app.cacheDir, "other.hex").apply { writeText(other.toByteString().hex()) })
        instance.getConfigTrace("words")
        assertTrue(instance.requestUpdate(true))
        await("failed words -101")
        assertEquals(listOf("words@3.2"), server.downloads)
        // The stored version read with default 0 must still be 0, and the proxy below finds no
        // file.
        assertEquals(200 to 0, instance.getConfigTrace("words").state to instance.dirConfig.getConfigInt("words", 0))
        assertEquals(null, instance.createProxy(FileApi::class.java, "words", 3).file())
        awaitStats(1)
        // is_success is reported as the string "false".
        assertEquals("false", (stats.events.single()[3] as Map<*, *>)["is_success"])
    }

    @Test
    fun serverErrorOrNoNetworkLeavesTheInstalledConfig() {
        File(folder, "words@3.2").writeText("hello v2")
        val instance = start()
        instance.getConfigTrace("words")
        assertTrue(instance.requestUpdate(true))
        await("updated words 3")
        // With the served packages gone, the next forced check ends in a failure event, yet the
        // installed file stays readable.
        folder.deleteRecursively()
        assertTrue(instance.requestUpdate(true))
        await("failed words -101")
        // With no active network the request returns false and the server sees no third check.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(instance.requestUpdate(true))
        assertEquals(2, server.checks.size)
        assertEquals("hello v2", instance.createProxy(FileApi::class.java, "words", 3).file()?.readText())
    }

    /**
     * Makes the active network a connected one of the given type.
     */
    private fun network(type: Int) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))

    @Test
    fun wifiOnlyItemWaitsUntilTheNetworkComesBackOnWifi() {
        network(ConnectivityManager.TYPE_MOBILE)
        File(folder, "words@3.2.wifi").writeText("large")
        val instance = start(listening = true)
        instance.getConfigTrace("words")
        ConfigInitTask(instance).call()
        // On mobile data the Wi-Fi-only item fails, and the round still finishes with
        // dirConfig.version at 1.
        await("failed words -12")
        awaitUntil { instance.dirConfig.version == 1 }
        assertEquals(1, instance.dirConfig.version)
        network(ConnectivityManager.TYPE_WIFI)
        instance.lastCheckTime = 0
        shadowOf(app).grantPermissions("android.permission.CHANGE_NETWORK_STATE")
        // The broadcast is delivered on the main looper, so idling it runs the connectivity
        // receiver that leads to the next check.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        await("updated words 3")
        assertEquals("large", instance.createProxy(FileApi::class.java, "words", 3).file()?.readText())
    }

    @Test
    fun checkThatThrowsDoesNotHoldItsCodesFromTheNextCheck() {
        File(folder, "words@3.2").writeText("hello v2")
        val instance = start()
        val calls = AtomicInteger()
        // The first request through the environment throws; later ones go to the default
        // environment.
        instance.registerService(CloudEnvironment::class.java, CloudEnvironment { request ->
            if (calls.getAndIncrement() == 0) throw IllegalStateException("no route") else CloudEnvironment.Companion.DEFAULT.execute(request)
        })
        val errors = CopyOnWriteArrayList<String>()
        // The thrown message is routed to this handler, which the first check is awaited on.
        instance.registerService(ExceptionHandler::class.java, ExceptionHandler { message, _ -> errors += message })
        instance.getConfigTrace("words")
        assertTrue(instance.requestUpdate(true))
        awaitUntil { errors.isNotEmpty() }
        assertEquals(listOf("no route"), errors)
        // The second forced check must still fetch and install words after the first one threw.
        assertTrue(instance.requestUpdate(true))
        await("updated words 3")
    }

    @Test
    fun failedWifiOnlyDownloadIsAMismatchOnlyOffWifi() {
        val manager = start().dataSource.manager!!
        val item = ConfigItem("words", 2, 3, null, 1)
        // Runs checkAndReport on a download at step 2 over the given network and tells whether
        // error type 1 was recorded; errorTypes is cleared first so each run counts alone.
        fun mismatch(type: Int): Boolean {
            network(type)
            manager.errorTypes.clear()
            ConfigUpdateManager.checkAndReport(manager, manager.reporter.createConfig(item).apply { step = 2 }, item, app, "t")
            return 1 in manager.errorTypes
        }
        assertEquals(listOf(true, false), listOf(mismatch(ConnectivityManager.TYPE_MOBILE), mismatch(ConnectivityManager.TYPE_WIFI)))
    }

    @Test
    fun domainResolverGivesTheRegionsFallbackOrTheTestUrl() {
        // Each call starts a new instance and server, inits the resolver with it and stops the
        // server; server keeps pointing at the last one started.
        fun url(country: String) = DomainResolver().apply { init(start(country = country)); server.stop() }.updateCheckUrl
        assertEquals("http://${HostConfig.defaultHost}/v2/checkUpdate", url("SG"))
        val cn = url("CN") // debug mode: the test environment's URL
        // server still refers to the server started for CN, so this is the address that start
        // wrote to the property.
        assertEquals("${server.url()}/v2/checkUpdate", cn)
        assertEquals("", url(""))
    }

    companion object {
        /**
         * Runs once when the class loads, before any start; a cloudconfig.host already given to
         * the JVM is kept.
         */
        init {
            if (System.getProperty("cloudconfig.host") == null) System.setProperty("cloudconfig.host", "127.0.0.1:9")
        }
    }
}
