/*
 * Rebuilds a SignInRequest from a parcel by reading tagged fields until it reaches the end offset
 * taken from the header.
 */
package app.certs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator {
  @Override
  public final SignInRequest createFromParcel(Parcel parcel) {
    int end = ParcelReader.readHeader(parcel);
    String accountName = null;
    IBinder contextBinder = null;
    boolean allowSignIn = false;
    boolean forceRefresh = false;
    // Any field missing from the parcel keeps its default here: null for the name and binder,
    // false for the flags.
    boolean enableCache = false;

    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // Casting to char keeps the low 16 bits of the header, which select the field. For example,
      // header 0x00040003 gives 3, so the field is read as forceRefresh.
      switch ((char) header) {
        case 1:
          accountName = ParcelReader.readString(parcel, header);
          break;
        case 2:
          allowSignIn = ParcelReader.readBoolean(parcel, header);
          break;
        case 3:
          forceRefresh = ParcelReader.readBoolean(parcel, header);
          break;
        case 4:
          contextBinder = ParcelReader.readBinder(parcel, header);
          break;
        case 5:
          enableCache = ParcelReader.readBoolean(parcel, header);
          break;
        // Unknown field ids are skipped, so parcels that carry extra fields still decode.
        default:
          ParcelReader.skipField(parcel, header);
      }
    }

    ParcelReader.ensureAtEnd(parcel, end);
    return new SignInRequest(accountName, allowSignIn, forceRefresh, contextBinder, enableCache);
  }

  @Override
  public final SignInRequest[] newArray(int size) {
    return new SignInRequest[size];
  }
}
