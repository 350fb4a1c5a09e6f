package impl;

import android.util.Log;

import core.RouteTask;
import prinodor.Interceptor;

/**
 * The router's default chain interceptor: logs the request it is handed.
 */
public class DefaultInterceptor implements Interceptor {
    @Override
    public void intercept(Chain chain) {
        if (chain instanceof RouteTask) {
            RouteTask task = (RouteTask) chain;
            Log.d("Prinodor", "route " + task.request.className + " action " + task.request.action);
        }
    }
}
