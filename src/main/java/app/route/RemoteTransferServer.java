/*
 * Answers RemoteTransfer binder calls with the router's one shared dispatcher. route hands its
 * RealCall a ResultHolder and returns what the holder contains once enqueue comes back. routeAsync
 * wraps the call in an AsyncCall whose result goes to the caller's TransferCallback.
 */
package app.route;

import android.os.RemoteException;

import app.log.LogSwitch;
import net.eltaria.RealCall;

/**
 * The router's binder server: runs each request it receives through a RealCall on the router's
 * dispatcher, and returns the response or sends it back through the caller's TransferCallback.
 */
public class RemoteTransferServer extends RemoteTransfer.Stub {

    @Override
    public RouteResponse route(RouteRequest request) {
        RealCall.ResultHolder holder = new RealCall.ResultHolder();
        new RealCall(Prinodor.getInstance().dispatcher, request).enqueue(holder, false);
        return holder.result;
    }

    @Override
    public void routeAsync(RouteRequest request, TransferCallback callback) {
        RouteDispatcher dispatcher = Prinodor.getInstance().dispatcher;
        RealCall call = new RealCall(dispatcher, request);
        // onCallFinished with false puts a new call into pending and starts it.
        dispatcher.onCallFinished(call.new AsyncCall(response -> {
            try {
                // A RemoteException here means the caller's binder can no longer be reached. It is
                // logged, not rethrown, so it never reaches the dispatcher.
                callback.onTransferResult(response);
            } catch (RemoteException e) {
                LogSwitch.error("RemoteTransferServer", "failed to send the result of %s: %s",
                        request.componentName, e.toString());
            }
        }), false);
    }
}
