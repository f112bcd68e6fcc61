/*
 * Remote call body that asks the games service for a game run token through transaction 7002. It
 * writes a callback binder built on the task source, the game id, the timestamp and a null string
 * into the request parcel.
 */
package app.games;

import android.os.Parcel;

import apicall.RemoteCallBody;
import gamesinternal.CompletionCallbacks;
import gamesinternal.GamesServiceClient;
import gamesinternal.GamesServiceProxy;
import internal.BaseClient;
import parcelutil.ParcelWriter;
import tasks.TaskSource;

import java.util.Objects;

public final class RunTokenCall implements RemoteCallBody {
  public final String gameId;
  public final long timestamp;

  @Override
  public final void run(Object client, Object source) {
    String gameId = this.gameId;
    long timestamp = this.timestamp;
    BaseClient baseClient = (GamesServiceClient) client;
    TaskSource taskSource = (TaskSource)source;
    Objects.requireNonNull(baseClient);

    try {
      ServiceProxy proxy = (GamesServiceProxy)baseClient.getService();
      CompletionCallbacks callbacks = new CompletionCallbacks(taskSource);
      Parcel data = proxy.createRequestParcel();
      // Parcel fields are positional, so this write order must match what the receiving side
      // reads.
      ParcelHelper.writeStrongBinder(data, callbacks);
      data.writeString(gameId);
      data.writeLong(timestamp);
      data.writeString((String)null);
      proxy.transactAndCheck(7002, data);
    } catch (SecurityException e) {
      // A SecurityException is reported to the task source instead of being thrown. A
      // RemoteException from the transaction is rethrown unchecked by transactAndCheck.
      ParcelWriter.reportSecurityFailure(taskSource);
    }
  }

  public RunTokenCall(String gameId, long timestamp) {
    this.gameId = gameId;
    this.timestamp = timestamp;
  }
}
