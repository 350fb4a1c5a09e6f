/*
 * Logs each route request's className and action at debug level under the tag Prinodor. It then
 * calls chain.proceed so the chain continues with the same request.
 */
package impl;

import android.util.Log;

import prinodor.Interceptor;
import prinodor.RouteRequest;

/**
 * The router's default chain interceptor: logs the request it is handed and passes it on.
 */
public class DefaultInterceptor implements Interceptor {
    @Override
    public void intercept(Chain chain) {
        RouteRequest request = chain.request();
        Log.d("Prinodor", "route " + request.className + " action " + request.action);
        chain.proceed();
    }
}
