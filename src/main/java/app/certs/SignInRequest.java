/*
 * Carries sign-in options across a parcel: an account name, three flags and a Context. The Context
 * cannot be parceled directly, so writeToParcel wraps it as a binder in field 4. The constructor
 * used by the creator unwraps that binder back into a Context. Field numbers 1 to 5 must match
 * those read in SignInRequestCreator.
 */
package app.certs;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import dynamic.Wrapped;
import dynamic.WrappedObject;
import parcelutil.ParcelWriter;
import safeparcel.AbstractParcelable;

public final class SignInRequest extends AbstractParcelable {
  public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
  public final String accountName;
  public final boolean allowSignIn;
  public final Context context;
  public final boolean enableCache;
  public final boolean forceRefresh;

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int start = ParcelWriter.beginObject(dest, 20293);
    ParcelWriter.writeString(dest, 1, this.accountName);
    ParcelWriter.writeBoolean(dest, 2, this.allowSignIn);
    ParcelWriter.writeBoolean(dest, 3, this.forceRefresh);
    Context context = this.context;
    ParcelWriter.writeBinder(dest, 4, new WrappedObject<>(context));
    ParcelWriter.writeBoolean(dest, 5, this.enableCache);
    ParcelWriter.finishObject(dest, start);
  }

  /**
   * The parameter order follows the field numbers: forceRefresh is field 3 and comes before the
   * context binder in field 4.
   */
  public SignInRequest(String accountName, boolean allowSignIn, boolean forceRefresh, IBinder contextBinder, boolean enableCache) {
    this.accountName = accountName;
    this.allowSignIn = allowSignIn;
    this.forceRefresh = forceRefresh;
    this.context = (Context) WrappedObject.unwrap(Wrapped.Stub.asInterface(contextBinder));
    this.enableCache = enableCache;
  }
}
