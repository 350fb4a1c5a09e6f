/*
 * Callback for a capture request. When it reports a region, it takes a screenshot through the
 * service and passes the result to a CallProviderLogInterceptor built for that region.
 */
package app.velvorix;

import android.graphics.Rect;

import app.call.CallProviderLogInterceptor;
import app.capture.ScreenshotRequester;
import kotlin.jvm.internal.Intrinsics;
import app.screenshot.ScreenshotCallbackAdapter;

import com.oplus.viewtalk.velvorix.VelvoRixService;

public final class ScreenshotCallbackImpl implements ScreenshotRequester.ScreenshotCallback {
    public final VelvoRixService service;

    public ScreenshotCallbackImpl(VelvoRixService velvoRixService) {
        this.service = velvoRixService;
    }

    public void onCaptureResult(Rect rect, int status) {
        VelvoRixService velvoRixService = this.service;
        Intrinsics.checkNotNullParameter(velvoRixService, "this$0");
        // Only a non-null rect together with status 0 triggers the screenshot. Any other status,
        // or a null rect, is ignored without a log.
        if (rect != null && status == 0) {
            CallProviderLogInterceptor callProviderLogInterceptor = new CallProviderLogInterceptor(velvoRixService, rect);
            // Passes 0 and the service's main executor, so the adapter's callbacks run on the main
            // thread.
            velvoRixService.takeScreenshot(0, velvoRixService.getMainExecutor(), new ScreenshotCallbackAdapter(callProviderLogInterceptor));
        }
    }
}
