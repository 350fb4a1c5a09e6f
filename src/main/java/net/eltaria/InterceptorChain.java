/*
 * Passes a route request through an ordered list of interceptors. Each step holds its own copy of
 * the list and the position of the next interceptor to run.
 */
package net.eltaria;

import app.route.ResultCallback;
import app.route.RouteListener;
import app.route.RouteRequest;
import app.route.RouteResponse;

import java.util.ArrayList;
import java.util.List;

public class InterceptorChain implements RouteListener.RouteTag {
    public final ResultCallback callback;
    public final RouteRequest request;
    public final boolean async;
    public final int index;
    public final List<RouteListener> interceptors = new ArrayList<>();

    public InterceptorChain(List<RouteListener> list, int index, RouteRequest routeRequest, ResultCallback resultCallback, boolean async) {
        this.interceptors.addAll(list);
        this.index = index;
        this.request = routeRequest;
        this.callback = resultCallback;
        this.async = async;
    }

    /**
     * Runs the interceptor at index with a chain advanced by one. Past the end, for example index
     * 3 with three interceptors, the callback gets a failure response.
     */
    public void proceed() {
        if (this.index < this.interceptors.size()) {
            this.interceptors.get(this.index).onRoute(new InterceptorChain(this.interceptors, this.index + 1, this.request, this.callback, this.async));
            return;
        }
        this.callback.onResult(RouteResponse.failure());
    }
}
