/*
 * Immutable pairing of a user-agent string with its list of dates, with value equality against any
 * HeartBeatInfo.
 */
package app.heartbeat;

import java.util.List;
import java.util.Objects;

/** Internal class which groups a User Agent with a list of heartbeat dates. */
public final class HeartBeatInfoData extends HeartBeatInfo {
  public final String userAgent;
  public final List<String> usedDates;

  public HeartBeatInfoData(String userAgent, List<String> usedDates) {
    Objects.requireNonNull(userAgent, "Null userAgent");
    this.userAgent = userAgent;
    this.usedDates = usedDates;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Comparison goes through the getters, so an instance of another HeartBeatInfo implementation
    // with an equal agent and equal dates counts as equal.
    if (o instanceof HeartBeatInfo) {
      HeartBeatInfo that = (HeartBeatInfo) o;
      return userAgent.equals(that.getUserAgent()) && usedDates.equals(that.getUsedDates());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field's hash is XORed in after multiplying by 1000003, so the order of the fields
    // affects the result.
    h *= 1000003;
    h ^= userAgent.hashCode();
    h *= 1000003;
    h ^= usedDates.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "HeartBeatResult{"
        + "userAgent=" + userAgent
        + ", usedDates=" + usedDates
        + "}";
  }

  @Override
  public List<String> getUsedDates() {
    return usedDates;
  }

  @Override
  public String getUserAgent() {
    return userAgent;
  }
}
