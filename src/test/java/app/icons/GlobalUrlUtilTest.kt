package app.icons

import area.AreaManager
import kotlinx.coroutines.runBlocking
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
    /** getHost on another thread: a call that never resumes fails here instead of hanging the run. */
    private fun host(): String? = Executors.newSingleThreadExecutor().submit<String?> {
        runBlocking { GlobalUrlUtil.getHost() }
    }.get(30, TimeUnit.SECONDS)

    @Before
    fun region() {
        ShadowSystemProperties.override("ro.oplus.pipeline.region", "SG")
        TestAreaHost.reset()
    }

    @Test
    fun hostOfTheCountryFromTheAreaHostConfigThenCached() {
        val instance = TestAreaHost.install(mapOf("CN" to "http://cn.local", "SG" to "http://127.0.0.1:7001"))
        assertEquals("http://127.0.0.1:7001", host())
        assertEquals(instance, AreaManager.hostServices.values.single().configInstance)
        // The second call reads the saved host: it no longer needs the country or the engine.
        ShadowSystemProperties.override("ro.oplus.pipeline.region", "")
        AreaManager.hostServices.clear()
        assertEquals("http://127.0.0.1:7001", host())
    }

    @Test
    fun nullWhenTheCountryHasNoRowOrNoHostServiceCanBeBuilt() {
        TestAreaHost.install(mapOf("CN" to "http://cn.local"))
        assertNull(host())
        // Nothing was saved, and getHost builds its own instance, which has no area-host config.
        TestAreaHost.reset()
        assertNull(host())
        // Without a context no host service can be built.
        TestAreaHost.reset()
        AreaManager.initialized = true
        AreaManager.context = null
        assertNull(host())
        assertEquals(emptyMap<Any, Any>(), AreaManager.hostServices)
    }
}
