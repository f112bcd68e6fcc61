/*
 * Holds the outbox of unsent work: achievement names in a set, and one best score per Difficulty
 * in an IntCounter. AchievementManager restores and fills it, and ScoreSyncTask reads it to
 * resend.
 */
package app.consent;

import java.util.HashSet;

import app.game2.Difficulty;
import q4.IntCounter;

public final class PendingScores {
    public final HashSet pendingNames = new HashSet();
    public final IntCounter easyScores = new IntCounter(2);
    public final IntCounter hardScores = new IntCounter(2);
    public final IntCounter linesEasyScores = new IntCounter(2);
    public final IntCounter linesHardScores = new IntCounter(2);

    // Stores the score for the difficulty only if it is higher than the stored one.
    public final void recordScore(Difficulty difficulty, int score) {
        // Dispatches on ordinal, so cases 0 to 3 follow the declaration order of Difficulty. The
        // comparison is strict: with 500 held, a new 500 or 300 leaves 500 in place, while 700
        // replaces it.
        switch (difficulty.ordinal()) {
            case 0:
                if (easyScores.get() < score) {
                    easyScores.set(score);
                    return;
                }
                return;
            case 1:
                if (hardScores.get() < score) {
                    hardScores.set(score);
                    return;
                }
                return;
            case 2:
                if (linesEasyScores.get() < score) {
                    linesEasyScores.set(score);
                    return;
                }
                return;
            case 3:
                if (linesHardScores.get() < score) {
                    linesHardScores.set(score);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public PendingScores() {
    }
}
