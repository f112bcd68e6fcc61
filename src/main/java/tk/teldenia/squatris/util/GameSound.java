/*
 * Sound effects that callers pass to the game's sound player.
 */
package tk.teldenia.squatris.util;

public enum GameSound {
    CLICK, CLEAR, PLACE, WRONG, ACHIEVEMENT;
}
