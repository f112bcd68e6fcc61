/*
 * Counters for one play session tied to a game state, stamped with the wall-clock start time in
 * milliseconds.
 */
package app.game4;

import app.game.GameState;

public final class SessionStats
{
    public final GameState game;
    public final long startTime;
    public int pieceCount = 0;
    public int lineCount = 0;

    public SessionStats(final GameState game)
    {
        startTime = System.currentTimeMillis();
        this.game = game;
    }
}
