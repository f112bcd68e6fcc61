package tk.teldenia.squatris.domain;

/**
 * Phases of a game screen: playing, paused and finished.
 */
public enum GameState {

    /**
     * Active game mode
     */
    GAME,

    /**
     * Game state that is shown during pause
     */
    PAUSE,

    /**
     * Game state that is shown when the game is over
     */
    GAME_OVER
}
