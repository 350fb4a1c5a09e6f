/*
 * Defines the Binder contract for passing route requests between processes, with a serving Stub
 * and a client Proxy. A caller wraps a remote IBinder with Stub.asInterface and gets a Proxy. The
 * Proxy writes a descriptor token, a null marker and the request fields into a Parcel, then
 * transacts code 1 for route or 2 for routeAsync. A Stub subclass decodes these in onTransact and
 * calls its own route or routeAsync; route replies with the response, while routeAsync answers
 * later through a TransferCallback binder.
 */
package app.route;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The transfer interface used to transfer route request between apps.
 */
public interface RemoteTransfer extends IInterface {

    /**
     * Transfer a Synchronous route request
     *
     * @param request the route request
     * @return the response of the route request
     * @throws RemoteException the exception
     */
    RouteResponse route(RouteRequest request) throws RemoteException;

    /**
     * Transfer a Asynchronous route request
     *
     * @param request  the route request
     * @param callback the callback for client side hence to pass the response from resolving
     *                 the route request
     * @throws RemoteException the exception
     */
    void routeAsync(RouteRequest request, TransferCallback callback) throws RemoteException;


    /**
     * Serving-side base: subclasses implement route and routeAsync, and calls from other processes
     * reach them through onTransact on a Binder thread.
     */
    abstract class Stub extends Binder implements RemoteTransfer {

        public static final int VERSION;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same string that is used as
                // the interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.heytap.prinodor.IRemoteTransfer");
                    return true;
                }
                case 1: {
                    // Parcels whose interface token differs from the descriptor that Proxy writes
                    // are rejected.
                    data.enforceInterface("com.heytap.prinodor.IRemoteTransfer");
                    RouteRequest routeRequest;
                    // The leading int is the null marker written by Proxy: 0 means no request, and
                    // any other value means the request fields follow.
                    if (data.readInt() != 0) {
                        routeRequest = RouteRequest.CREATOR.createFromParcel(data);
                    } else {
                        routeRequest = null;
                    }
                    RouteResponse routeResponse = this.route(routeRequest);
                    reply.writeNoException();
                    // After a 1 marker the response goes out field by field as code, message,
                    // extras, so RouteResponse.CREATOR on the Proxy side must read them in that
                    // order; a null response is a lone 0.
                    if (routeResponse != null) {
                        reply.writeInt(1);
                        reply.writeInt(routeResponse.code);
                        reply.writeString(routeResponse.message);
                        reply.writeBundle(routeResponse.extras);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.heytap.prinodor.IRemoteTransfer");
                    RouteRequest routeRequest;
                    if (data.readInt() != 0) {
                        routeRequest = RouteRequest.CREATOR.createFromParcel(data);
                    } else {
                        routeRequest = null;
                    }
                    // The callback arrives as a binder; a null binder stays null and reaches
                    // routeAsync as a null callback.
                    IBinder binder = data.readStrongBinder();
                    TransferCallback callback = null;
                    if (binder != null) {
                        IInterface localInterface = binder.queryLocalInterface("com.heytap.prinodor.ITransferCallback");
                        // If the callback object lives in this process it is used directly;
                        // otherwise calls go back over Binder through a CallbackProxy.
                        if (localInterface != null && localInterface instanceof TransferCallback) {
                            callback = (TransferCallback) localInterface;
                        } else {
                            callback = new TransferCallback.CallbackStub.CallbackProxy(binder);
                        }
                    }
                    this.routeAsync(routeRequest, callback);
                    // The reply carries only the success marker, so the response can reach the
                    // caller only through the callback.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static {
            VERSION = 0;
        }

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it for
            // callers in the same process.
            attachInterface(this, "com.heytap.prinodor.IRemoteTransfer");
        }

        /**
         * In the same process the stub is returned and called directly without parcels. Otherwise
         * a Proxy wraps the binder.
         */
        public static RemoteTransfer asInterface(IBinder obj) {
            IInterface queryLocalInterface = obj.queryLocalInterface("com.heytap.prinodor.IRemoteTransfer");
            if (queryLocalInterface != null && queryLocalInterface instanceof RemoteTransfer) {
                return (RemoteTransfer) queryLocalInterface;
            }
            return new RemoteTransfer.Stub.Proxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements RemoteTransfer {

            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public RouteResponse route(RouteRequest request) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token must match the descriptor the Stub enforces, or enforceInterface
                    // throws on the serving side.
                    obtain.writeInterfaceToken("com.heytap.prinodor.IRemoteTransfer");
                    // Request fields are written by hand as componentName, action, extras after a
                    // 1 marker, so RouteRequest.CREATOR must read them back in that order; 0
                    // stands for a null request.
                    if (request != null) {
                        obtain.writeInt(1);
                        obtain.writeString(request.componentName);
                        obtain.writeString(request.action);
                        obtain.writeBundle(request.extras);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flag 0 makes this a blocking two-way call: the thread waits until the remote
                    // onTransact has written the reply.
                    if (!this.remote.transact(1, obtain, obtain2, 0)) {
                        int version = RemoteTransfer.Stub.VERSION;
                    }
                    // Rethrows an exception the remote side wrote in place of writeNoException,
                    // before any result is read.
                    obtain2.readException();
                    return obtain2.readInt() != 0 ? RouteResponse.CREATOR.createFromParcel(obtain2) : null;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void routeAsync(RouteRequest request, TransferCallback callback)
                    throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.heytap.prinodor.IRemoteTransfer");
                    if (request != null) {
                        obtain.writeInt(1);
                        obtain.writeString(request.componentName);
                        obtain.writeString(request.action);
                        obtain.writeBundle(request.extras);
                    } else {
                        obtain.writeInt(0);
                    }
                    // The callback is sent as its binder so the serving side can call back into
                    // this process; null is sent when there is no callback.
                    obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // This is also a blocking transact: it returns once the remote routeAsync has
                    // returned, not when the response is ready.
                    if (!this.remote.transact(2, obtain, obtain2, 0)) {
                        int version = RemoteTransfer.Stub.VERSION;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
