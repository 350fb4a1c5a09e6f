/*
 * Receives the result of an accessibility screenshot and passes the callback a copied ARGB_8888
 * bitmap. The flag passed alongside is true only when the hardware buffer could be wrapped. On a
 * failed wrap or a failed capture, the callback gets null.
 */
package app.screenshot;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Bitmap;

import app.capture.BitmapCallback;
import app.icons.Logger2;

/**
 * Turns an accessibility screenshot into a software bitmap for the callback.
 */
public final class ScreenshotCallbackAdapter implements AccessibilityService.TakeScreenshotCallback {
    private final BitmapCallback callback;

    public ScreenshotCallbackAdapter(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(AccessibilityService.ScreenshotResult result) {
        Bitmap hardware = Bitmap.wrapHardwareBuffer(result.getHardwareBuffer(), result.getColorSpace());
        result.getHardwareBuffer().close();
        // A hardware bitmap can't be cropped pixel by pixel or read by the classifier: copy it.
        callback.launchDetection(hardware == null ? null : hardware.copy(Bitmap.Config.ARGB_8888, false), hardware != null);
    }

    @Override
    public void onFailure(int errorCode) {
        Logger2.d("VelvoRixService", "takeScreenshot failed: " + errorCode);
        // A failed capture still reaches the callback, with null and false, so every screenshot
        // request ends in exactly one launchDetection call.
        callback.launchDetection(null, false);
    }
}
