/*
 * Carries a route result back to the caller across processes, using the same stub and proxy scheme
 * as IRemoteTransfer. The serving side holds a TransferCallbackProxy and calls onResult, which
 * parcels the response and sends it. The caller's TransferCallbackStub subclass receives it in
 * onTransact and passes the rebuilt RouteResponse to its own onResult.
 */
package prinodor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Used for IPC communication between two processes.
 *
 * @see IRemoteTransfer
 */
public interface ITransferCallback extends IInterface {

    void onResult(RouteResponse result) throws RemoteException;

    abstract class TransferCallbackStub extends Binder implements ITransferCallback {
        private final static String DESCRIPTOR = "com.oplus.prinodor.ITransferCallback";
        final static int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        // read when a transaction is not handled; no default implementation is used
        public static final int NO_DEFAULT_IMPL;

        static {
            NO_DEFAULT_IMPL = 0;
        }

        public TransferCallbackStub() {
            // Attaching under the descriptor lets the routeAsync handler in IRemoteTransfer find a
            // same-process callback through queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * execute the specific method declared in class
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    RouteResponse result = null;
                    if ((0 != data.readInt())) {
                        result = RouteResponse.CREATOR.createFromParcel(data);
                    }
                    // Runs on the Binder thread that received the call. The result is null when
                    // the sender passed null.
                    this.onResult(result);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class TransferCallbackProxy implements ITransferCallback {
            public IBinder remote;

            public TransferCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * send the result of the server to client caller from other process
             */
            @Override
            public void onResult(RouteResponse result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        data.writeInt(1);
                        // After the 1 flag, the response is written as code, message, bundle, the
                        // same layout the route reply uses. It is read back through
                        // RouteResponse.CREATOR.
                        data.writeInt(result.code);
                        data.writeString(result.message);
                        data.writeBundle(result.data);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the sender block until the receiving stub's onResult has
                    // returned.
                    boolean _status = remote.transact(TransferCallbackStub.TRANSACTION_onResult, data, reply, 0);
                    if (!_status) {
                        int unused = TransferCallbackStub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even if transact throws, for example when
                    // the receiving process has died.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
