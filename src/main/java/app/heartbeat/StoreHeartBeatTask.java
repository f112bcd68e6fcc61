/*
 * Adds one heartbeat stamped with the current time and the user agent read when the task runs. It
 * holds the controller's lock, so it cannot overlap HeartBeatPayloadTask's read-and-clear.
 */
package app.heartbeat;

import java.util.concurrent.Callable;

// Stores a heart beat for the current user agent
public final class StoreHeartBeatTask implements Callable<Void> {
    public final HeartBeatController controller;

    public StoreHeartBeatTask(HeartBeatController controller) {
        this.controller = controller;
    }

    @Override
    public Void call() {
        HeartBeatController controller = this.controller;
        synchronized (controller) {
            final HeartBeatStore store = controller.storeProvider.get();
            store.addHeartBeat(System.currentTimeMillis(), controller.userAgentProvider.get().getUserAgent());
        }
        return null;
    }
}
