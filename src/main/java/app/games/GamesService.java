/*
 * Declares the asynchronous games operations, each returning an f5.i_2 rather than a direct value.
 */
package app.games;

public interface GamesService {
    f5.i_2 getState();

    f5.i_2 getUser();

    f5.i_2 signOut();

    f5.i_2 requestTask(LogForwarder clientOperation);
}
