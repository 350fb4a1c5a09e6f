/*
 * Tests GlobalUrlUtil.getHost against a local cloud-config server prepared by TestAreaHost. The
 * first call builds a host service, downloads the area-host table and answers with the host for
 * the device's pipeline region. Later calls read the saved host and need neither the region nor a
 * host service. A region with no row yields null, and so does a missing context, since no host
 * service can then be built.
 */
package app.icons

import area.AreaManager
import cloudserver.CloudConfigServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemProperties
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GlobalUrlUtilTest {
    /**
     * Kept so stop can shut the server down after each test; it stays null when a test starts
     * none.
     */
    private var server: CloudConfigServer? = null

    /** getHost on another thread: a call that never resumes fails here instead of hanging the run. */
    private fun host(): String? = Executors.newSingleThreadExecutor().submit<String?> {
        runBlocking { GlobalUrlUtil.getHost() }
    }.get(30, TimeUnit.SECONDS)

    @Before
    fun region() {
        // Every test starts in region SG with no saved host, cached instance or host service.
        ShadowSystemProperties.override("ro.oplus.pipeline.region", "SG")
        TestAreaHost.reset()
    }

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun hostOfTheCountryFromTheDownloadedAreaHostConfigThenCached() {
        server = TestAreaHost.serve(mapOf("CN" to "http://cn.local", "SG" to "http://127.0.0.1:7001"))
        // The first call builds the instance and answers once the config it fetches is installed.
        assertEquals("http://127.0.0.1:7001", host())
        // Exactly one package download, so the second call below must come from the saved host.
        assertEquals(listOf("aip-gw.example@1.1"), server!!.downloads)
        // The second call reads the saved host: it no longer needs the country or the engine.
        ShadowSystemProperties.override("ro.oplus.pipeline.region", "")
        AreaManager.hostServices.clear()
        assertEquals("http://127.0.0.1:7001", host())
    }

    @Test
    fun nullWhenTheCountryHasNoRowOrNoHostServiceCanBeBuilt() {
        server = TestAreaHost.serve(mapOf("CN" to "http://cn.local"))
        // This answer is not checked: the call starts the download. awaitConfig then waits until
        // the table is installed, so the next call sees a full table that has no SG row.
        host()
        TestAreaHost.awaitConfig()
        assertNull(host())
        // Without a context no host service can be built.
        TestAreaHost.reset()
        // Marks the manager ready while clearing its context, so no host service can be built and
        // none is recorded.
        AreaManager.initialized = true
        AreaManager.context = null
        assertNull(host())
        assertEquals(emptyMap<Any, Any>(), AreaManager.hostServices)
    }
}
