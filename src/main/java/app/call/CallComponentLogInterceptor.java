/*
 * Wraps a result callback so each response is logged with the request's component and action, then
 * forwarded to the wrapped callback.
 */
package app.call;

import app.log.LogSwitch;
import app.route.ResultCallback;
import app.route.RouteRequest;
import app.route.RouteResponse;

public final class CallComponentLogInterceptor implements ResultCallback {

    public final RouteRequest component;
    public final ResultCallback next;

    @Override
    public final void onResult(RouteResponse response) {
        LogSwitch.debug("CallComponentInterceptor", "Component(%s)"
                + ".Action(%s) response : %s", new Object[]{component.componentName, component.action, response});
        // The response is passed on as received, with no transformation.
        next.onResult(response);
    }

    public CallComponentLogInterceptor(RouteRequest component, ResultCallback next) {
        this.component = component;
        this.next = next;
    }
}
