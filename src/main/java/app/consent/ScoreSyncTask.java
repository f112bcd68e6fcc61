/*
 * Resends everything held in AchievementManager's outbox; SignInStateListener runs it after an
 * authenticated result. It does nothing while signed out or when the outbox is empty. Otherwise it
 * re-reports each pending name, and each score above zero, through the manager.
 */
package app.consent;

import java.util.HashSet;

import app.game2.Difficulty;

public final class ScoreSyncTask implements Runnable {
    public final AchievementManager manager;

    public ScoreSyncTask(AchievementManager achievementManager) {
        this.manager = achievementManager;
    }

    @Override
    public final void run() {
        if (this.manager.signIn.signedIn) {
            PendingScores pendingScores = this.manager.pending;
            // Returns when there are no names and all four scores are 0; any name or any non-zero
            // score lets the resend go ahead.
            if (!(pendingScores.pendingNames.isEmpty() && pendingScores.easyScores.get() == 0 && pendingScores.hardScores.get() == 0 && pendingScores.linesEasyScores.get() == 0 && pendingScores.linesHardScores.get() == 0 ? false : true)) {
                return;
            }
            for (String reportAchievement : (HashSet<String>) this.manager.pending.pendingNames) {
                this.manager.reportAchievement(reportAchievement);
            }
            // Only positive scores are sent; if a resend fails, recordScore leaves the held value
            // as it is, since the value is not strictly higher.
            if (this.manager.pending.easyScores.get() > 0) {
                this.manager.reportScore(Difficulty.EASY, this.manager.pending.easyScores.get());
            }
            if (this.manager.pending.hardScores.get() > 0) {
                this.manager.reportScore(Difficulty.HARD, this.manager.pending.hardScores.get());
            }
            if (this.manager.pending.linesEasyScores.get() > 0) {
                this.manager.reportScore(Difficulty.LINES_EASY, this.manager.pending.linesEasyScores.get());
            }
            if (this.manager.pending.linesHardScores.get() > 0) {
                this.manager.reportScore(Difficulty.LINES_HARD, this.manager.pending.linesHardScores.get());
            }
        }
    }
}
