package app.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import provider.ProviderContract;
import app.capture.BitmapCallback;
import kotlinx.coroutines.BuildersKt;
import app.velvorix.RecognizeAndBroadcastTask;
import app.log.LogSwitch;
import app.route.ResultCallback;
import app.route.RouteRequest;
import app.route.RouteResponse;
import kotlinx.coroutines.CoroutineStart;
import event.EventBuilder;
import kotlin.coroutines.EmptyCoroutineContext;

import com.oplus.viewtalk.velvorix.VelvoRixService;

/**
 * Shared by unrelated callbacks. The fields hold a RouteRequest and ResultCallback, an EventBuilder and
 * Context, or an VelvoRixService and Rect, and a cast fails if the wrong pair was stored.
 */
public final class CallProviderLogInterceptor implements ResultCallback, BitmapCallback {

    // Captured values; their types depend on which callback method is used.
    public final Object request;
    public final Object next;

    public CallProviderLogInterceptor(Object request, Object next) {
        this.request = request;
        this.next = next;
    }

    @Override
    public void onResult(RouteResponse response) {
        RouteRequest request = (RouteRequest) this.request;
        ResultCallback next = (ResultCallback) this.next;
        LogSwitch.debug("CallProviderInterceptor",
                "Component(%s).Action(%s) response : %s", new Object[]{request.componentName, request.action, response});
        next.onResult(response);
    }

    /**
     * Builds a message naming both values; a null value appears as "null".
     */
    public Object describeError() {
        EventBuilder bean = (EventBuilder) this.request;
        Context context = (Context) this.next;
        Uri uri = ProviderContract.contentUri;
        StringBuilder sb = new StringBuilder();
        sb.append("AtomAgent add Task error -- bean or context is null--");
        sb.append(bean);
        sb.append(",");
        sb.append(context);
        return sb.toString();
    }

    public void launchDetection(Bitmap bitmap, boolean b) {
        VelvoRixService service = (VelvoRixService) this.request;
        Rect rect = (Rect) this.next;
        boolean z = b;
        // Nothing is launched unless the flag is set and a bitmap arrived; otherwise the previous
        // speakJob reference is replaced.
        if (!z || bitmap == null) {
            return;
        }
        service.speakJob = BuildersKt.launch(service.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RecognizeAndBroadcastTask(bitmap, rect, service).run(continuation));
    }
}
