/*
 * Robolectric tests of helpers in androidx.activity. They cover a synchronized lazy under
 * concurrent access, process-name lookup by pid, grid column counts and widths across width
 * breakpoints, and a proto encode and decode round trip.
 */
package androidx.activity

import android.app.ActivityManager
import android.content.Context
import app.config2.CheckUpdateConfigItem
import app.config2.CheckUpdateConfigRequest
import app.config2.SystemCondition
import com.oplus.viewtalk.R
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class I2HelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun synchronizedLazyRunsItsInitializerOnceAcrossThreads() {
        val calls = AtomicInteger()
        // The 20 ms sleep widens the window in which the four threads race for the first value.
        val lazy = synchronizedLazy { Thread.sleep(20); calls.incrementAndGet() }
        val pool = Executors.newFixedThreadPool(4)
        repeat(4) { pool.execute { lazy.value } }
        pool.shutdown()
        // Waiting for the pool to finish means all four reads are done before the asserts run.
        pool.awaitTermination(5, TimeUnit.SECONDS)
        // The value is the counter after its one increment, so 1 also shows that the first result
        // was cached.
        assertEquals(1, lazy.value)
        assertEquals(1, calls.get())
    }

    @Test
    fun currentProcessNameIsThisPidsEntry() {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The lookup must match by pid rather than take the first entry, so a decoy process with
        // pid + 1 comes first.
        shadowOf(am).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo("other", android.os.Process.myPid() + 1, null),
            ActivityManager.RunningAppProcessInfo("${app.packageName}:svc", android.os.Process.myPid(), null)))
        assertEquals("${app.packageName}:svc", currentProcessName(app))
    }

    @Test
    fun gridColumnsFollowTheWidthBreakpoints() {
        // Just below 600 dp, at 600 dp and at 840 dp, the counts are 4, 8 and 12 columns.
        assertEquals(listOf(4, 8, 12), listOf("w599dp", "w600dp", "w840dp").map {
            RuntimeEnvironment.setQualifiers(it)
            gridColumnCount(app)
        })
        val res = app.resources
        val margin = res.getDimensionPixelOffset(R.dimen.grid_guide_coulmn_default_margin_start)
        val gap = res.getDimensionPixelOffset(R.dimen.grid_guide_coulmn_gap)
        // Expected width of two of four columns in 1000 px: take off both margins and three gaps,
        // divide by four, double, then add the one gap between the two columns. A margin of 24 and
        // a gap of 16 give (1000 - 48 - 48) / 4 * 2 + 16 = 468.
        val two = (1000f - 2 * margin - 3 * gap) / 4 * 2 + gap
        assertEquals(two, 1000f.gridColumnWidth(2, 4, 0, app), 0.01f)
        // A third argument of 1 adds both side margins to the width.
        assertEquals(two + 2 * margin, 1000f.gridColumnWidth(2, 4, 1, app), 0.01f)
        // Asking for 5 of 4 columns returns the full width.
        assertEquals(1000f, 1000f.gridColumnWidth(5, 4, 0, app), 0f)
    }

    @Test
    fun protoMessagesDecodeBackThroughTheTagLoop() {
        val condition = SystemCondition("pkg", 7, "b", "c", "brand", "13", 33, "m", "SG", 0, 1, ByteString.EMPTY)
        val request = CheckUpdateConfigRequest(listOf(CheckUpdateConfigItem("hosts", 3, ByteString.EMPTY)),
            "product", condition, mapOf("k" to "v"), ByteString.EMPTY)
        // Encoding then decoding must give an equal message, which covers a nested message, a
        // list, a map and empty byte strings.
        assertEquals(request, CheckUpdateConfigRequest.ADAPTER.decode(CheckUpdateConfigRequest.ADAPTER.encode(request)))
    }
}
