/*
 * Exercises ConfigInstance start-up against bundled packages built in the test: each is a signed,
 * gzipped package holding a SQLite table, a plain file or a zipped plugin, installed by
 * ConfigInitTask and then read through proxies made from the interfaces below. A listener records
 * state events into events, and await polls that list because the outcomes arrive after call()
 * returns. The other tests cover a plugin folder with no manifest, a second start that must keep a
 * newer bundled version, and protobuf messages that carry unknown fields through encode and
 * decode.
 */
package cloudconfig

import android.database.sqlite.SQLiteDatabase
import annotations.EntityField
import annotations.QueryKey
import annotations.QueryLike
import api.LocalConfig
import app.config.api.ConfigStateListener
import app.config.service.EntityConverter
import app.config.service.FileConfigLoader
import app.config.service.ObservableCallAdapter
import app.config2.BuildInfoReader
import app.config2.CheckUpdateConfigItem
import app.config2.CheckUpdateConfigRequest
import app.config2.CheckUpdateConfigResponse
import app.config2.ConfigData
import app.config2.ConfigTrace
import app.config2.EntityQueryParams
import app.config2.PluginInfo
import app.config2.SystemCondition
import app.config2.TapManifest
import app.environment.MatchConditions
import async.Observable
import cloudconfig.api.DefaultProviderFactory
import com.squareup.wire.ProtoReader
import kotlin.jvm.internal.Ref
import logging.Logger2
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString
import okio.GzipSink
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Row shape for the hosts table; the queries below read country from data1, host from data2, and
 * weight, stored as the text '0.5', back as the Double 0.5.
 */
class Host {
    @EntityField(1) var country: String? = null
    @EntityField(2) var host: String? = null
    @EntityField(3) var weight: Double? = null
}

/**
 * The parameter annotations pick what to match: only the annotated parameter of byCountryAfter
 * filters, and like matches part of the host.
 */
interface HostApi {
    fun byCountry(@QueryKey("country") country: String): Host?
    fun byCountryAfter(unused: String, @QueryKey("country") country: String): Host?
    fun like(@QueryLike("host") part: String): Observable<List<Host>>
    /**
     * The key names a column directly, and the assertion below expects data1 of the matching row
     * converted to Int.
     */
    fun numbers(@QueryKey("data2") column2: String): List<Int>
}

interface FileApi { fun file(): File? }
interface PluginApi { fun manifest(): TapManifest? }

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfigInstanceTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A bundled package: header, signature over the gzipped payload, payload. */
    private fun pack(id: String, version: Int, type: Int, payload: ByteArray, forged: Boolean = false): ByteArray {
        // use closes the gzip sink, which writes its trailer, before the bytes are read out of the
        // buffer; reading earlier would give a truncated stream.
        val content = Buffer().also { b -> GzipSink(b).buffer().use { it.write(payload) } }.readByteArray()
        val key = javaClass.classLoader!!.getResource("cloudconfig/test-key.pkcs8.hex")!!.readText().trim()
        val signer = Signature.getInstance("SHA256withECDSA")
        // The test key is stored as hex text; each two-character pair becomes one byte of the
        // PKCS#8 encoding.
        signer.initSign(KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(
            key.chunked(2).map { it.toInt(16).toByte() }.toByteArray())))
        // A forged package signs the content plus one extra byte but still carries the unchanged
        // content, so its signature cannot match what is stored.
        signer.update(if (forged) content + 0 else content)
        val sig = signer.sign()
        val name = id.toByteArray()
        // The length field counts the name-length short, name, version int, type byte and
        // signature, so for "hosts" with an N-byte signature it is 2 + 5 + 4 + 1 + N; the gzipped
        // content follows.
        return Buffer().writeShort(0).writeShort(0).writeInt(2 + name.size + 4 + 1 + sig.size).writeShort(name.size)
            .write(name).writeInt(version).writeByte(type).write(sig).write(content).readByteArray()
    }

    private fun database(): ByteArray {
        // Deleting first makes every call build a fresh database instead of adding rows to the
        // last one.
        val file = File(app.cacheDir, "rows.db").apply { delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE CoreEntity (_id INTEGER PRIMARY KEY, " + (1..20).joinToString { "data$it TEXT" } + ")")
            // The first row is found by country and by part of its host; the second is found by
            // data2 = 'CN', with data1 '7' read back as a number.
            db.execSQL("INSERT INTO CoreEntity (data1, data2, data3) VALUES ('SG', 'http://sg.local', '0.5'), ('7', 'CN', NULL)")
        }
        return file.readBytes()
    }

    private fun plugin(md5Ok: Boolean): ByteArray {
        val lib = "plugin body".toByteArray()
        // The manifest lists lib with the MD5 of its body, or "0" for the failing case, and the
        // zip holds the encoded manifest and the body as lib.so.
        val manifest = TapManifest("art", 1, listOf(PluginInfo("lib", if (md5Ok) lib.toByteString().md5().hex() else "0", lib.size.toLong(), null)), null, true, 0, okio.ByteString.EMPTY)
        return ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { zip ->
                zip.putNextEntry(ZipEntry("TapManifest")); zip.write(TapManifest.ADAPTER.encode(manifest))
                zip.putNextEntry(ZipEntry("lib.so")); zip.write(lib)
            }
        }.toByteArray()
    }

    /**
     * Filled by the listener callbacks and read by await while installs may still be running, so
     * it is a copy-on-write list.
     */
    private val events = CopyOnWriteArrayList<String>()

    /** An instance (one start) of the same product each time, with these bundled packages. */
    private fun start(vararg bundled: LocalConfig): ConfigInstance {
        val conditions = MatchConditions("p", "SG", app.packageName, 1, "0", "0", "b", 29, "1.0", "m", 0, 0, mutableMapOf())
        val instance = ConfigInstance(app, Environment.TEST, Logger2(), 100, DefaultProviderFactory,
            EntityConverter.defaultFactory, CopyOnWriteArrayList(listOf(ObservableCallAdapter.FACTORY)), CopyOnWriteArrayList(bundled.asList()),
            CopyOnWriteArrayList(), "test-product", "", conditions, false, false, null)
        instance.dataSource.stateListener.listeners.add(object : ConfigStateListener {
            override fun onConfigBuild(configIds: List<String>) { events += "build" }
            override fun onCacheConfigLoaded(configs: List<ConfigData>) { events += "merged" }
            override fun onHardCodeLoaded(configs: List<ConfigData>) {}
            override fun onConfigVersionChecking(configId: String) {}
            override fun onConfigLoading(type: Int, configId: String, step: Int) { events += "loading $configId" }
            override fun onConfigUpdated(type: Int, configId: String, version: Int, path: String) { events += "updated $configId" }
            override fun onConfigLoadFailed(type: Int, configId: String, errorCode: Int, error: Throwable?) { events += "failed $configId $errorCode" }
        })
        return instance
    }

    /**
     * Polls every 50 ms for up to 20 s; on timeout the assertion fails with the events recorded so
     * far as its message.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue(events.toString(), System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    @Test
    fun startImportsEachTypeAndQueriesIt() {
        val instance = start(
            LocalConfig { pack("hosts", 3, 1, database()) },
            LocalConfig { pack("words", 2, 2, "hello".encodeUtf8().toByteArray()) },
            LocalConfig { pack("plug", 5, 3, plugin(true)) },
            LocalConfig { pack("badmd5", 1, 3, plugin(false)) },
            LocalConfig { pack("forged", 4, 2, "x".toByteArray(), forged = true) })
        // A temp file left by an interrupted plugin unpack.
        File(instance.dirConfig.configFilePath("codecs_plugin_temp", 1, 2, null)).writeText("")
        // call() starts the installs; their outcomes are awaited through the listener events.
        ConfigInitTask(instance).call()
        // Waiting for all five outcomes, not just the successes, keeps the later assertions on
        // badmd5 and forged from racing their installs.
        await { listOf("updated hosts", "updated words", "updated plug", "failed badmd5 -6", "failed forged 0").all { it in events } }
        assertTrue("build" in events && "loading hosts" in events)
        val traces = instance.dataSource.stateListener
        assertEquals(listOf(3, 2, 5), listOf("hosts", "words", "plug").map { traces.getOrCreateTrace(it).version })
        assertEquals(200, traces.getOrCreateTrace("forged").state)
        // The leftover temp file must not show up as a config id of its own.
        assertTrue(traces.getConfigIds().toString(), "codecs_plugin_temp" !in traces.getConfigIds())
        // The plugin that failed its MD5 check is no cached data and is not served.
        assertTrue(instance.dirConfig.getLocalSources().none { it.configId == "badmd5" })
        // orEmpty covers both a null manifest and an empty plugin list.
        assertEquals(emptyList<PluginInfo>(), instance.createProxy(PluginApi::class.java, "badmd5", 1).manifest()?.pluginList.orEmpty())

        val hosts = instance.createProxy(HostApi::class.java, "hosts", 3)
        assertEquals("http://sg.local", hosts.byCountry("SG")?.host)
        assertEquals(0.5, hosts.byCountry("SG")?.weight)
        assertEquals("http://sg.local", hosts.byCountryAfter("x", "SG")?.host)
        // Queries on several threads share the helper the last one to end closes.
        val pool = Executors.newFixedThreadPool(4)
        // 5000 tasks on four threads make queries overlap, and distinct() must leave a single
        // value, so no query may come back null while another closes the helper.
        val found = (1..5000).map { pool.submit<String?> { hosts.byCountry("SG")?.host } }.map { it.get() }
        pool.shutdown()
        assertEquals(listOf("http://sg.local"), found.distinct())
        var liked: List<Host>? = null
        // The assertion follows subscribe directly, so the result must be delivered before
        // subscribe returns.
        hosts.like("sg.loc").subscribe({ liked = it })
        assertEquals(listOf("SG"), liked?.map { it.country })
        assertEquals(listOf(7), hosts.numbers("CN"))
        assertEquals("hello", instance.createProxy(FileApi::class.java, "words", 2).file()?.readText())
        assertEquals("lib", instance.createProxy(PluginApi::class.java, "plug", 5).manifest()?.pluginList?.single()?.pluginName)
        assertEquals(null, instance.createProxy(FileApi::class.java, "missing", 1).file())
    }

    @Test
    fun pluginDirectoryWithoutManifestGivesNoManifest() {
        // A plugin directory holding only lib.so and no TapManifest; loading it must give an empty
        // list rather than fail.
        val dir = File(app.cacheDir, "plain").apply { mkdirs() }
        File(dir, "lib.so").writeText("plugin body")
        val trace = ConfigTrace(null, "plain", 3, 1, false, false, 101, 4, dir.path, 0)
        assertEquals(emptyList<TapManifest>(), FileConfigLoader(trace).loadConfigs(EntityQueryParams("plain", emptyList())))
    }

    @Test
    fun secondStartKeepsTheNewerBundledVersionOverAnOlderCachedOne() {
        // A start merges the cached configs twice: right away, and after the bundled install.
        val installed = { "updated faq" in events && events.count { it == "merged" } == 2 }
        // The first start installs faq at version 1 and caches it.
        ConfigInitTask(start(LocalConfig { pack("faq", 1, 2, "v1".toByteArray()) })).call()
        await(installed)
        val second = start(LocalConfig { pack("faq", 2, 2, "v2".toByteArray()) })
        // The cached list a loader run takes before the bundled install, merged after it.
        val cached = second.dirConfig.getLocalSources()
        // Clearing makes installed wait for the second start's own update and two merges.
        events.clear()
        ConfigInitTask(second).call()
        await(installed)
        // Replaying the list taken before the install, which still holds version 1, must not roll
        // the trace or the file back.
        second.dataSource.stateListener.onCacheConfigLoaded(cached)
        assertEquals(2, second.getConfigTrace("faq").version)
        assertEquals("v2", second.createProxy(FileApi::class.java, "faq", 2).file()?.readText())
    }

    @Test
    fun messagesKeepAFieldTheyDoNotKnow() {
        // Field 15, a varint, is in none of these messages.
        val later = Buffer().writeByte(0x78).writeByte(5).readByteString()
        val manifest = TapManifest("art", 1, emptyList(), null, true, 0, later)
        // Wire keeps the unknown field in unknownFields, so a round trip returns it byte for byte.
        assertEquals(later, TapManifest.ADAPTER.decode(TapManifest.ADAPTER.encode(manifest)).unknownFields)
        val request = CheckUpdateConfigRequest(listOf(CheckUpdateConfigItem("hosts", 1, later)), "p", SystemCondition(), mapOf("k" to "v"), later)
        assertEquals(request, CheckUpdateConfigRequest.ADAPTER.decode(CheckUpdateConfigRequest.ADAPTER.encode(request)))
        val response = CheckUpdateConfigResponse(0, emptyList<Any>(), "p", 1, later)
        assertEquals(response, CheckUpdateConfigResponse.ADAPTER.decode(CheckUpdateConfigResponse.ADAPTER.encode(response)))
        // A message whose first field is the name "n", followed by a field BuildInfoReader does
        // not know.
        val reader = ProtoReader(Buffer().writeByte(0x0a).writeByte(1).writeUtf8("n").write(later))
        val name = Ref.ObjectRef<Any?>()
        fun ref() = Ref.ObjectRef<Any?>()
        val fields = BuildInfoReader(name, reader, ref(), ref(), ref(), ref(), ref(), ref())
        // forEachTag returns the unknown fields it collected, which must be exactly the trailing
        // one, while the known field lands in name.
        assertEquals(later, reader.forEachTag { fields.invoke(it)!! })
        assertEquals("n", name.element)
    }
}
