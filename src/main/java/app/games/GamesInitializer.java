/*
 * Holds the games service together with an ActivityWatcher that is given this initializer and the
 * application.
 */
package app.games;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

public final class GamesInitializer {

    public static final AtomicReference instance = new AtomicReference<>();
    public final ActivityWatcher clientFactory;
    public final GamesService service;

    public GamesInitializer(final Application application, final GamesService service) {
        // this is handed to the watcher before service is assigned, so service reads as null from
        // inside the watcher's constructor.
        this.clientFactory = new ActivityWatcher(this, application);
        this.service = service;
    }
}
