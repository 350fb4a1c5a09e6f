/*
 * A chain step that only logs the component and action of the request it sees, then hands it on.
 */
package app.call;

import app.log.LogSwitch;
import app.route.RouteListener;
import app.route.RouteRequest;

import net.eltaria.InterceptorChain;

/**
 * The chain's default step: logs a request no local handler or provider took, and passes it on.
 */
public class CallDefaultInterceptor implements RouteListener {

    @Override
    public void onRoute(RouteListener.RouteTag routeTag) {
        InterceptorChain chain = (InterceptorChain) routeTag;
        RouteRequest request = chain.request;
        LogSwitch.log("CallDefaultInterceptor", "Component(%s).Action(%s) has no local handler",
                request.componentName, request.action);
        // This step never answers the request's callback; proceeding leaves that to later steps.
        chain.proceed();
    }
}
