/*
 * Drives VelvoRixService under Robolectric the way the system would. connectService builds and
 * connects it with speech ready, touchExploration switches the accessibility manager, focus
 * delivers an accessibility-focus event for one node, and awaitUntil pumps the main looper.
 * ScreenShadow answers the service's screenshot request with the bitmap held in its companion. The
 * companion outlives each test, so tests set screen and reset requests in their setup.
 */
package com.oplus.viewtalk.velvorix

import android.accessibilityservice.AccessibilityService
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.Rect
import android.hardware.HardwareBuffer
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccessibilityService
import org.robolectric.util.ReflectionHelpers
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.Executor

/**
 * The host side of the service under Robolectric: the system's screenshot of the display is
 * [screen] (Robolectric's own is a blank 1x1 buffer), handed over as a hardware buffer that
 * Bitmap.wrapHardwareBuffer turns back into the screen (ScreenBitmaps).
 */
@Implements(AccessibilityService::class)
class ScreenShadow : ShadowAccessibilityService() {
    @Implementation
    override fun takeScreenshot(displayId: Int, executor: Executor, callback: AccessibilityService.TakeScreenshotCallback) {
        // Counts screenshot requests so tests can assert that ignored focus events asked for none.
        requests++
        val buffer = HardwareBuffer.create(screen.width, screen.height, HardwareBuffer.RGBA_8888, 1,
            HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE)
        buffers[buffer] = screen
        // ScreenshotResult is built by reflection from the buffer, an sRGB colour space and a
        // timestamp of 0.
        val result = ReflectionHelpers.callConstructor(AccessibilityService.ScreenshotResult::class.java,
            ReflectionHelpers.ClassParameter.from(HardwareBuffer::class.java, buffer),
            ReflectionHelpers.ClassParameter.from(ColorSpace::class.java, ColorSpace.get(ColorSpace.Named.SRGB)),
            ReflectionHelpers.ClassParameter.from(Long::class.javaPrimitiveType, 0L))
        // The result is delivered through the caller's executor, so the service's callback runs on
        // the thread it chose.
        executor.execute { callback.onSuccess(result) }
    }

    companion object {
        var screen: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        var requests = 0
        /**
         * IdentityHashMap keys by reference, so each buffer maps to exactly its own screen. It is
         * synchronized because the bitmap shadow may read it from another thread.
         */
        val buffers: MutableMap<HardwareBuffer, Bitmap> = Collections.synchronizedMap(IdentityHashMap())
    }
}

/** Creates and connects the service the way the system does, with its speech engine ready. */
fun connectService(): VelvoRixService {
    val service = Robolectric.buildService(VelvoRixService::class.java).create().get()
    // onServiceConnected is invoked by reflection, as the system would after binding.
    ReflectionHelpers.callInstanceMethod<Unit>(service, "onServiceConnected")
    // Reports the TTS engine as initialized so that speak calls go through.
    shadowOf(service.textToSpeech).onInitListener.onInit(TextToSpeech.SUCCESS)
    return service
}

/**
 * Reads the private field by reflection. The service checks each focus event's package against
 * this set.
 */
fun selectedPackages(service: VelvoRixService) = ReflectionHelpers.getField<Set<String>>(service, "selectedPackages")

fun touchExploration(on: Boolean) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(AccessibilityManager::class.java)
    shadowOf(manager).setTouchExplorationEnabled(on)
}

/** Accessibility focus moved to a node of the given class and bounds in the app pkg. */
fun focus(service: VelvoRixService, pkg: String, bounds: Rect, className: String = "android.widget.ImageView", visible: Boolean = true) {
    val node = AccessibilityNodeInfo.obtain().apply {
        setBoundsInScreen(bounds)
        // Tests pass false here to show that hidden nodes are skipped.
        isVisibleToUser = visible
    }
    val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED).apply {
        packageName = pkg
        this.className = className
    }
    shadowOf(event).setSourceNode(node)
    service.onAccessibilityEvent(event)
    // Runs the main-looper work the event posted before returning.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main looper until check holds, for at most 15 s. */
fun awaitUntil(check: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 15_000
    while (!check()) {
        // Returns false on timeout instead of failing, so callers wrap it in assertTrue.
        if (System.currentTimeMillis() > end) return false
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return true
}
