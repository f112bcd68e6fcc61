/*
 * Minimal Binder proxy. createRequestParcel starts a request with the interface descriptor and
 * transactAndCheck sends it, so callers use them in that order. transactAndCheck recycles both
 * parcels whatever happens, so the data parcel must not be reused after the call.
 */
package app.games;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class ServiceProxy implements IInterface {
  public final IBinder binder;
  public final String descriptor;

  public ServiceProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }

  public final Parcel createRequestParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(this.descriptor);
    return data;
  }

  public final void transactAndCheck(int code, Parcel data) {
    try {
      Parcel reply = Parcel.obtain();
      try {
        this.binder.transact(code, data, reply, 0);
        // readException rethrows any exception that the remote side wrote into the reply.
        reply.readException();
      } finally {
        data.recycle();
        reply.recycle();
      }
    } catch (Throwable thrown) {
      // Any throwable, including RemoteException, propagates unchanged. rethrowUnchecked throws
      // before it returns, so this throw statement only satisfies the compiler.
      throw rethrowUnchecked(thrown);
    }
  }

  // Rethrows checked exceptions such as RemoteException without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
