/*
 * Lazily creates one process-wide GamesService, a GamesManager wired with an authenticator
 * factory, and gives every caller the instance held in a shared AtomicReference. The fast path
 * returns the stored service without building anything. On a miss, several threads may each build
 * a manager, but only the first compareAndSet stores its own.
 */
package app.games;

import android.app.Application;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class GamesServiceLocator {
    public static final AtomicReference<GamesService> instance = new AtomicReference(null);

    public static GamesService getService(Application application) {
        AtomicReference<GamesService> atomicReference = instance;
        GamesService gamesService = (GamesService) atomicReference.get();
        if (gamesService != null) {
            return gamesService;
        }
        String packageName = application.getPackageName();
        AuthConfig authConfig = new AuthConfig(9, packageName);
        k4.m_2 helper = k4.m_2.b(application);
        GamesAuthenticatorFactory gamesAuthenticatorFactory = new GamesAuthenticatorFactory(application, helper, new f1.z_2(application, authConfig));
        GamesService created = new GamesManager(application, helper, gamesAuthenticatorFactory);
        // Publish the new instance unless another thread has already published one
        while (!atomicReference.compareAndSet(null, created) && atomicReference.get() == null) {
        }
        // Reading instance back, rather than returning created, makes a thread that lost the race
        // return the winner's service; its own manager goes unused.
        GamesService current = (GamesService) instance.get();
        Objects.requireNonNull(current, "null reference");
        return current;
    }
}
