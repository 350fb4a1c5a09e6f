/*
 * Checks DeviceEnv and MatchConditions against Robolectric shadows. getNetworkType names the
 * active connection: WIFI for a connected Wi-Fi network and UNKNOWN when there is none.
 * MatchConditions.toMap turns the constructor arguments and system properties into the condition
 * map. In that map the region is upper-cased, and entries from the extra map override keys of the
 * same name.
 */
package app.environment

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.config.CloudConfigKeys
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceEnvTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun networkTypeIsWifiOnWifiAndUnknownWithoutConnection() {
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals("WIFI", DeviceEnv.getNetworkType(app))
        cm.setActiveNetworkInfo(null)
        assertEquals("UNKNOWN", DeviceEnv.getNetworkType(app))
    }

    @Test
    fun conditionMapTakesTheRegionFromTheFirstSetProperty() {
        // Only the track region is set here, so it supplies the region; the lower-case input comes
        // out upper-cased.
        ShadowSystemProperties.override(CloudConfigKeys.TRACK_REGION_CODE, "id")
        ShadowSystemProperties.override("ro.build.display.id", "OS1.0")
        val env = DeviceEnv(app)
        val conditions = MatchConditions("proc", "", app.packageName, env.versionCode.value, "0", "0",
            "brand", 35, env.versionName.value, "model", 0, 1, mapOf("model" to "custom"))
        conditions.context = app
        val map = conditions.toMap()
        assertEquals("ID", map["regionCode"])
        assertEquals("OS1.0", map["platform_os_version"])
        // The extra map's "model" entry replaces the "model" constructor argument.
        assertEquals("custom", map["model"])
        // Once the user region is set, it is read ahead of the track region. Its surrounding
        // spaces are trimmed and the value is upper-cased. appId reflects the change without the
        // conditions being rebuilt.
        ShadowSystemProperties.override(CloudConfigKeys.USER_REGION_CODE, " sg ")
        assertEquals("SG", conditions.appId)
    }
}
