/*
 * Runs the app's start path end to end in one test, printing each stage. The stages are
 * application start-up, the router, the settings screen, the OCR switch, a drawn screenshot saved
 * as PNG, the cloud-config download behind the host lookup, image description through the gateway,
 * and finally the accessibility service speaking about a focused view. The stages share state
 * through singletons (Prinodor, DebugFlags, Logger2, ScreenShadow) and the app's data store, so
 * their order matters. The switch must be stored before the service reads it, and
 * ScreenShadow.screen must be set before focus asks for a screenshot. Native graphics mode lets
 * draw and compress produce real pixels, so it is paired with the Native bitmap shadow.
 */
package com.oplus.viewtalk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import app.icons.AppIconUtils
import app.icons.BinaryUtils
import app.icons.DebugFlags
import app.icons.GlobalUrlUtil
import app.icons.TestAreaHost
import app.icons.Logger2
import app.icons.getImageDes
import app.settings.SettingsRepository
import androidx.preference.SwitchPreferenceCompat
import datastore.dataStore
import datastore.readBooleanSync
import datastore.readData
import kotlinx.coroutines.flow.first
import com.oplus.viewtalk.velvorix.ScreenBitmaps
import com.oplus.viewtalk.velvorix.ScreenShadow
import com.oplus.viewtalk.velvorix.VelvoRixSettingsActivity
import com.oplus.viewtalk.velvorix.awaitUntil
import com.oplus.viewtalk.velvorix.connectService
import com.oplus.viewtalk.velvorix.focus
import com.oplus.viewtalk.velvorix.selectedPackages
import com.oplus.viewtalk.velvorix.touchExploration
import app.velvorix.SettingsFragment
import kotlinx.coroutines.runBlocking
import ocr.TestGateway
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemProperties
import policy.RouterPolicy
import prinodor.Prinodor
import java.io.File

/**
 * The README start command: the host (Robolectric) creates the Application, opens the launcher
 * activity and saves its screen. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ScreenShadow::class, ScreenBitmaps.Native::class])
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        println("[start] Application created: ${app.javaClass.name}; flags debugEnabled=${DebugFlags.debugEnabled} " +
            "verboseEnabled=${DebugFlags.verboseEnabled} isImmersiveTheme=${DebugFlags.isImmersiveTheme}")
        // Blocks until the background start-up job is done, so the log, icon and router fields
        // printed next are filled.
        awaitStart(app)
        println("[start] Logger2.init: log switch observed, logOn=${Logger2.logOn}, version=${Logger2.version}")
        println("[start] icon cache preloaded: ${AppIconUtils.iconCache.size()} icon(s)")
        val router = Prinodor.getInstance()
        println("[start] router started: services=${router.services.keys} policy=${router.policy.javaClass.name} " +
            "checker=${router.checker.javaClass.name} interceptor=${router.chainInterceptor.javaClass.name}")
        val activity = Robolectric.buildActivity(VelvoRixSettingsActivity::class.java).setup().get()
        // Drains posted work so the fragment's preference screen is attached before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = (activity.supportFragmentManager.findFragmentById(R.id.rootView) as SettingsFragment).preferenceScreen
        val keys = (0 until screen.preferenceCount).map { screen.getPreference(it).key }
        println("[start] ${activity.javaClass.simpleName} resumed, title \"${activity.title}\", preferences $keys, " +
            "tracked activities ${router.tracker.activityStack.size}")
        // The user turns on "Read text in images" (the OCR switch the service reads).
        screen.findPreference<SwitchPreferenceCompat>("ocr_switch")!!.performClick()
        // The click saves asynchronously, so the test waits for the stored value before anything
        // reads the switch.
        awaitUntil { app.dataStore.readBooleanSync(SettingsRepository.key, false) }
        val root = activity.window.decorView
        // Draws the decor view at its laid-out size. This same bitmap is later described and then
        // served as the display's screenshot.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        var dir = File(System.getProperty("user.dir")).absoluteFile
        // Walks up from the working directory to the folder holding src/main/AndroidManifest.xml.
        // This puts the PNG in that module's target folder, whatever directory the runner starts
        // in.
        while (!File(dir, "src/main/AndroidManifest.xml").exists()) dir = dir.parentFile
        val png = File(dir, "target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] screen saved: ${png.path} (${root.width}x${root.height})")
        // The device's region, and the cloud-config server stand-in holding the area-host config whose
        // row for it names the gateway stand-in.
        val gateway = TestGateway.gateway
        // Region SG selects the row whose value is the gateway's URL, so the CN row goes unused.
        ShadowSystemProperties.override("ro.oplus.pipeline.region", "SG")
        val cloud = TestAreaHost.serve(mapOf("CN" to "http://127.0.0.1:1", "SG" to gateway.url()))
        println("[start] cloud-config server stand-in at ${cloud.url()} (system property cloudconfig.test.url), " +
            "packages ${cloud.folder.list()!!.sorted()}")
        // getHost builds the engine instance, which checks for the config, downloads and installs it.
        val first = runBlocking { GlobalUrlUtil.getHost() }
        // Waits until the engine has installed the downloaded config, since the first getHost
        // answer may arrive before that.
        val engine = TestAreaHost.awaitConfig()
        println("[start] GlobalUrlUtil.getHost() (first answer: $first) started the engine instance ${engine.productId}: checked " +
            "${cloud.checks.flatMap { c -> c.itemList.map { "${it.configCode} v${it.version}" } }}, downloaded ${cloud.downloads}, " +
            "installed aip-gw.example version ${engine.getConfigTrace("aip-gw.example").version}")
        // The second call, after the install, resolves SG from the downloaded config. The result
        // is also cached in the data store under hostKey, which the printout reads back.
        val host = runBlocking { GlobalUrlUtil.getHost() }
        println("[start] GlobalUrlUtil.getHost(): region SG -> $host from the downloaded config (cached: " +
            "${runBlocking { app.dataStore.readData(GlobalUrlUtil.hostKey, "").first() }})")
        // The screen is passed twice: as base64 for the request and as the bitmap itself.
        val described = runBlocking { getImageDes(app, BinaryUtils.bitmapToBase64(bitmap), bitmap) }
        println("[start] recognition gateway stand-in at ${gateway.url()}: the screen is $described")
        // The accessibility service, with that screen as the display's screenshot.
        ScreenShadow.screen = bitmap
        // Touch exploration must be on, or the service captures nothing on focus.
        touchExploration(true)
        val service = connectService()
        // The selected set is filled asynchronously, and focus events from packages outside it are
        // ignored.
        awaitUntil { app.packageName in selectedPackages(service) }
        println("[start] ${service.javaClass.simpleName} connected: selected apps ${selectedPackages(service)}")
        val list = activity.findViewById<View>(R.id.rootView)!!
        // The list's on-screen position and size become the focused node's bounds. The service
        // therefore sees a node covering that list on the screenshot.
        val at = IntArray(2).also { list.getLocationOnScreen(it) }
        focus(service, app.packageName, Rect(at[0], at[1], at[0] + list.width, at[1] + list.height), list.javaClass.name)
        // Speech is the last step after the screenshot and the gateway call, so spoken text means
        // the whole chain ran.
        awaitUntil { shadowOf(service.textToSpeech).lastSpokenText != null }
        println("[start] accessibility focus on the settings list (${list.width}x${list.height}): screenshot taken, " +
            "described through the gateway, spoken \"${shadowOf(service.textToSpeech).lastSpokenText}\"")
    }
}

/**
 * Waits for MainApplication's start-up job: the router gets the app's policy after the icon preload,
 * then (the first time in the run) is initialized and registers its dump service.
 */
fun awaitStart(app: MainApplication) {
    // Polls every 20 ms for up to 20 s until three conditions hold together: the policy is a
    // RouterPolicy bound to this very app, the router is initialized, and the dump service key is
    // registered. Any one of them alone could be left over from an earlier test's application.
    val end = System.currentTimeMillis() + 20_000
    while ((Prinodor.getInstance().policy as? RouterPolicy)?.application !== app || !Prinodor.initialized.get() ||
        "oplus_prinodor" !in Prinodor.getInstance().services) {
        // Fails the test instead of hanging when start-up never completes.
        check(System.currentTimeMillis() < end) { "start-up did not finish" }
        Thread.sleep(20)
    }
}
