/*
 * Carries a request through an interceptor chain to its handler, either on the caller's thread or
 * on the dispatcher. Each Step rebuilds the chain from the router's current interceptors plus its
 * chain interceptor. It calls the interceptor at its index with the next Step, and past the end it
 * looks up the handler by className. execute collects the response through a one-slot array.
 * enqueue wraps the callback in a RouteJob, which the dispatcher runs and is then told has
 * finished.
 */
package core;

import java.util.ArrayList;
import java.util.List;

import prinodor.Dispatcher;
import prinodor.Interceptor;
import prinodor.Prinodor;
import prinodor.RouteCallback;
import prinodor.RouteHandler;
import prinodor.RouteRequest;
import prinodor.RouteResponse;

/**
 * One request on its dispatcher. It passes through the router's interceptors, then its chain
 * interceptor, then reaches the RouteHandler registered under the request's className; an unknown
 * className or a failing handler gives an error response.
 */
public class RouteTask {
    public final Dispatcher dispatcher;
    public final RouteRequest request;

    public RouteTask(Dispatcher dispatcher, RouteRequest request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    /**
     * Routes on the calling thread through the handler's handle; null when an interceptor stops
     * the request.
     */
    public RouteResponse execute() {
        // The lambda can only write into an array element. The chain runs synchronously, so the
        // slot is filled before the return unless an interceptor never proceeds.
        RouteResponse[] result = new RouteResponse[1];
        new Step(0, response -> result[0] = response, false).proceed();
        return result[0];
    }

    /**
     * Routes on the dispatcher's pool through the handler's handleAsync.
     */
    public void enqueue(RouteCallback callback) {
        // finish with false puts a job into pending and promotes it, which is how a job starts.
        dispatcher.finish(new RouteJob(callback), false);
    }

    public class RouteJob implements Runnable {
        public final RouteCallback callback;

        public RouteJob(RouteCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // The finally block tells the dispatcher this job ended even when a step throws.
            try {
                new Step(0, callback, true).proceed();
            } finally {
                dispatcher.finish(this, true);
            }
        }
    }

    /**
     * The chain at one position: the router's interceptors in order, then its chain interceptor.
     */
    public class Step implements Interceptor.Chain {
        private final int index;
        private final RouteCallback callback;
        private final boolean async;

        Step(int index, RouteCallback callback, boolean async) {
            this.index = index;
            this.callback = callback;
            this.async = async;
        }

        @Override
        public RouteRequest request() {
            return request;
        }

        @Override
        public void proceed() {
            Prinodor router = Prinodor.getInstance();
            // The chain is rebuilt on every step. Example: with two interceptors, indexes 0 and 1
            // are interceptors, 2 is the chain interceptor, and 3 reaches the handler.
            List<Interceptor> chain = new ArrayList<>(router.interceptors);
            chain.add(router.chainInterceptor);
            if (index < chain.size()) {
                chain.get(index).intercept(new Step(index + 1, callback, async));
                return;
            }
            RouteHandler handler = router.handlers.get(request.className);
            // An unregistered className ends the chain with a NOT_FOUND response that names it.
            if (handler == null) {
                callback.onResult(new RouteResponse(RouteResponse.NOT_FOUND,
                        "no handler for " + request.className, null));
                return;
            }
            RouteResponse response;
            try {
                // handleAsync receives the callback itself, so it is not called here. A
                // RuntimeException thrown synchronously from handleAsync still becomes an ERROR
                // response.
                if (async) {
                    handler.handleAsync(request, callback);
                    return;
                }
                response = handler.handle(request);
            } catch (RuntimeException e) {
                response = new RouteResponse(RouteResponse.ERROR, e.toString(), null);
            }
            callback.onResult(response);
        }
    }
}
