/*
 * Holds only the callback type through which a capture request reports its area and status.
 */
package app.capture;

import android.graphics.Rect;

/**
 * Requests a capture of a screen area.
 */
public final class ScreenshotRequester {
    public interface ScreenshotCallback {
        /** Status 0 means the area is to be captured. */
        void onCaptureResult(Rect rect, int status);
    }
}
