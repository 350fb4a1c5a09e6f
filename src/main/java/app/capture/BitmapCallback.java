/*
 * Callers should test success before touching the bitmap, which is null otherwise.
 */
package app.capture;

import android.graphics.Bitmap;

/**
 * Receives a captured bitmap; success is false (and bitmap null) when nothing was captured.
 */
public interface BitmapCallback {
    void launchDetection(Bitmap bitmap, boolean success);
}
