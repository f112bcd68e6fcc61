/*
 * Parcelable wrapper around one game run token string, written as field 1 and read back by
 * GameRunTokenCreator. Equality, the hash and the string form depend only on that string. Two
 * tokens with the same text therefore behave as the same map key.
 */
package app.games;

import android.os.Parcel;
import android.os.Parcelable;

import internal.ObjectUtils;
import parcelutil.ParcelWriter;
import safeparcel.AbstractParcelable;

import java.util.Arrays;

public final class GameRunToken extends AbstractParcelable {
  public static final Parcelable.Creator<GameRunToken> CREATOR = new GameRunTokenCreator();
  public final String gameRunToken;

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof GameRunToken)) {
      return false;
    } else {
      GameRunToken token = (GameRunToken)other;
      return ObjectUtils.equal(this.gameRunToken, token.gameRunToken);
    }
  }

  @Override
  public final int hashCode() {
    // Arrays.hashCode of a one-element array is 31 plus the string's hash, or just 31 when the
    // token is null.
    return Arrays.hashCode(new Object[]{this.gameRunToken});
  }

  @Override
  public final String toString() {
    ObjectUtils.ToStringHelper helper = new ObjectUtils.ToStringHelper(this);
    helper.add("gameRunToken", this.gameRunToken);
    return helper.toString();
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int start = ParcelWriter.beginObject(dest, 20293);
    ParcelWriter.writeString(dest, 1, this.gameRunToken);
    ParcelWriter.finishObject(dest, start);
  }

  public GameRunToken(String gameRunToken) {
    this.gameRunToken = gameRunToken;
  }
}
