/*
 * Covers MainApplication's start-up and its reactions at run time. These are the debug flags and
 * icon cache set by onCreate, a router started only once, icon reloads on a night-mode change, the
 * settings screen and the system log switch. The application and router are singletons shared
 * across tests. Each test therefore waits for start-up with awaitStart and leaves no start-up job
 * running behind it.
 */
package com.oplus.viewtalk

import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.Settings
import androidx.preference.SwitchPreferenceCompat
import app.icons.AppIconUtils
import app.icons.DebugFlags
import app.icons.Logger2
import com.oplus.anim.EffectiveAnimationView
import com.oplus.viewtalk.velvorix.VelvoRixSettingsActivity
import com.oplus.viewtalk.velvorix.preference.HeaderPreference
import app.velvorix.SettingsFragment
import lifecycle.LiveActivityChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import prinodor.Prinodor

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun startUpSetsFlagsFillsIconCacheAndStartsRouterOnce() {
        awaitStart(app)
        val checker = Prinodor.getInstance().checker
        // Written before onCreate runs again. The flags asserted right after onCreate are set
        // synchronously, unlike the router work awaited below.
        Settings.Global.putString(app.contentResolver, "oplus_features", "oplus.hardware.type.tablet")
        app.onCreate()
        assertTrue(DebugFlags.verboseEnabled)
        assertFalse(DebugFlags.debugEnabled)
        awaitStart(app)
        // The second onCreate starts the job again; its last step before the (no-op) initialize is
        // a new checker. Waited for so it does not set this app's policy during a later test.
        val end = System.currentTimeMillis() + 20_000
        while (Prinodor.getInstance().checker === checker) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
        // The app's own package icon is expected in the preloaded cache.
        assertTrue(AppIconUtils.iconCache.get(app.packageName) != null)
        val router = Prinodor.getInstance()
        assertEquals(setOf("oplus_prinodor"), router.services.keys)
        assertTrue(router.checker is LiveActivityChecker)
        val context = router.context
        // A second initialize with another context changes nothing: the router keeps the context
        // from its first initialize.
        Prinodor.initialize(ContextWrapper(app))
        assertSame(context, router.context)
    }

    @Test
    fun nightModeChangeReloadsIconsOtherUiModeChangeDoesNot() {
        awaitStart(app)
        val night = Configuration(app.resources.configuration)
        night.uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL
        // A marker entry. Its disappearance shows the cache was cleared, and a size above zero
        // shows it was filled again.
        AppIconUtils.iconCache.put("dropped", ColorDrawable())
        app.onConfigurationChanged(night)
        val end = System.currentTimeMillis() + 10_000
        while (AppIconUtils.iconCache.get("dropped") != null || AppIconUtils.iconCache.size() == 0) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
        AppIconUtils.iconCache.put("kept", ColorDrawable())
        // Same night bit, different UI mode type. This change must not clear the cache, so the
        // marker added just before must survive.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_CAR
        app.onConfigurationChanged(night)
        // There is no event to poll for when nothing should happen, so the test waits a fixed 300
        // ms instead.
        Thread.sleep(300)
        assertNotNull(AppIconUtils.iconCache.get("kept"))
    }

    @Test
    fun settingsScreenShowsPreferencesAndUpFinishes() {
        DebugFlags.verboseEnabled = true
        val activity = Robolectric.buildActivity(VelvoRixSettingsActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.rootView) as SettingsFragment
        assertTrue(fragment.findPreference<HeaderPreference>("header") != null)
        assertNotNull(fragment.findPreference<SwitchPreferenceCompat>("service_switch"))
        assertNotNull(fragment.findPreference<SwitchPreferenceCompat>("ocr_switch"))
        assertNotNull(fragment.findPreference("app_select"))
        val anim = activity.findViewById<EffectiveAnimationView>(R.id.header_anim_view)!!
        val end = System.currentTimeMillis() + 10_000
        // The header animation loads asynchronously. The loop idles the main looper so its result
        // is delivered, for up to 10 s.
        while (anim.composition == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull(anim.composition)
        // Home, the up arrow, is expected to finish the activity.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logSwitchSettingTurnsLoggingOnAndOff() {
        awaitStart(app)
        // The app observes this setting's URI. notifyChange followed by an idle delivers the
        // change on the main looper, and Logger2.logOn follows the value: 1 turns it on, 0 turns
        // it off.
        val uri = Settings.System.getUriFor("log_switch_type")
        Settings.System.putInt(app.contentResolver, "log_switch_type", 1)
        app.contentResolver.notifyChange(uri, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Logger2.logOn)
        Settings.System.putInt(app.contentResolver, "log_switch_type", 0)
        app.contentResolver.notifyChange(uri, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(Logger2.logOn)
    }
}
