/*
 * Defines the cross-process route service in the usual Binder stub and proxy form. A caller gets a
 * proxy through asInterface; the proxy flattens a RouteRequest into a Parcel and sends it with
 * transact. In the serving process, the stub's onTransact rebuilds the request and hands it to its
 * own route or routeAsync. Both sides must agree on the transaction codes, the interface
 * descriptor, and a leading int flag that marks whether a request or response object follows. For
 * routeAsync, the caller's ITransferCallback binder travels with the request, so the serving side
 * can send the result back through it.
 */
package prinodor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import transfer.RemoteTransfer;

/**
 * Used for IPC communication between two processes, with
 * {@link ITransferCallback} for asynchronous results
 * from the other process.
 */

public interface IRemoteTransfer extends IInterface {

    RouteResponse route(RouteRequest request) throws RemoteException;

    void routeAsync(RouteRequest request, ITransferCallback callback) throws RemoteException;

    abstract class RemoteTransferStub extends Binder implements IRemoteTransfer {
        private static final String DESCRIPTOR = "com.oplus.prinodor.IRemoteTransfer";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION. Proxy and stub must use the same value
         * for each call, or onTransact falls through to the superclass.
         */
        static final int TRANSACTION_route = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_routeAsync = (IBinder.FIRST_CALL_TRANSACTION + 1);

        // read when a transaction is not handled; no default implementation is used
        public static final int NO_DEFAULT_IMPL;

        static {
            NO_DEFAULT_IMPL = 0;
        }

        public RemoteTransferStub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process finds it.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.oplus.prinodor.IRemoteTransfer
         * interface, generating a proxy if needed.
         */
        public static IRemoteTransfer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the serving process the binder is this stub itself, so it is returned directly
            // and calls skip parceling. Only a binder from another process gets wrapped in a
            // proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteTransfer))) {
                return ((IRemoteTransfer) iin);
            }
            return new RemoteTransferProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_route: {
                    // Reads the token written by writeInterfaceToken and rejects the call if it
                    // names another interface.
                    data.enforceInterface(DESCRIPTOR);
                    RouteRequest request;
                    if ((0 != data.readInt())) {
                        request = RouteRequest.CREATOR.createFromParcel(data);
                    } else {
                        request = null;
                    }
                    // The cast requires every concrete stub to be a RemoteTransfer; any other
                    // subclass fails here with ClassCastException.
                    RouteResponse _result = ((RemoteTransfer) this).route(request);
                    reply.writeNoException();
                    // After a 1 flag, the response goes out as code, message, bundle. The proxy
                    // reads it back through RouteResponse.CREATOR, so the two orders must match.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        reply.writeInt(_result.code);
                        reply.writeString(_result.message);
                        reply.writeBundle(_result.data);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_routeAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    RouteRequest request = null;
                    ITransferCallback callback = null;
                    if (0 != data.readInt()) {
                        request = RouteRequest.CREATOR.createFromParcel(data);
                    }
                    IBinder iBinder = data.readStrongBinder();
                    if (iBinder != null) {
                        // A callback that lives in this same process is used as is; otherwise
                        // calls to it go back over Binder through a proxy.
                        IInterface iInterface = iBinder.queryLocalInterface("com.oplus.prinodor.ITransferCallback");
                        callback = (iInterface != null && iInterface instanceof ITransferCallback) ?
                                (ITransferCallback) iInterface :
                                new ITransferCallback.TransferCallbackStub.TransferCallbackProxy(iBinder);
                    }
                    ((RemoteTransfer) this).routeAsync(request, callback);
                    // The reply carries no result; any response for this request has to come back
                    // through the callback's onResult.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class RemoteTransferProxy implements IRemoteTransfer {

            public IBinder remote;

            public RemoteTransferProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * sync route
             */
            @Override
            public RouteResponse route(RouteRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                RouteResponse result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        data.writeInt(1);
                        // Request fields are written as className, action, extras. The stub parses
                        // them with RouteRequest.CREATOR, which must read the same order.
                        data.writeString(request.className);
                        data.writeString(request.action);
                        data.writeBundle(request.extras);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call: the calling thread waits until the stub
                    // has written the reply.
                    boolean _status = remote.transact(RemoteTransferStub.TRANSACTION_route, data, reply, 0);
                    if (!_status) {
                        int unused = RemoteTransferStub.NO_DEFAULT_IMPL;
                    }
                    // Rethrows on this side any exception the stub recorded in the reply. On
                    // success it consumes the no-exception marker that comes before the response
                    // flag.
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        result = RouteResponse.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * async route
             */
            @Override
            public void routeAsync(RouteRequest request, ITransferCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        data.writeInt(1);
                        data.writeString(request.className);
                        data.writeString(request.action);
                        data.writeBundle(request.extras);
                    } else {
                        data.writeInt(0);
                    }
                    // The remote side receives the callback's binder, or null without a callback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 still make this call block, but only until the stub's routeAsync
                    // returns, not until the route result is ready.
                    boolean _status = remote.transact(RemoteTransferStub.TRANSACTION_routeAsync, data, reply, 0);
                    if (!_status) {
                        int unused = RemoteTransferStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
