/*
 * Decodes a GameRunToken from a parcel. Field 1 becomes the token and any other field id is
 * skipped, so the token stays null when field 1 is absent.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class GameRunTokenCreator implements Parcelable.Creator {
  @Override
  public final GameRunToken createFromParcel(Parcel parcel) {
    int end = ParcelReader.readHeader(parcel);
    String gameRunToken = null;

    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // Casting to char keeps the low 16 bits of the header, which hold the field id.
      if ((char) header != 1) {
        ParcelReader.skipField(parcel, header);
      } else {
        gameRunToken = ParcelReader.readString(parcel, header);
      }
    }

    ParcelReader.ensureAtEnd(parcel, end);
    return new GameRunToken(gameRunToken);
  }

  @Override
  public final GameRunToken[] newArray(int size) {
    return new GameRunToken[size];
  }
}
