/*
 * Builds a new GamesConnectClient on each call. It prefers the tracked current activity and
 * otherwise uses the application held in the pair. Both paths take their config from the pair's
 * second element.
 */
package app.games;

import android.app.Activity;
import android.app.Application;

import gamesinternal.ActivityTracker;
import tuple.Pair;

public final class GamesAuthenticatorFactory implements AuthenticatorFactory {
  public final Application application;
  public final ActivityTracker activityTracker;
  public final Pair authCache;

  public final Authenticator createAuthenticator() {
    Activity activity = this.activityTracker.getCurrentActivity();
    // getCurrentActivity may return null, and the client is then built on the application instead
    // of an activity.
    return activity != null ? new GamesConnectClient(activity, (AuthenticatorConfig) authCache.second)
            : new GamesConnectClient((Application) authCache.first, (AuthenticatorConfig) authCache.second);
  }

  public GamesAuthenticatorFactory(Application application, ActivityTracker activityTracker, Pair authCache) {
    this.application = application;
    this.activityTracker = activityTracker;
    this.authCache = authCache;
  }
}
