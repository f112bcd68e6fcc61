/*
 * Abstracts the online scores and achievements backend: Squatris submits per-mode best scores and
 * cleared totals, unlocks achievements by mode and threshold, opens leaderboards and can ask
 * whether the player is signed in.
 */
package tk.teldenia.squatris;

import tk.teldenia.squatris.domain.GameMode;

public interface GameServices {
    void submitEasyScore(int points);
    void submitHardScore(int points);
    void submitLinesEasyScore(int points);
    void submitLinesHardScore(int points);

    void submitTotalSquares(int squares);
    void submitTotalLines(int lines);

    void unlockClearAtOnceAchievement(GameMode mode, int lines);

    void unlockTotalClearedAchievement(GameMode mode, int cleared);

    void unlockScoreAchievement(GameMode mode, int score);

    void showLeaderboards();

    boolean isSignedIn();
}
