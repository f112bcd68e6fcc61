/*
 * Entry point that wraps a ClientOperation in a LogForwarder and passes it to the games service.
 */
package app.games;

import android.app.Application;

public final class TaskGateway {
    public final GamesService service;

    public TaskGateway(GamesService service) {
        this.service = service;
    }

    public static TaskGateway create(Application application) {
        // Every gateway made here shares the one service held by GamesServiceLocator.
        return new TaskGateway(GamesServiceLocator.getService(application));
    }

    public final f5.i_2 requestTask(ClientOperation clientOperation) {
        return this.service.requestTask(new LogForwarder(clientOperation));
    }
}
