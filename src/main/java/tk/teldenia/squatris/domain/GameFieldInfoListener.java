/*
 * Receives the new score, best score and cleared counts from a game field.
 */
package tk.teldenia.squatris.domain;

public interface GameFieldInfoListener {
    void scoreChanged(int newScore);

    void bestChanged(int newBest);

    void clearedChanged(int newCleared);
}
