/*
 * Schedules a RunTokenCall for the given game id and timestamp on the client under method key
 * 6707, and returns the resulting Task.
 */
package app.games;

import api.ApiClient;
import apicall.RemoteCall;
import tasks.Task;

public final class RunTokenOperation implements ClientOperation {
  public final String gameId;
  public final long timestamp;

  @Override
  public final Task execute(ApiClient client) {
    String gameId = this.gameId;
    long timestamp = this.timestamp;
    RemoteCall.Builder builder = RemoteCall.builder();
    builder.body = new RunTokenCall(gameId, timestamp);
    builder.methodKey = 6707;
    return client.schedule(1, builder.build());
  }

  public RunTokenOperation(String gameId, long timestamp) {
    this.gameId = gameId;
    this.timestamp = timestamp;
  }
}
