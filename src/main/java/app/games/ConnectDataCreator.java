/*
 * Reads a ConnectData back from a parcel, looping over tagged fields until the header's end
 * offset. Field 1 is the bundle and field 2 the binder; either stays null if it is absent.
 */
package app.games;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class ConnectDataCreator implements Parcelable.Creator {
  @Override
  public final ConnectData createFromParcel(Parcel parcel) {
    int end = ParcelReader.readHeader(parcel);
    Bundle extras = null;
    IBinder binder = null;

    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // Only the low 16 bits of the header pick the field. Unknown ids are skipped, so extra
      // fields do not break decoding.
      switch ((char) header) {
        case 1:
          extras = ParcelReader.readBundle(parcel, header);
          break;
        case 2:
          binder = ParcelReader.readBinder(parcel, header);
          break;
        default:
          ParcelReader.skipField(parcel, header);
      }
    }

    ParcelReader.ensureAtEnd(parcel, end);
    return new ConnectData(extras, binder);
  }

  @Override
  public final ConnectData[] newArray(int size) {
    return new ConnectData[size];
  }
}
