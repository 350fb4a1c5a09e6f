/*
 * Shadows Bitmap's native hardware-buffer wrapping so it returns the bitmap ScreenShadow stored
 * for that buffer. The service's screenshot path then yields real pixels. Legacy serves tests in
 * legacy graphics mode and Native serves native graphics mode, and each test config picks one.
 */
package com.oplus.viewtalk.velvorix;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;

/** Bitmap.wrapHardwareBuffer gives back the screen ScreenShadow handed over in the buffer. */
public final class ScreenBitmaps {
    @Implements(Bitmap.class)
    public static class Legacy extends ShadowLegacyBitmap {
        @Implementation
        protected static Bitmap nativeWrapHardwareBufferBitmap(HardwareBuffer buffer, long colorSpace) {
            // remove rather than get, so each buffer hands back its bitmap once and the map keeps
            // nothing after use. A buffer that was never stored gives null.
            return ScreenShadow.Companion.getBuffers().remove(buffer);
        }
    }

    /** The same under native graphics (the start command's). */
    @Implements(value = Bitmap.class, callNativeMethodsByDefault = true)
    public static class Native extends ShadowNativeBitmap {
        @Implementation
        protected static Bitmap nativeWrapHardwareBufferBitmap(HardwareBuffer buffer, long colorSpace) {
            return ScreenShadow.Companion.getBuffers().remove(buffer);
        }
    }
}
