/*
 * Decodes ResultData from a parcel. Field 1 is read as an Intent through Intent.CREATOR and any
 * other field is skipped, so the intent stays null when field 1 is missing.
 */
package app.games;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class ResultDataCreator implements Parcelable.Creator {
  @Override
  public final ResultData createFromParcel(Parcel parcel) {
    int end = ParcelReader.readHeader(parcel);
    Intent intent = null;

    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      if ((char) header != 1) {
        ParcelReader.skipField(parcel, header);
      } else {
        intent = (Intent) ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
      }
    }

    ParcelReader.ensureAtEnd(parcel, end);
    return new ResultData(intent);
  }

  @Override
  public final ResultData[] newArray(int size) {
    return new ResultData[size];
  }
}
