/*
 * Exercises the settings screen, and what its switches drive, on the real application. The service
 * switch opens a confirmation dialog. Confirming turns the service on, enables its component and,
 * with OCR already on, stores the recognition key; cancelling leaves both off. The OCR switch
 * stores its state under SettingsRepository.key and records one statistics row per change.
 * ChattyEventTracker writes rows until one event id reaches 120 in a period. A ROM-update
 * broadcast refreshes the whitelist, and other actions do not.
 */
package app.velvorix

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import app.settings.SettingsRepository
import app.tracking.ChattyEventTracker
import app.upload.EventUploader
import app.upload.TrackExecutor
import com.oplus.viewtalk.MainApplication
import com.oplus.viewtalk.R
import com.oplus.viewtalk.rus.RusUpdateReceiver
import com.oplus.viewtalk.velvorix.VelvoRixSettingsActivity
import datastore.dataStore
import datastore.readBooleanSync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import provider.ProviderContract
import provider.StatisticsProvider
import romupdate.RomConfigSource
import whitelist.ViewTalkWhiteListFeature
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsSwitchesTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * The component whose enabled state the service switch controls.
     */
    private val service = ComponentName(app.packageName, "com.oplus.viewtalk.velvorix.VelvoRixService")

    private fun screen(): SettingsFragment {
        val activity = Robolectric.buildActivity(VelvoRixSettingsActivity::class.java).setup().get()
        // The settings fragment is the one the activity hosts in its root view.
        return activity.supportFragmentManager.findFragmentById(R.id.rootView) as SettingsFragment
    }

    /**
     * Polls done for up to 10 s, running main-looper work between tries so posted callbacks can
     * complete.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Queues a countdown on TrackExecutor and waits up to 10 s for it to run, giving earlier
     * tracking work time to write its rows.
     */
    private fun drainTracking() = CountDownLatch(1).also { TrackExecutor.execute(it::countDown) }.await(10, TimeUnit.SECONDS)

    private fun turnServiceOnAndPress(button: Int): SwitchPreferenceCompat {
        val switch = screen().findPreference<SwitchPreferenceCompat>("service_switch")!!
        // The click only opens the dialog; the switch stays off until the dialog is answered.
        switch.performClick()
        assertFalse(switch.isChecked)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(button).performClick()
        // Runs the button's posted work so the switch and the dialog reflect the answer.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        return switch
    }

    @Test
    fun confirmTurnsServiceOnEnablesItsComponentAndAppliesOcrSwitch() {
        // OCR is on beforehand, so turning the service on also writes the OCR state to the data
        // store.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ocr_switch", true).commit()
        assertTrue(turnServiceOnAndPress(DialogInterface.BUTTON_POSITIVE).isChecked)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(service))
        // The store write completes later, hence the wait.
        waitFor { app.dataStore.readBooleanSync(SettingsRepository.key, false) }
    }

    @Test
    fun cancelLeavesServiceOff() {
        assertFalse(turnServiceOnAndPress(DialogInterface.BUTTON_NEGATIVE).isChecked)
        // Cancelling never touches the component, which keeps its default state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.packageManager.getComponentEnabledSetting(service))
    }

    @Test
    fun turningServiceOffDisablesItsComponent() {
        val switch = turnServiceOnAndPress(DialogInterface.BUTTON_POSITIVE)
        switch.performClick()
        assertFalse(switch.isChecked)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(service))
    }

    @Test
    fun serviceDialogAppliesItsPanelRules() {
        screen().findPreference<SwitchPreferenceCompat>("service_switch")!!.performClick()
        val window = ShadowDialog.getLatestDialog().window!!
        val res = app.resources
        val buttonBar = window.findViewById<View>(R.id.buttonPanel)!!.parent as View
        assertEquals(res.getDimensionPixelOffset(R.dimen.coui_alert_dialog_builder_with_button_min_height), buttonBar.minimumHeight)
        val panel = window.findViewById<View>(R.id.parentPanel)!!
        // A 2000 px exact width exceeds the maximum, and 0 as the height spec means unspecified,
        // so the measured width shows the cap.
        panel.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), 0)
        assertEquals(res.getDimensionPixelOffset(R.dimen.coui_alert_dialog_builder_max_width), panel.measuredWidth)
    }

    @Test
    fun ocrSwitchIsTrackedAndStoredUnderTheRecognitionKey() {
        val statistics = Robolectric.setupContentProvider(StatisticsProvider::class.java, ProviderContract.AUTHORITY)
        val switch = screen().findPreference<SwitchPreferenceCompat>("ocr_switch")!!
        switch.performClick()
        assertTrue(switch.isChecked)
        waitFor { app.dataStore.readBooleanSync(SettingsRepository.key, false) }
        switch.performClick()
        // Waits for the value to flip to false, reading with a true default so a missing key
        // cannot pass.
        waitFor { !app.dataStore.readBooleanSync(SettingsRepository.key, true) }
        drainTracking()
        val rows = statistics.rows.filter { it.getAsString("eventID") == "image_ocr_switch_status" }
        // One row per change, in order: 1 for on, 0 for off.
        assertEquals(listOf("1", "0"), rows.map { org.json.JSONObject(it.getAsString("logMap")).getString("switch_status") })
        assertEquals("11950001", rows[0].getAsString("logTag"))
    }

    @Test
    fun trackingWritesOneRowPerEventAndRefusesPast120PerPeriod() {
        val statistics = Robolectric.setupContentProvider(StatisticsProvider::class.java, ProviderContract.AUTHORITY)
        val uploaded = EventUploader.EventUploaderHolder.INSTANCE.events
        // The first 120 tracks of one event id are accepted.
        repeat(120) { assertTrue(ChattyEventTracker.track(app, "tag", "limit", mapOf("n" to "$it"))) }
        // The 121st track of the same id is refused, while a different id is still accepted.
        assertFalse(ChattyEventTracker.track(app, "tag", "limit", mapOf("n" to "120")))
        assertTrue(ChattyEventTracker.track(app, "tag", "other", mapOf()))
        drainTracking()
        assertEquals("120", uploaded.last().params["n"])
        val rows = statistics.rows.filter { it.getAsString("eventID") == "limit" }
        // Only the 120 accepted tracks became rows.
        assertEquals(120, rows.size)
        assertEquals(app.packageName, rows[5].getAsString("appPackage"))
        assertEquals("tag", rows[5].getAsString("logTag"))
        assertEquals("5", org.json.JSONObject(rows[5].getAsString("logMap")).getString("n"))
        // Advancing the main-looper clock by just over 120 s starts a new period, so the id is
        // accepted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120_001))
        assertTrue(ChattyEventTracker.track(app, "tag", "limit", mapOf()))
    }

    @Test
    fun romUpdateRefreshesTheWhitelistOtherActionsDoNot() {
        RomConfigSource.lists["view_talk_list"] = listOf("com.example.a")
        // Delivered as a real broadcast; the other action below calls the receiver directly.
        app.sendBroadcast(Intent("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS"))
        waitFor { ViewTalkWhiteListFeature.whitelist == listOf("com.example.a") }
        RomConfigSource.lists["view_talk_list"] = listOf("com.example.b")
        RusUpdateReceiver().onReceive(app, Intent("oplus.intent.action.OTHER"))
        // Gives any refresh time to run before checking that the whitelist kept the earlier list.
        Thread.sleep(300)
        assertEquals(listOf("com.example.a"), ViewTalkWhiteListFeature.whitelist)
    }
}
