package app.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import app.atom.AtomAgent;
import app.capture.BitmapCallback;
import app.coroutine.CoroutineLauncher;
import app.velvorix.RecognizeAndBroadcastTask;
import app.log.LogSwitch;
import app.route.ResultCallback;
import app.route.RouteRequest;
import app.route.RouteResponse;
import app.scope.TaskScope;
import app.task.TaskBean;

import com.oplus.viewtalk.velvorix.VelvoRixService;

/**
 * Shared by unrelated callbacks. The fields hold a RouteRequest and ResultCallback, a TaskBean and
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
        TaskBean bean = (TaskBean) this.request;
        Context context = (Context) this.next;
        Uri uri = AtomAgent.URI;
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
        int i = VelvoRixService.defaultValue;
        // Nothing is launched unless the flag is set and a bitmap arrived; otherwise the previous
        // speakJob reference is replaced.
        if (!z || bitmap == null) {
            return;
        }
        service.speakJob = CoroutineLauncher.launch((TaskScope) service.scope.getValue(), null, 0, new RecognizeAndBroadcastTask(bitmap, rect, service, null), 3, null);
    }
}
