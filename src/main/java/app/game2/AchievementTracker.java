/*
 * Tracks achievement progress for the board passed to start. It takes the difference between the
 * board's score now and at the previous check as the number of squares or lines just cleared.
 * checkAchievements adds that delta to a lifetime total kept in preferences, unlocks score, combo
 * and total-count achievements through the GameServices router, stores each unlock as a preference
 * flag and advances each goal. While sign-in is not connected, each unlock also slides a pooled
 * NotificationPanel down the HUD. start must run first, since it sets the board and the baseline
 * score.
 */
package app.game2;

import actions.ActionSequence;
import actions.MoveAction;
import actions.RemoveAction;
import actions.WaitAction;
import animation.Actions;
import app.consent.GameServices;
import app.game.GameScreen;
import data.Levels;
import platform.App;
import pool.ObjectPool;

public final class AchievementTracker {

    public final GameScreen game;
    /**
     * This is the board being tracked. It is null until start is called, and checkAchievements
     * reads its score on every call.
     */
    public GameBoard listener;

    /**
     * These are the next score thresholds for square and line modes, taken from Levels. A value of
     * 0 means every threshold is passed, and the check is skipped.
     */
    public int nextSquareGoal;
    public int nextLineGoal;

    /**
     * The pool builds notification panels on demand. Each panel is sized from the game width and
     * centred horizontally once, at creation, so showMessage only sets the Y position and the
     * message.
     */
    public final ObjectPool itemPool = new ObjectPool() {
        @Override
        public Object create() {
            NotificationPanel item = new NotificationPanel(game);
            item.setSize(GameScreen.gameWidth * 0.88235f, GameScreen.gameWidth * 0.1764706f);
            item.setX((App.screen.width - item.getWidth()) / 2);
            return item;
        }
    };

    /**
     * These are lifetime cleared counts, loaded from preferences in start and saved on each check
     * that clears something. The total goals are the next Levels thresholds above them.
     */
    public int totalSquaresCleared;
    public int totalLinesCleared;
    public int nextSquareTotalGoal;
    public int nextLineTotalGoal;

    /**
     * This localised prefix is put in front of every notification text.
     */
    public final String unlockedMessagePrefix;
    /**
     * This is the board score at the previous check; the current score minus this value is the
     * number cleared by the latest move.
     */
    public int lastClearedCount;

    /**
     * The unlock flags are read once here from preferences, defaulting to false, so a combo earned
     * in an earlier session is not announced again.
     */
    public AchievementTracker() {
        game = GameScreen.getInstance();

        unlockedMessagePrefix = game.strings.get("achievement_unlocked");

        firstSquareUnlocked = game.prefs.getBoolean("FIRST_SQUARE", false);
        doubleSquareUnlocked = game.prefs.getBoolean("DOUBLE_SQUARE", false);
        tripleSquareUnlocked = game.prefs.getBoolean("TRIPLE_SQUARE", false);
        quadrupleSquareUnlocked = game.prefs.getBoolean("QUADRUPLE_SQUARE", false);
        doubleLineUnlocked = game.prefs.getBoolean("DOUBLE_LINE", false);
        tripleLineUnlocked = game.prefs.getBoolean("TRIPLE_LINE", false);
        fourLinesUnlocked = game.prefs.getBoolean("FOUR_LINES", false);
        fiveLinesUnlocked = game.prefs.getBoolean("FIVE_LINES", false);
    }

    public final void checkAchievements() {
        boolean comboUnlocked = false;
        // Example: lastClearedCount 10 and score 13 give 3, which feeds the total, the combo
        // switch and the total goal below.
        int currentCleared = listener.score - lastClearedCount;
        String message = null;
        // Only the two square modes and the two line modes are handled here. Any other difficulty
        // still moves lastClearedCount at the end.
        if (game.difficulty == Difficulty.EASY || game.difficulty == Difficulty.HARD) {
            if (currentCleared > 0) {
                totalSquaresCleared += currentCleared;
                game.prefs.putInteger("TOTAL_SQUARES_CLEARED", totalSquaresCleared);
                game.prefs.flush();
            }
            if (nextSquareGoal != 0) {
                // The goal was computed from the best placed count but is compared with the
                // current one, so it fires once this game reaches the next threshold above the
                // best so far.
                if (listener.getPlaced() >= nextSquareGoal) {
                    // A HARD score goal also unlocks and records the same threshold for EASY.
                    if (game.difficulty != Difficulty.EASY) {
                        ((GameServices) game.router).unlockScoreAchievement(Difficulty.EASY, nextSquareGoal);
                        game.prefs.putBoolean("EASY_" + nextSquareGoal, true);
                    }
                    ((GameServices) game.router).unlockScoreAchievement(game.difficulty, nextSquareGoal);
                    game.prefs.putBoolean(game.difficulty.name() + "_" + nextSquareGoal, true);
                    game.prefs.flush();
                    // A local banner is shown only while sign-in is not connected.
                    if (!((GameServices) game.router).signIn.connected) {
                        showMessage(game.strings.format(
                                "got_n_points_in_mode", nextSquareGoal, game.getDifficultyLabel()));
                    }
                    updateSquareGoal();
                }
            }
            // This is read before the switch writes FIRST_SQUARE, so it tells whether the
            // single-square combo was earned before this move.
            boolean firstSquareStored = game.prefs.getBoolean("FIRST_SQUARE", false);
            // Each multi-square case also sets the single-square flag and key. Deltas of 0 or
            // above 4 match no case and unlock nothing.
            switch (listener.score - lastClearedCount) {
                case 1:
                    if (!firstSquareUnlocked) {
                        firstSquareUnlocked = true;
                        game.prefs.putBoolean("FIRST_SQUARE", true);
                        message = game.strings.get("single_square");
                        comboUnlocked = true;
                    }
                    break;
                case 2:
                    if (!doubleSquareUnlocked) {
                        doubleSquareUnlocked = true;
                        firstSquareUnlocked = true;
                        game.prefs.putBoolean("FIRST_SQUARE", true);
                        game.prefs.putBoolean("DOUBLE_SQUARE", true);
                        message = game.strings.get("double_square");
                        comboUnlocked = true;
                    }
                    break;
                case 3:
                    if (!tripleSquareUnlocked) {
                        tripleSquareUnlocked = true;
                        firstSquareUnlocked = true;
                        game.prefs.putBoolean("FIRST_SQUARE", true);
                        game.prefs.putBoolean("TRIPLE_SQUARE", true);
                        message = game.strings.get("triple_square");
                        comboUnlocked = true;
                    }
                    break;
                case 4:
                    if (!quadrupleSquareUnlocked) {
                        quadrupleSquareUnlocked = true;
                        firstSquareUnlocked = true;
                        game.prefs.putBoolean("FIRST_SQUARE", true);
                        game.prefs.putBoolean("QUADRUPLE_SQUARE", true);
                        message = game.strings.get("quadruple_square");
                        comboUnlocked = true;
                    }
                    break;
            }
            if (comboUnlocked) {
                // Example: if the first clear ever is three squares, firstSquareStored is false
                // and the delta is 3, so combos 1 and 3 are both unlocked.
                if (!firstSquareStored && currentCleared > 1) {
                    ((GameServices) game.router).unlockComboAchievement(game.difficulty, 1);
                }
                ((GameServices) game.router).unlockComboAchievement(game.difficulty, listener.score - lastClearedCount);
                if (!((GameServices) game.router).signIn.connected) {
                    showMessage(message);
                }
            }

            // At most one total threshold is handled per check. updateSquareTotalGoal then picks
            // the next threshold above the new total.
            if (nextSquareTotalGoal != 0) {
                if (totalSquaresCleared >= nextSquareTotalGoal) {
                    game.prefs.putBoolean(nextSquareTotalGoal + "_SQUARES", true);
                    game.prefs.flush();
                    ((GameServices) game.router).unlockCountAchievement(game.difficulty, nextSquareTotalGoal);
                    if (!((GameServices) game.router).signIn.connected) {
                        showMessage(game.strings.format(
                                "clear_n_squares", nextSquareTotalGoal));
                    }
                    updateSquareTotalGoal();
                }
            }
        } else if (game.difficulty == Difficulty.LINES_EASY || game.difficulty == Difficulty.LINES_HARD) {
            if (currentCleared > 0) {
                totalLinesCleared += currentCleared;
                game.prefs.putInteger("TOTAL_LINES_CLEARED", totalLinesCleared);
                game.prefs.flush();
            }

            if (nextLineGoal != 0) {
                if (listener.getPlaced() >= nextLineGoal) {
                    ((GameServices) game.router).unlockScoreAchievement(game.difficulty, nextLineGoal);
                    game.prefs.putBoolean(game.difficulty.name() + "_" + nextLineGoal, true);
                    game.prefs.flush();
                    if (!((GameServices) game.router).signIn.connected) {
                        showMessage(game.strings.format(
                                "got_n_points_in_mode", nextLineGoal, game.getDifficultyLabel()));
                    }
                    updateLineGoal();
                }
            }

            // Line modes have no single-line case, so only deltas of 2 to 5 unlock a combo.
            switch (listener.score - lastClearedCount) {
                case 2:
                    if (!doubleLineUnlocked) {
                        doubleLineUnlocked = true;
                        game.prefs.putBoolean("DOUBLE_LINE", true);
                        message = game.strings.get("double_line");
                        comboUnlocked = true;
                    }
                    break;
                case 3:
                    if (!tripleLineUnlocked) {
                        tripleLineUnlocked = true;
                        game.prefs.putBoolean("TRIPLE_LINE", true);
                        message = game.strings.get("triple_line");
                        comboUnlocked = true;
                    }
                    break;
                case 4:
                    if (!fourLinesUnlocked) {
                        fourLinesUnlocked = true;
                        game.prefs.putBoolean("FOUR_LINES", true);
                        message = game.strings.get("four_lines");
                        comboUnlocked = true;
                    }
                    break;
                case 5:
                    if (!fiveLinesUnlocked) {
                        fiveLinesUnlocked = true;
                        game.prefs.putBoolean("FIVE_LINES", true);
                        message = game.strings.get("five_lines");
                        comboUnlocked = true;
                    }
                    break;
            }
            if (comboUnlocked) {
                ((GameServices) game.router).unlockComboAchievement(game.difficulty, listener.score - lastClearedCount);
                if (!((GameServices) game.router).signIn.connected) {
                    showMessage(message);
                }
            }

            if (nextLineTotalGoal != 0) {
                if (totalLinesCleared >= nextLineTotalGoal) {
                    game.prefs.putBoolean(nextLineTotalGoal + "_LINES", true);
                    game.prefs.flush();
                    ((GameServices) game.router).unlockCountAchievement(game.difficulty, nextLineTotalGoal);
                    if (!((GameServices) game.router).signIn.connected) {
                        showMessage(game.strings.format(
                                "clear_n_lines", nextLineTotalGoal));
                    }
                    updateLineTotalGoal();
                }
            }
        }
        // The baseline moves to the current score, so the next check counts only clears made after
        // this one.
        lastClearedCount = listener.score;
    }

    /**
     * These combo flags mirror preference keys. Each flag is set together with its key.
     */
    public boolean firstSquareUnlocked;
    public boolean doubleSquareUnlocked;
    public boolean tripleSquareUnlocked;
    public boolean quadrupleSquareUnlocked;
    public boolean doubleLineUnlocked;
    public boolean tripleLineUnlocked;
    public boolean fourLinesUnlocked;
    public boolean fiveLinesUnlocked;

    /**
     * This must run before checkAchievements. The else branch loads line totals for any difficulty
     * other than EASY and HARD.
     */
    public final void start(GameBoard listener) {
        this.listener = listener;
        if (game.difficulty == Difficulty.EASY || game.difficulty == Difficulty.HARD) {
            totalSquaresCleared = game.prefs.getInteger("TOTAL_SQUARES_CLEARED");
            updateSquareGoal();
            updateSquareTotalGoal();
        } else {
            totalLinesCleared = game.prefs.getInteger("TOTAL_LINES_CLEARED");
            updateLineGoal();
            updateLineTotalGoal();
        }
        // The current score becomes the baseline, so points already on the board at start are not
        // counted as new clears.
        lastClearedCount = listener.score;
    }

    // Each goal becomes the smallest threshold still above the current value, or 0 when all are reached
    public final void updateLineGoal() {
        // Goals step from the best placed count, not the current one. The loop reads indices 6
        // down to 0, so lineScoreGoals needs at least seven entries. Example: with goals 10, 20,
        // 30 and a best of 15, the last assignment is 20.
        int placed = listener.getBestPlaced();
        nextLineGoal = 0;
        for (int i = 6; i >= 0; i--) {
            if (placed < Levels.lineScoreGoals[i]) {
                nextLineGoal = Levels.lineScoreGoals[i];
            }
        }
    }

    public final void updateSquareGoal() {
        int placed = listener.getBestPlaced();
        nextSquareGoal = 0;
        // This loop reads indices 8 down to 0, so squareScoreGoals needs at least nine entries.
        // The last assignment wins, which is the lowest index still above the best.
        for (int i = 8; i >= 0; i--) {
            if (placed < Levels.squareScoreGoals[i]) {
                nextSquareGoal = Levels.squareScoreGoals[i];
            }
        }
    }

    public final void updateLineTotalGoal() {
        nextLineTotalGoal = 0;
        // This loop reads indices 5 down to 0, so lineTotalGoals needs at least six entries.
        for (int i = 5; i >= 0; i--) {
            if (totalLinesCleared < Levels.lineTotalGoals[i]) {
                nextLineTotalGoal = Levels.lineTotalGoals[i];
            }
        }
    }

    public final void updateSquareTotalGoal() {
        nextSquareTotalGoal = 0;
        // This loop reads nine entries of squareTotalGoals and compares them with the lifetime
        // total rather than a best score.
        for (int i = 8; i >= 0; i--) {
            if (totalSquaresCleared < Levels.squareTotalGoals[i]) {
                nextSquareTotalGoal = Levels.squareTotalGoals[i];
            }
        }
    }

    /**
     * Builds and starts one notification whose whole animation runs about six seconds: 0.5 s down,
     * 5 s wait and 0.5 s up.
     */
    public final void showMessage(String message) {
        NotificationPanel item = (NotificationPanel) itemPool.obtain();
        item.message = unlockedMessagePrefix + message;
        item.updateMessage();
        // Starting at the screen height places the panel just above the visible area.
        item.setY(App.screen.height);

        MoveAction down = Actions.moveTo(
                item.getX(), game.layout.y + game.layout.height - item.getHeight() * 1.05f, 0.5f, null);
        WaitAction wait = Actions.delay(5);
        MoveAction up = Actions.moveTo(item.getX(), App.screen.height, 0.5f, null);

        // The last step of the sequence targets the panel itself, after it has slid back up.
        RemoveAction remove = Actions.action(RemoveAction.class);
        remove.target = item;

        ActionSequence combined = Actions.action(ActionSequence.class);
        combined.add(down);
        combined.add(wait);
        combined.add(up);
        combined.add(remove);
        item.addAction(combined);
        game.hud.addActor(item);
        game.sound.play(5);
    }
}
