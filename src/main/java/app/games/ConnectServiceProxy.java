/*
 * Binder proxy bound to the descriptor of the games connect service interface.
 */
package app.games;

import android.os.IBinder;

public final class ConnectServiceProxy extends ServiceProxy {
  public ConnectServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.games.internal.connect.IGamesConnectService");
  }
}
