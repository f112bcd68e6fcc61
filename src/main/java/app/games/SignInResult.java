/*
 * Parcelable value that pairs a sign-in type with the result of a previous resolution step, which
 * may be null. equals, hashCode and toString all use both fields. writeToParcel stores them as
 * fields 1 and 2, and SignInResultCreator reads them back by those ids.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class SignInResult extends b4.a_2 {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    public final int signInType;
    public final ResultData previousResult;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SignInResult)) {
            return false;
        }
        SignInResult signInResult = (SignInResult) object;
        return this.signInType == signInResult.signInType && a4.l_2.a(this.previousResult, signInResult.previousResult);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal results hash alike.
        // Arrays.hashCode accepts a null previousResult.
        return Arrays.hashCode(new Object[] { Integer.valueOf(this.signInType), this.previousResult });
    }

    @Override
    public final String toString() {
        final a4.l_2.a_2 helper = new a4.l_2.a_2(this);
        helper.a("signInType", this.signInType);
        helper.a("previousStepResolutionResult", this.previousResult);
        return helper.toString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int start = k5.a_2.r(parcel, 20293);
        k5.a_2.i(parcel, 1, this.signInType);
        k5.a_2.l(parcel, 2, this.previousResult, n);
        k5.a_2.t(parcel, start);
    }

    public SignInResult(final int signInType, final ResultData previousResult) {
        this.signInType = signInType;
        this.previousResult = previousResult;
    }

    public final boolean hasNoPreviousResult() {
        // True only when previousResult is null; ResolutionCallback always builds one with
        // non-null data.
        return this.previousResult == null ? true : false;
    }
}
