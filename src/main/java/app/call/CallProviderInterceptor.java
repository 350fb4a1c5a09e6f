/*
 * Serves a routed request from a provider registered under its component name, and passes the
 * request to the next interceptor when no provider is registered. The provider dispatches
 * asynchronously or resolves synchronously to match the chain. Any exception from the provider is
 * logged and turned into an error response for the chain's callback.
 */
package app.call;

import app.log.LogSwitch;
import app.route.Prinodor;
import app.route.ResultCallback;
import app.route.RouteHandler;
import app.route.RouteListener;
import app.route.RouteResponse;

import net.eltaria.InterceptorChain;

public class CallProviderInterceptor implements RouteListener {

    @Override
    public void onRoute(RouteListener.RouteTag routeTag) {
        InterceptorChain chain = (InterceptorChain) routeTag;
        String componentName = chain.request.componentName;
        if (Prinodor.getInstance().registry.providers.get(componentName) != null) {
            ResultCallback callback = chain.callback;
            RouteHandler provider = Prinodor.getInstance().registry.providers.get(componentName);
            try {
                if (chain.async) {
                    provider.dispatch(chain.request, callback);
                } else {
                    callback.onResult(provider.resolve(chain.request));
                }
            } catch (Exception exception) {
                LogSwitch.error("CallProviderInterceptor", "fail to run static provider with "
                        + "componentName = %s and exception is %s", componentName, exception.toString());
                callback.onResult(RouteResponse.errorResponse());
            }
        } else {
            chain.proceed();
        }
    }
}
