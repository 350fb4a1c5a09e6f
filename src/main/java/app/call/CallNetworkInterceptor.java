/*
 * Finds a binder for the request's component through one static transfer policy. With a binder, it
 * calls the remote route, synchronously or through a callback stub depending on the chain's async
 * flag, and feeds the response to the chain's callback.
 */
package app.call;

import android.os.IBinder;
import android.os.RemoteException;

import app.log.LogSwitch;
import app.route.RemoteTransfer;
import app.route.ResultCallback;
import app.route.RouteListener;
import app.route.RouteRequest;
import app.route.RouteResponse;
import app.route.TransferCallback;
import app.support.TransferHelper;
import transfer.TransferController;

import net.eltaria.InterceptorChain;

/**
 * The chain's last step: routes the request over the binder the transfer policy finds for its
 * component; without a binder the request goes on to the end of the chain.
 */
public class CallNetworkInterceptor implements RouteListener {
    private static final TransferController POLICY = new TransferHelper(6);

    @Override
    public void onRoute(RouteListener.RouteTag routeTag) {
        InterceptorChain chain = (InterceptorChain) routeTag;
        RouteRequest request = chain.request;
        IBinder binder = POLICY.findBinder(request.componentName);
        // A missing binder is not an error here: the request moves down the chain instead.
        if (binder == null) {
            chain.proceed();
            return;
        }
        ResultCallback callback = chain.callback;
        RemoteTransfer transfer = RemoteTransfer.Stub.asInterface(binder);
        try {
            if (chain.async) {
                // The response reaches the chain's callback through this stub rather than as a
                // return value.
                transfer.routeAsync(request, new TransferCallback.CallbackStub() {
                    @Override
                    public void onTransferResult(RouteResponse response) {
                        callback.onResult(response);
                    }
                });
            } else {
                callback.onResult(transfer.route(request));
            }
        } catch (RemoteException e) {
            LogSwitch.error("CallNetworkInterceptor", "fail to route componentName = %s and exception is %s",
                    request.componentName, e.toString());
            // A RemoteException from either call still gets one answer, an error response, so the
            // caller is not left waiting.
            callback.onResult(RouteResponse.errorResponse());
        }
    }
}
