/*
 * Binder contract for returning a route response from the process that handled an asynchronous
 * request to the process that sent it. The sender passes a CallbackStub subclass as a binder
 * through RemoteTransfer's routeAsync. The handler wraps that binder in a CallbackProxy, whose
 * onTransferResult parcels the response under transaction code 1. The stub's onTransact then
 * decodes it and calls the sender's own onTransferResult.
 */
package app.route;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The aidl call back used in cross-apps route request transfer.
 */
public interface TransferCallback extends IInterface {

    /**
     * Callback invoked when a cross-apps transfer routeReqeust is processed.
     *
     * @param response the response of the route request
     * @throws RemoteException RemoteException
     */
    void onTransferResult(RouteResponse response) throws RemoteException;


    /**
     * Receiving side: subclasses implement onTransferResult, and results from another process
     * arrive through onTransact on a Binder thread.
     */
    abstract class CallbackStub extends Binder implements TransferCallback {

        public static final int VERSION;

        static {
            VERSION = 0;
        }

        public CallbackStub() {
            // Registering the descriptor lets RemoteTransfer.Stub find this object by
            // queryLocalInterface and call it directly when both ends share a process.
            attachInterface(this, "com.heytap.prinodor.ITransferCallback");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            RouteResponse routeResponse;
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("com.heytap.prinodor.ITransferCallback");
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface("com.heytap.prinodor.ITransferCallback");
                // A 0 marker means a null response; otherwise the fields follow as CallbackProxy
                // wrote them.
                if (data.readInt() != 0) {
                    routeResponse = RouteResponse.CREATOR.createFromParcel(data);
                } else {
                    routeResponse = null;
                }
                onTransferResult(routeResponse);
                reply.writeNoException();
                return true;
            }
        }

        public static class CallbackProxy implements TransferCallback {
            public IBinder remote;

            public CallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onTransferResult(RouteResponse response) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.heytap.prinodor.ITransferCallback");
                    if (response != null) {
                        obtain.writeInt(1);
                        // Written as code, message, extras after a 1 marker; RouteResponse.CREATOR
                        // on the receiving side must read them in that order.
                        obtain.writeInt(response.code);
                        obtain.writeString(response.message);
                        obtain.writeBundle(response.extras);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flag 0 blocks until the other side's onTransferResult has returned.
                    if (!this.remote.transact(1, obtain, obtain2, 0)) {
                        int version = CallbackStub.VERSION;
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
