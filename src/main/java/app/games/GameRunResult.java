/*
 * Immutable value that pairs a Status with a game run token string. equals, hashCode and toString
 * all use both fields. Two results are therefore equal only when both the status and the token
 * match.
 */
package app.games;

import com.google.android.gms.common.api.Status;

import internal.ObjectUtils;

import java.util.Arrays;

public final class GameRunResult {
  public final String gameRunToken;
  public final Status status;

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof GameRunResult)) {
      return false;
    } else {
      GameRunResult result = (GameRunResult)other;
      // The status is compared first, and the token is compared only when the statuses are equal.
      return !ObjectUtils.equal(this.status, result.status) ? false : ObjectUtils.equal(this.gameRunToken, result.gameRunToken);
    }
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[]{this.status, this.gameRunToken});
  }

  @Override
  public final String toString() {
    ObjectUtils.ToStringHelper helper = new ObjectUtils.ToStringHelper(this);
    helper.add("status", this.status);
    helper.add("gameRunToken", this.gameRunToken);
    return helper.toString();
  }

  public GameRunResult(Status status, String gameRunToken) {
    this.status = status;
    this.gameRunToken = gameRunToken;
  }
}
