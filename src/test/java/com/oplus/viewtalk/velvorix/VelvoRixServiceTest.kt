/*
 * Tests VelvoRixService's path from accessibility focus to speech. A focused image node in a
 * selected app leads to a screenshot, a description through the test gateway, and TTS playback
 * under audio focus. setUp hosts the gateway, installs one app, stores an empty exclusion set,
 * turns touch exploration on and paints a known screen, so every test starts from the same state.
 * Each test assigns service, which disconnect unbinds and destroys.
 */
package com.oplus.viewtalk.velvorix

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.media.AudioAttributes
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import app.settings.SettingsRepository
import app.velvorix.AudioFocusListener
import apps.AppSelectListRepository
import datastore.dataStore
import datastore.saveData
import kotlinx.coroutines.runBlocking
import ocr.TestGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScreenShadow::class, ScreenBitmaps.Legacy::class])
class VelvoRixServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The picture's bounds on the screen, 300 x 300 px. Tests pass them to focus() as the node's
     * bounds.
     */
    private val image = Rect(40, 100, 340, 400)
    private lateinit var service: VelvoRixService

    private fun install(pkg: String) {
        val info = ResolveInfo()
        info.activityInfo = ActivityInfo().apply {
            packageName = pkg
            name = "$pkg.Main"
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = pkg }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
    }

    /**
     * Writes both settings synchronously so the service reads them when it connects.
     */
    private fun store(excluded: Set<String>, ocr: Boolean = false) = runBlocking {
        app.dataStore.saveData(AppSelectListRepository.listKey, excluded)
        app.dataStore.saveData(SettingsRepository.key, ocr)
    }

    private fun spoken(service: VelvoRixService) = shadowOf(service.textToSpeech).spokenTextList

    @Before
    fun setUp() {
        TestGateway.hostIt()
        install("com.test.gallery")
        store(emptySet())
        touchExploration(true)
        // A white screen with a black picture holding a green square and a blue text line.
        ScreenShadow.screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            // The green square (x 100..250, y 150..230) and the blue line (x 80..300, y 300..315)
            // both lie inside the black picture.
            for (y in image.top until image.bottom) for (x in image.left until image.right) {
                setPixel(x, y, when {
                    y in 150..230 && x in 100..250 -> Color.GREEN
                    y in 300..315 && x in 80..300 -> Color.BLUE
                    else -> Color.BLACK
                })
            }
        }
        // The companion state outlives each test, so the counter is reset here.
        ScreenShadow.requests = 0
    }

    @After
    fun disconnect() {
        // Unbinding and destroying stops the service's work before the next test.
        service.onUnbind(null)
        service.onDestroy()
    }

    @Test
    fun focusedImageIsDescribedThroughTheGatewayAndSpokenAtTheSystemRate() {
        store(emptySet(), ocr = true)
        // The system speech rate the service is expected to hand to TTS.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.TTS_DEFAULT_RATE, 150)
        service = connectService()
        assertTrue(awaitUntil { "com.test.gallery" in selectedPackages(service) })
        focus(service, "com.test.gallery", image)
        assertTrue(awaitUntil { spoken(service).isNotEmpty() })
        // 151x81 and 221x16 are the inclusive sizes of the painted green and blue rectangles, for
        // example 250 - 100 + 1 = 151.
        assertEquals(listOf("Image: black green Text in image: [green text 151x81 at 48,38, blue text 221x16 at 28,188]"),
            spoken(service))
        val tts = service.textToSpeech!!
        // mParams is the TTS object's private bundle. A rate of 150 there shows the system rate
        // was applied.
        assertEquals(150, ReflectionHelpers.getField<android.os.Bundle>(tts, "mParams").getInt("rate"))
        // Focus is held while the utterance plays and released after it.
        val audio = shadowOf(service.audioManager)
        // Focus is abandoned after the utterance ends, so waiting for that confirms the whole
        // request-then-release cycle.
        assertTrue(awaitUntil { audio.lastAbandonedAudioFocusListener != null })
        assertEquals(AudioFocusListener.INSTANCE, audio.lastAudioFocusRequest.listener)
        assertSame(AudioFocusListener.INSTANCE, audio.lastAbandonedAudioFocusListener)
    }

    @Test
    fun smallHiddenOrTextNodesUnselectedAppsAndTouchExplorationOffCaptureNothing() {
        install("com.test.notes")
        store(setOf("com.test.notes"))
        service = connectService()
        assertTrue(awaitUntil { "com.test.gallery" in selectedPackages(service) })
        // Five focus events that must all be ignored: small bounds, a TextView, an invisible node,
        // an excluded app, and an image while touch exploration is off.
        focus(service, "com.test.gallery", Rect(0, 0, 223, 400))
        focus(service, "com.test.gallery", image, "android.widget.TextView")
        focus(service, "com.test.gallery", image, visible = false)
        focus(service, "com.test.notes", image)
        touchExploration(false)
        focus(service, "com.test.gallery", image)
        assertEquals(0, ScreenShadow.requests)
        touchExploration(true)
        focus(service, "com.test.gallery", image)
        // Only a visible image in a selected app, with exploration on, takes a screenshot.
        assertEquals(1, ScreenShadow.requests)
        // A new focus cancels the running recognition, so nothing is spoken for the first.
        val first = service.speakJob!!
        focus(service, "com.test.gallery", Rect(0, 0, 10, 10))
        assertTrue(first.isCancelled)
    }

    @Test
    fun speechWaitsUntilOtherAudioStops() {
        service = connectService()
        assertTrue(awaitUntil { "com.test.gallery" in selectedPackages(service) })
        val music = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()
        // Reports media playing, which makes the service hold its text instead of speaking it.
        shadowOf(service.audioManager).setActivePlaybackConfigurationsFor(listOf(music), true)
        focus(service, "com.test.gallery", image)
        assertTrue(awaitUntil { service.speechText != null })
        // A fixed wait shows that the held text stays unspoken while media plays.
        Thread.sleep(700)
        assertEquals(emptyList<String>(), spoken(service))
        shadowOf(service.audioManager).setActivePlaybackConfigurationsFor(emptyList(), true)
        assertTrue(awaitUntil { spoken(service).isNotEmpty() })
        // OCR is off in this test, so only the image description is spoken, with no text part.
        assertEquals(listOf("Image: black green"), spoken(service))
        // startPlay clears the held text after speak() returns, on its own thread.
        assertTrue(awaitUntil { service.speechText == null })
    }

    @Test
    fun selectedAppsFollowTheStoredSetAndInstalls() {
        service = connectService()
        // The service's own package is expected in the set alongside the installed gallery.
        assertTrue(awaitUntil { selectedPackages(service) == setOf(app.packageName, "com.test.gallery") })
        // Excluding gallery in the store drops it from the set without reconnecting.
        store(setOf("com.test.gallery"))
        assertTrue(awaitUntil { selectedPackages(service) == setOf(app.packageName) })
        install("com.test.maps")
        // The package-added broadcast makes the service re-read installed apps. Maps is not
        // excluded, so it joins the set while gallery stays out.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.maps")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf(app.packageName, "com.test.maps"), selectedPackages(service))
    }
}
