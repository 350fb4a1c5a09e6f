package app.icons

import android.database.sqlite.SQLiteDatabase
import androidx.emoji2.text.k_2
import api.LocalConfig
import app.config.service.EntityConverter
import app.config.service.ObservableCallAdapter
import app.environment.InstanceKey
import app.environment.MatchConditions
import area.AreaManager
import cloudconfig.ConfigInitTask
import cloudconfig.ConfigInstance
import cloudconfig.Environment
import cloudconfig.api.DefaultProviderFactory
import datastore.dataStore
import gate.UpdateGate
import datastore.saveData
import kotlinx.coroutines.runBlocking
import logging.Logger2
import okio.Buffer
import okio.GzipSink
import okio.buffer
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.ref.WeakReference
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The area-host config GlobalUrlUtil queries, as a bundled package (type 1 database, signed with the
 * TestEnv test key) on a TEST engine instance cached under GlobalUrlUtil's instance key.
 */
object TestAreaHost {
    private val app get() = RuntimeEnvironment.getApplication()
    private var installs = 0

    private fun pack(id: String, version: Int, type: Int, payload: ByteArray): ByteArray {
        val content = Buffer().also { b -> GzipSink(b).buffer().use { it.write(payload) } }.readByteArray()
        val key = javaClass.classLoader!!.getResource("cloudconfig/test-key.pkcs8.hex")!!.readText().trim()
        val signer = Signature.getInstance("SHA256withECDSA")
        signer.initSign(KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(
            key.chunked(2).map { it.toInt(16).toByte() }.toByteArray())))
        signer.update(content)
        val sig = signer.sign()
        val name = id.toByteArray()
        return Buffer().writeShort(0).writeShort(0).writeInt(2 + name.size + 4 + 1 + sig.size).writeShort(name.size)
            .write(name).writeInt(version).writeByte(type).write(sig).write(content).readByteArray()
    }

    /** Rows (country code, host) of the area-host table. */
    private fun database(rows: Map<String, String>): ByteArray {
        val file = File(app.cacheDir, "area-host.db").apply { delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE CoreEntity (_id INTEGER PRIMARY KEY, " + (1..20).joinToString { "data$it TEXT" } + ")")
            rows.forEach { (country, host) -> db.execSQL("INSERT INTO CoreEntity (data1, data2) VALUES (?, ?)", arrayOf(country, host)) }
        }
        return file.readBytes()
    }

    /** Forgets the cached host, instance and host services, so the next getHost starts over. */
    fun reset() {
        runBlocking { app.dataStore.saveData(GlobalUrlUtil.hostKey, "") }
        ConfigInstance.instanceCache().clear()
        AreaManager.hostServices.clear()
        AreaManager.initialized = false
    }

    /**
     * Starts an instance (its own product storage each time) with the area-host rows bundled and
     * caches it under GlobalUrlUtil's instance key. Remote
     * updates stay off; the update gate answers only once the bundled install ended, as the start's
     * abort of pending configs otherwise races the install and can mark it failed after it installed.
     */
    fun install(rows: Map<String, String>): ConfigInstance {
        reset()
        val version = ++installs
        val info = GlobalUrlUtil.hostInfoLazy.value
        val bundled = CopyOnWriteArrayList<LocalConfig>(listOf(LocalConfig { pack("aip-gw.example", version, 1, database(rows)) }))
        val conditions = MatchConditions("p", "", app.packageName, 1, "0", "0", "b", 29, "1.0", "m", 0, 0, info.customParams)
        val instance = ConfigInstance(app, Environment.TEST, Logger2(), 100, DefaultProviderFactory,
            EntityConverter.defaultFactory, CopyOnWriteArrayList(listOf(ObservableCallAdapter.FACTORY)), bundled,
            CopyOnWriteArrayList(), info.productId, "", conditions, false, false, null)
        val trace = { instance.getConfigTrace("aip-gw.example") }
        instance.registerService(UpdateGate::class.java, UpdateGate {
            val end = System.currentTimeMillis() + 20_000
            while (!(trace().version == version && k_2.q(trace().state)) && System.currentTimeMillis() < end) Thread.sleep(20)
            false
        })
        val ev = CopyOnWriteArrayList<String>()
        instance.dataSource.stateListener.listeners.add(object : app.config.api.ConfigStateListener {
            override fun onConfigBuild(configIds: List<String>) { ev += "build $configIds" }
            override fun onCacheConfigLoaded(configs: List<app.config2.ConfigData>) { ev += "cache $configs" }
            override fun onHardCodeLoaded(configs: List<app.config2.ConfigData>) { ev += "hard $configs" }
            override fun onConfigVersionChecking(configId: String) {}
            override fun onConfigLoading(type: Int, configId: String, step: Int) { ev += "loading $step" }
            override fun onConfigUpdated(type: Int, configId: String, version: Int, path: String) { ev += "updated $version" }
            override fun onConfigLoadFailed(type: Int, configId: String, errorCode: Int, error: Throwable?) { ev += "failed $errorCode $error" }
        })
        ConfigInitTask(instance).call()
        check(k_2.q(trace().state)) { "area-host config not installed ${trace().state} ${trace().version} $ev" }
        ConfigInstance.instanceCache()[InstanceKey(info.productId, "0", "0", "", "0", info.customParams)] = WeakReference(instance)
        return instance
    }
}
