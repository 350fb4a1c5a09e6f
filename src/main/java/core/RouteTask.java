package core;

import prinodor.Dispatcher;
import prinodor.Interceptor;
import prinodor.Prinodor;
import prinodor.RouteRequest;

/**
 * One request on its dispatcher; its RouteJob hands the request to the router's chain interceptor.
 */
public class RouteTask implements Interceptor.Chain {
    public final Dispatcher dispatcher;
    public final RouteRequest request;

    public RouteTask(Dispatcher dispatcher, RouteRequest request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    public class RouteJob implements Runnable {
        @Override
        public void run() {
            try {
                Prinodor.getInstance().chainInterceptor.intercept(RouteTask.this);
            } finally {
                dispatcher.finish(this, true);
            }
        }
    }
}
