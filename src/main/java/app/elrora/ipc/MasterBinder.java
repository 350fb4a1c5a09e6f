/*
 * Binder stub that handles two transactions itself. The interface query replies with the
 * descriptor string. Transaction 4 checks the caller's interface token, then replies with a
 * no-exception header followed by this process's uid. Every other code goes to Binder's default
 * handling. The constructor registers this object under the same descriptor, so local lookups of
 * that interface return it.
 */
package app.elrora.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.system.Os;

public abstract class MasterBinder extends Binder implements IInterface {
    private static final String DESCRIPTOR = "com.heytap.elrora.ipc.IMaster";

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 4) {
            // INTERFACE_TRANSACTION: answer with the interface descriptor
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
        // transaction 4 returns the uid of this process
        data.enforceInterface(DESCRIPTOR);
        int uid = Os.getuid();
        // The exception header comes before the int, so a proxy that reads the exception and then
        // an int gets the uid.
        reply.writeNoException();
        reply.writeInt(uid);
        return true;
    }

    public MasterBinder() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }
}
