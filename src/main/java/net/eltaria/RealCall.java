package net.eltaria;

import app.call.CallComponentInterceptor;
import app.call.CallDefaultInterceptor;
import app.call.CallNetworkInterceptor;
import app.call.CallProviderInterceptor;
import app.log.LogSwitch;
import app.route.Prinodor;
import app.route.ResultCallback;
import app.route.RouteDispatcher;
import app.route.RouteListener;
import app.route.RouteRequest;
import app.route.RouteResponse;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RealCall {
    public AtomicBoolean canceled = new AtomicBoolean(false);
    public final RouteDispatcher dispatcher;
    public final RouteRequest request;

    public RealCall(RouteDispatcher routeDispatcher, RouteRequest routeRequest) {
        this.dispatcher = routeDispatcher;
        this.request = routeRequest;
    }

    public class AsyncCall implements Runnable {
        public final ResultCallback responseCallback;

        public AsyncCall(ResultCallback resultCallback) {
            this.responseCallback = resultCallback;
        }

        @Override // java.lang.Runnable
        public void run() {
            boolean success;
            try {
                try {
                    // An Exception becomes a failure response to the callback. The dispatcher is
                    // told the call finished on every path, so a failed call is not run again.
                    RealCall.this.enqueue(this.responseCallback, true);
                    success = true;
                } catch (Exception e) {
                    LogSwitch.log("RealCall", "AsyncCall run failed and exception is %s", e.toString());
                    this.responseCallback.onResult(RouteResponse.failure());
                    success = false;
                }
            } catch (Throwable throwable) {
                // Errors that are not Exceptions skip the callback, but the dispatcher still
                // records the finish before the error is rethrown.
                RealCall.this.dispatcher.onCallFinished(this, true);
                throw throwable;
            }
            RealCall.this.dispatcher.onCallFinished(this, true);
        }
    }

    public final void enqueue(ResultCallback resultCallback, boolean async) {
        // Copying first keeps the shared global list unchanged. Global interceptors always run
        // before the four built-in ones, which run in the order added: component, provider,
        // default, network.
        ArrayList interceptors = new ArrayList(Prinodor.getInstance().interceptors);
        interceptors.add(new CallComponentInterceptor());
        interceptors.add(new CallProviderInterceptor());
        interceptors.add(new CallDefaultInterceptor());
        interceptors.add(new CallNetworkInterceptor());
        ArrayList chainInterceptors = new ArrayList();
        chainInterceptors.addAll(interceptors);
        if (chainInterceptors.size() > 0) {
            // The first interceptor gets a chain that already points at the next one.
            InterceptorChain chain = new InterceptorChain(chainInterceptors, 1, this.request, resultCallback, async);
            ((RouteListener) chainInterceptors.get(0)).onRoute(chain);
        } else {
            resultCallback.onResult(RouteResponse.failure());
        }
    }

    /**
     * Keeps only the last response delivered. result stays null until onResult runs, and a later
     * call overwrites an earlier one.
     */
    public static class ResultHolder implements ResultCallback {
        public RouteResponse result = null;

        public ResultHolder() {
        }

        @Override
        public void onResult(RouteResponse routeResponse) {
            this.result = routeResponse;
        }
    }
}
