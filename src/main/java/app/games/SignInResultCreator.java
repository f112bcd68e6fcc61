/*
 * Rebuilds a SignInResult by walking the parcel's tagged fields up to the end position. Field 1
 * sets the type, field 2 sets the previous result, and any other field is skipped.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b4.b_2.s(parcel);
        // Missing fields keep these defaults, so an absent type reads as 0 and an absent result as
        // null.
        int signInType = 0;
        ResultData resultData = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header.
            char fieldId = (char) header;
            if (fieldId == 1) {
                signInType = b4.b_2.o(parcel, header);
            } else if (fieldId != 2) {
                b4.b_2.r(parcel, header);
            } else {
                resultData = b4.b_2.e(parcel, header, ResultData.CREATOR);
            }
        }
        b4.b_2.k(parcel, end);
        return new SignInResult(signInType, resultData);
    }
}
