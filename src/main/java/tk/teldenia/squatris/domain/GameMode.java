/*
 * Lists the game modes and whether each allows rotating figures; only LINES_HARD disallows it.
 */
package tk.teldenia.squatris.domain;

public enum GameMode {
    EASY(true),
    HARD(true),
    LINES_EASY(true),
    LINES_HARD(false);

    private final boolean rotationEnabled;

    GameMode(boolean rotation) {
        rotationEnabled = rotation;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }
}
