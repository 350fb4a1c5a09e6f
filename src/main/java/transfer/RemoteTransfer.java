/*
 * Binder stub on the serving side. route runs a request through Prinodor and returns its response.
 * routeAsync enqueues the request and forwards the response to the caller's callback when it
 * arrives.
 */
package transfer;

import android.os.RemoteException;

import logging.Logger;
import prinodor.IRemoteTransfer;
import prinodor.ITransferCallback;
import prinodor.Prinodor;
import prinodor.RouteRequest;
import prinodor.RouteResponse;

/**
 * The router's binder server: routes each request it receives through Prinodor, and returns the
 * response or sends it back through the caller's ITransferCallback.
 */
public class RemoteTransfer extends IRemoteTransfer.RemoteTransferStub {

    @Override
    public RouteResponse route(RouteRequest request) {
        return Prinodor.createRequest(request).execute();
    }

    @Override
    public void routeAsync(RouteRequest request, ITransferCallback callback) {
        Prinodor.createRequest(request).enqueue(response -> {
            try {
                // A RemoteException, for example from a caller whose process has died, is logged
                // rather than thrown, because no caller is waiting on this thread to receive it.
                callback.onResult(response);
            } catch (RemoteException e) {
                Logger.log("Prinodor->RemoteTransfer", "failed to asyncCall and exception is %s", e.toString());
            }
        });
    }
}
