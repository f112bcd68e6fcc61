/*
 * Parcelable pair of a Bundle and a binder, written as fields 1 and 2 and read back by
 * ConnectDataCreator. The second constructor builds it from a ConnectionPayload by converting the
 * payload to a bundle and taking the payload's binder.
 */
package app.games;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import gamesinternal.GamesParcelable;
import parcelutil.ParcelWriter;

public final class ConnectData extends GamesParcelable {
  public static final Parcelable.Creator<ConnectData> CREATOR = new ConnectDataCreator();
  public final IBinder binder;
  public final Bundle extras;

  public ConnectData(Bundle extras, IBinder binder) {
    this.extras = extras;
    this.binder = binder;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int start = ParcelWriter.beginObject(dest, 20293);
    ParcelWriter.writeBundle(dest, 1, this.extras);
    ParcelWriter.writeBinder(dest, 2, this.binder);
    ParcelWriter.finishObject(dest, start);
  }

  public ConnectData(ConnectionPayload payload) {
    this.extras = payload.toBundle();
    this.binder = payload.binder;
  }
}
