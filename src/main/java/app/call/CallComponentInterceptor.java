/*
 * Hands a routed request to the component handler registered under its component name, or passes
 * it down the interceptor chain when no handler is registered. Async chains dispatch with a
 * logging wrapper that forwards to the chain's callback. Synchronous chains resolve immediately,
 * log the response and deliver it to that callback here.
 */
package app.call;

import app.log.LogSwitch;
import app.route.Prinodor;
import app.route.ResultCallback;
import app.route.RouteHandler;
import app.route.RouteListener;
import app.route.RouteRequest;
import app.route.RouteResponse;

import net.eltaria.InterceptorChain;

public class CallComponentInterceptor implements RouteListener {

    @Override
    public void onRoute(RouteListener.RouteTag routeTag) {
        InterceptorChain chain = (InterceptorChain) routeTag;
        RouteRequest request = chain.request;
        String componentName = request.componentName;
        RouteHandler handler = Prinodor.getInstance().registry.routeHandlers.get(componentName);
        if (handler != null) {
            ResultCallback callback = chain.callback;
            // Async calls dispatch and log through a wrapping callback; other
            // calls resolve synchronously and are logged and delivered here.
            if (chain.async) {
                ResultCallback logInterceptor = new CallComponentLogInterceptor(request, callback);
                handler.dispatch(request, logInterceptor);
            } else {
                RouteResponse response = handler.resolve(request);
                LogSwitch.debug("CallComponentInterceptor", "Component(%s).Action(%s) response : %s",
                        new Object[]{request.componentName, request.action, response});
                callback.onResult(response);
            }
        } else {
            // No handler is registered under this name, so the request moves on to the next
            // interceptor instead of being answered here.
            chain.proceed();
        }
    }
}
