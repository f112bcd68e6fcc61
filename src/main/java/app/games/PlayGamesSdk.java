/*
 * Process-wide entry point that must be initialized with a Context before getApplication is
 * called. initialize resolves the Application, gets or creates the shared GamesInitializer, and
 * builds an ActivityTracker. It then installs a new instance through compare-and-set on
 * instanceRef. Only the thread whose instance is installed starts the lifecycle watchers, and a
 * later call returns early once the reference is set.
 */
package app.games;

import android.app.Application;
import android.content.Context;

import gamesinternal.ActivityTracker;
import internal.Checks;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class PlayGamesSdk {
  public static final AtomicReference instanceRef = new AtomicReference<>();
  public final ActivityTracker activityHelper;
  public final Application application;
  public final GamesInitializer authComponent;

  public PlayGamesSdk(Application application, GamesInitializer authComponent, ActivityTracker activityHelper) {
    this.application = application;
    this.authComponent = authComponent;
    this.activityHelper = activityHelper;
  }

  /**
   * Throws through checkInitialized if initialize has not yet installed an instance.
   */
  public static Application getApplication() {
    checkInitialized();
    return ((PlayGamesSdk) instanceRef.get()).application;
  }

  public static void checkInitialized() {
    Checks.checkState(instanceRef.get() != null, "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.");
  }

  public static void initialize(Context initContext) {
    Checks.checkArgument(initContext != null);
    // This early check avoids building objects once an instance exists. Threads that race past it
    // are settled by the compare-and-set loop below.
    if ((PlayGamesSdk) instanceRef.get() == null) {
      Context applicationContext = initContext.getApplicationContext();
      Application application;
      // When getApplicationContext returns null, the given context itself must be an Application,
      // or the cast fails.
      if (applicationContext != null) {
        application = (Application) applicationContext;
      } else {
        application = (Application) initContext;
      }

      // Reuse the shared initializer; only one thread's instance is kept.
      AtomicReference initializerRef = GamesInitializer.instance;
      GamesInitializer initializer = (GamesInitializer) initializerRef.get();
      if (initializer == null) {
        GamesInitializer created = new GamesInitializer(application, GamesSettings.from(application));
        // The loop retries only while the slot is still null. If another thread set it first, that
        // thread's initializer is read back and used in place of the one created here.
        while (!initializerRef.compareAndSet(null, created) && initializerRef.get() == null) {
        }
        initializer = (GamesInitializer) GamesInitializer.instance.get();
        Objects.requireNonNull(initializer, "null reference");
      }

      ActivityTracker tracker = ActivityTracker.create(application);
      PlayGamesSdk sdk = new PlayGamesSdk(application, initializer, tracker);
      AtomicReference sdkRef = instanceRef;

      // Only the thread that installs its instance starts the lifecycle watchers.
      do {
        // A thread that loses the race exits the loop, because the reference is no longer null,
        // and leaves the other instance in place.
        if (sdkRef.compareAndSet(null, sdk)) {
          GamesInitializer authComponent = sdk.authComponent;
          Objects.requireNonNull(authComponent);
          GamesLog.info("AutomaticGamesAuthenticator", "startWatching()");
          ActivityWatcher watcher = authComponent.clientFactory;
          if (!watcher.registered) {
            watcher.application.registerActivityLifecycleCallbacks(watcher);
            watcher.registered = true;
          }
          ActivityTracker activityHelper = sdk.activityHelper;
          // The lock guards the registered flag, so concurrent callers cannot register the
          // tracker's callbacks twice.
          synchronized (activityHelper.lock) {
            if (!activityHelper.registered) {
              activityHelper.application.registerActivityLifecycleCallbacks(activityHelper.callbacks);
              activityHelper.registered = true;
            }
            return;
          }
        }
      } while (sdkRef.get() == null);
    }
  }
}
