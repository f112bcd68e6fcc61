/*
 * Parcelable holder of one Intent, written as field 1 and decoded by ResultDataCreator. equals
 * compares the intents, and hashCode is the intent's hash, or 0 when the intent is null. toString
 * labels the intent as resultData.
 */
package app.games;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import internal.ObjectUtils;
import parcelutil.ParcelWriter;
import safeparcel.AbstractParcelable;

public final class ResultData extends AbstractParcelable {
  public static final Parcelable.Creator<ResultData> CREATOR = new ResultDataCreator();
  public final Intent intent;

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ResultData)) {
      return false;
    } else {
      ResultData data = (ResultData)other;
      return ObjectUtils.equal(this.intent, data.intent);
    }
  }

  @Override
  public final int hashCode() {
    Intent intent = this.intent;
    return intent != null ? intent.hashCode() : 0;
  }

  @Override
  public final String toString() {
    ObjectUtils.ToStringHelper helper = new ObjectUtils.ToStringHelper(this);
    helper.add("resultData", this.intent);
    return helper.toString();
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int start = ParcelWriter.beginObject(dest, 20293);
    // The caller's flags are passed through so the nested Intent is written under the same write
    // flags as its container.
    ParcelWriter.writeParcelable(dest, 1, this.intent, flags);
    ParcelWriter.finishObject(dest, start);
  }

  public ResultData(Intent intent) {
    this.intent = intent;
  }
}
