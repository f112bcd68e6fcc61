/*
 * Receives the connect callback over Binder. Transaction code 2 carries a Status and an optional
 * GameRunToken, and the outcome completes the holder's task source. Any other code returns false
 * and is left unhandled.
 */
package app.games;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import api.StatusException;

public abstract class ConnectCallbacksStub extends InterfaceStub {
  public ConnectCallbacksStub() {
    super("com.google.android.gms.games.internal.connect.IGamesConnectCallbacks");
  }

  @Override
  public final boolean dispatch(int code, Parcel data, Parcel reply) {
    if (code == 2) {
      Status status = (Status)ParcelHelper.readParcelable(data, Status.CREATOR);
      GameRunToken token = (GameRunToken)ParcelHelper.readParcelable(data, GameRunToken.CREATOR);
      ParcelHelper.checkFullyRead(data);
      // The cast requires the concrete subclass to be a CompletionHolder; otherwise it throws
      // ClassCastException.
      CompletionHolder holder = (CompletionHolder) this;
      // A missing token is treated as failure and carries the received status.
      if (token == null) {
        holder.completionSource.setException(new StatusException(status));
      } else {
        holder.completionSource.setResult(token);
      }

      return true;
    } else {
      return false;
    }
  }
}
