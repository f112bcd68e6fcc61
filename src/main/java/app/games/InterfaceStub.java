/*
 * Base Binder that registers itself as the local interface for a descriptor and routes incoming
 * transactions to dispatch.
 */
package app.games;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface {
    public InterfaceStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the last user transaction code are handled by Binder first
        if (code > 16777215) {
            // A system code that Binder does not handle still falls through to dispatch.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // User codes must carry a matching interface token; enforceInterface throws
            // SecurityException otherwise.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatch(code, data, reply);
    }

    public boolean dispatch(int code, Parcel data, Parcel reply) {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
