/*
 * Plays the squares modes end to end through GameHarness: dropping figures on a 13 by 13 field,
 * clearing rings, rotating, undoing, the tutorial, the pause and game-over menus, saving on leave
 * and achievement unlocks. Most tests load a prepared position with openSavedGame. They pass a
 * field string built by fieldState from a cell predicate, and a dispenser state whose third entry
 * becomes the current figure and whose second comes after it. Checks then read the filled count,
 * the score, the best and the cleared count from the field, the figures from the squares
 * dispenser, preferences and the host's recorded calls.
 */
package tk.teldenia.squatris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.domain.GameState;
import tk.teldenia.squatris.domain.Notification;
import tk.teldenia.squatris.domain.ScoreBubble;
import tk.teldenia.squatris.domain.SquaresDispenser;
import tk.teldenia.squatris.domain.Tutorial;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.screen.AbstractGameScreen;
import tk.teldenia.squatris.screen.MenuScreen;

public class SquaresPlayTest {

    /**
     * Side of the field in cells; the centre is (6,6) and the far corner (12,12).
     */
    static final int SIZE = 13;

    GameHarness h;

    @After
    public void stop() {
        if (h != null) h.stop();
    }

    /** Ring 2 around the centre, full but for (4,4). */
    static boolean ringTwoButOne(int c, int r) {
        // Chebyshev distance 2 from the centre picks the border of the 5 by 5 square, 16 cells;
        // leaving out (4,4) gives 15, which one point figure completes.
        return Math.max(Math.abs(c - 6), Math.abs(r - 6)) == 2 && !(c == 4 && r == 4);
    }

    /**
     * Builds a saved SIZE by SIZE field for the mode and score, filling each cell the predicate
     * accepts.
     */
    static String field(GameMode mode, int score, java.util.function.BiPredicate<Integer, Integer> filled) {
        return GameHarness.fieldState(mode, SIZE, SIZE, 0, score, filled);
    }

    Figure current() {
        // Only the squares dispenser exposes the current figure, so this works only on a squares
        // screen.
        return ((SquaresDispenser) h.screen().dispenser).getCurrentFigure();
    }

    @Test
    public void droppingAFigureThatClosesARingClearsItAndScores() {
        h = GameHarness.start();
        AbstractGameScreen screen = h.openSavedGame(GameMode.EASY, field(GameMode.EASY, 0, SquaresPlayTest::ringTwoButOne),
                "null,OFigure,PointFigure,true");
        assertEquals(15, h.filledCells());

        // The point at (4,4) closes the ring, and all 16 ring cells are removed.
        h.drop(current(), 4, 4);

        assertEquals(0, h.filledCells());
        assertEquals(1, screen.gameField.getCleared());
        // 21 is +1 for the placed cell and +20 for the cleared ring, matching the two bubbles;
        // with no earlier best, the best follows the score.
        assertEquals(21, screen.gameField.getScore());
        assertEquals(21, screen.gameField.getBestScore());
        List<String> bubbles = new ArrayList<>();
        for (Actor actor : screen.root.getChildren()) {
            if (actor instanceof ScoreBubble) bubbles.add(((ScoreBubble) actor).text);
        }
        assertTrue(bubbles.toString(), bubbles.contains("+1") && bubbles.contains("+20"));
        // A frequency of 1 checks that a single clear reports the unlock only once.
        assertEquals(1, java.util.Collections.frequency(h.host.calls, "unlockClearAtOnceAchievement(EASY, 1)"));
        assertNotNull(h.actor(Notification.class));
        // The O that was next becomes current after the drop.
        assertEquals("OFigure", current().getClass().getSimpleName());
        // The next figure waits in the middle of the field.
        Figure next = ((SquaresDispenser) screen.dispenser).nextFigure;
        Vector2 nextCentre = next.localToStageCoordinates(new Vector2(next.getWidth() / 2, next.getHeight() / 2));
        Vector2 fieldCentre = screen.gameField.localToStageCoordinates(
                new Vector2(screen.gameField.getWidth() / 2, screen.gameField.getHeight() / 2));
        // Allowed error of one cell width.
        assertEquals(fieldCentre.x, nextCentre.x, screen.gameField.getWidth() / SIZE);
        assertEquals(fieldCentre.y, nextCentre.y, screen.gameField.getWidth() / SIZE);
        // A clear can't be undone.
        assertFalse(screen.dispenser.canUndo());
    }

    @Test
    public void rotateByButtonOrSpaceAndUndoTheLastFigure() {
        h = GameHarness.start();
        AbstractGameScreen screen = h.openSavedGame(GameMode.EASY, field(GameMode.EASY, 0, (c, r) -> false),
                "null,OFigure,LFigure,true");
        // SPACE and the button each rotate once, so the count reaches 2.
        h.key(Keys.SPACE);
        assertEquals(1, current().getRotationsCount());
        h.click(screen.dispenser.rotateButton);
        assertEquals(2, current().getRotationsCount());

        h.drop(current(), 0, 0);
        // The L covers four cells and scores one point per cell placed.
        assertEquals(4, h.filledCells());
        assertEquals(4, screen.gameField.getScore());
        assertEquals("OFigure", current().getClass().getSimpleName());
        assertTrue(screen.dispenser.canUndo());

        // Undo restores the field and the score, makes the L current again with the O next, and
        // keeps no further step.
        h.click(screen.dispenser.undoButton);
        assertEquals(0, h.filledCells());
        assertEquals(0, screen.gameField.getScore());
        assertEquals("LFigure", current().getClass().getSimpleName());
        assertEquals("OFigure", ((SquaresDispenser) screen.dispenser).nextFigure.getClass().getSimpleName());
        assertFalse(screen.dispenser.canUndo());
    }

    @Test
    public void tutorialShowsOnFirstEntryAndHelpReopensIt() {
        h = GameHarness.start();
        // On a first entry the tutorial shows and holds back the first figure until Finish.
        h.click(h.menu().squareEasyButton);
        h.step(1.5f);
        assertNotNull(h.actor(Tutorial.class));
        assertNull(((SquaresDispenser) h.screen().dispenser).getCurrentFigure());
        h.click(h.button("Next"));
        h.click(h.button("Next"));
        h.click(h.button("Finish"));
        h.step(1f);
        assertNull(h.actor(Tutorial.class));
        assertNotNull(current());
        assertTrue(h.game.getPreferences().getBoolean("TUTOR_SHOWED", false));

        // The ? button reopens it; BACK closes it and leaves the game playing, not paused.
        h.click(h.button("?"));
        assertNotNull(h.actor(Tutorial.class));
        h.key(Keys.BACK);
        assertNull(h.actor(Tutorial.class));
        assertEquals(GameState.GAME, h.screen().state);
    }

    @Test
    public void pauseMenuSwitchesResumesRestartsAndGoesHome() {
        h = GameHarness.start();
        // Column 0 filled gives 13 cells, with a saved score of 7.
        AbstractGameScreen screen = h.openSavedGame(GameMode.EASY, field(GameMode.EASY, 7, (c, r) -> c == 0), "null,OFigure,LFigure,true");
        // II is the pause button.
        h.click(h.button("II"));
        assertEquals(GameState.PAUSE, screen.state);
        h.click(screen.pauseMenu.themeButton);
        h.click(screen.pauseMenu.soundButton);
        assertFalse(h.game.isLightOn());
        assertFalse(h.game.sound().isSoundEnabled());
        h.click(h.imageButton("play"));
        assertEquals(GameState.GAME, screen.state);

        // BACK during play pauses instead of leaving.
        h.key(Keys.BACK);
        assertEquals(GameState.PAUSE, screen.state);
        h.click(h.imageButton("restart"));
        // Cancel keeps the field: the 13 cells of column 0 stay.
        h.click(h.button("Cancel"));
        assertEquals(13, h.filledCells());
        h.click(h.imageButton("restart"));
        h.click(h.button("OK"));
        // OK empties the field, resets the score and returns to play.
        h.step(0.5f);
        assertEquals(0, h.filledCells());
        assertEquals(0, screen.gameField.getScore());
        assertEquals(GameState.GAME, screen.state);

        h.drop(current(), 0, 0);
        int score = screen.gameField.getScore();
        assertTrue(score > 0);
        h.click(h.button("II"));
        h.click(h.imageButton("home"));
        h.step(1.5f);
        assertTrue(h.game.getScreen() instanceof MenuScreen);
        // Going home stores the field under EASY_FIELD as the same string getState returns, and
        // submits the score.
        assertEquals(screen.gameField.getState(), h.game.getPreferences().getString("EASY_FIELD"));
        assertTrue(h.host.calls.contains("submitEasyScore(" + score + ")"));
    }

    @Test
    public void aGameSavedOnLeavingComesBackTheSameOnTheNextLaunch() {
        h = GameHarness.start();
        // Without a prepared position the figures are not fixed, so both state strings are
        // captured after one drop and compared after the relaunch.
        AbstractGameScreen screen = h.openMode(GameMode.HARD);
        h.drop(current(), 0, 0);
        String field = h.get(() -> screen.gameField.getState());
        String dispenser = h.get(() -> screen.dispenser.getState());
        assertTrue(h.filledCells() > 0);

        h = h.relaunch();
        AbstractGameScreen again = h.openMode(GameMode.HARD);
        assertEquals(field, h.get(() -> again.gameField.getState()));
        assertEquals(dispenser, h.get(() -> again.dispenser.getState()));
    }

    /** Everything filled but (0,0) and (12,12): after a point goes in, an O can't. */
    static boolean allButTwoCorners(int c, int r) {
        // Fills 167 of the 169 cells.
        return !(c == 0 && r == 0) && !(c == 12 && r == 12);
    }

    @Test
    public void noMovesLeadsToGameOverWhereShareAndPlayAgainWork() {
        h = GameHarness.start();
        AbstractGameScreen screen = h.openSavedGame(GameMode.EASY, field(GameMode.EASY, 0, SquaresPlayTest::allButTwoCorners),
                "null,OFigure,PointFigure,true");
        // The point fills (0,0); the one free cell left cannot take the O, so the game ends.
        h.drop(current(), 0, 0);
        assertEquals(GameState.GAME_OVER, screen.state);
        assertNotNull(h.label("No moves left!"));
        // Game over submits the score of 1 at once.
        assertTrue(h.host.calls.contains("submitEasyScore(1)"));
        // The alert keeps touches from the game below it.
        int filled = h.filledCells();
        h.click(screen.dispenser.undoButton);
        assertEquals(filled, h.filledCells());

        // The alert's own Undo takes the point back and resumes play with the point current again.
        h.click(h.button("Undo"));
        assertEquals(GameState.GAME, screen.state);
        assertEquals("PointFigure", current().getClass().getSimpleName());

        // The second drop ends the game again; Finish moves on to the game-over menu, which shows
        // a new record because there was no best.
        h.drop(current(), 0, 0);
        h.step(1f);
        h.click(h.button("Finish"));
        assertNotNull(h.label("New record!"));
        assertNotNull(h.label("Your score: "));
        assertEquals("1", screen.gameOverMenu.scoreValueLabel.getText().toString());
        h.click(h.imageButton("share"));
        // The host records share with the title, the text and the subject.
        assertEquals("share(Share via, I scored 1 points in Squatris (Squares Easy)!, My Squatris score)",
                h.host.calls.get(h.host.calls.size() - 1));

        // Play starts a new empty game on the same screen.
        h.click(h.imageButton("play"));
        assertEquals(GameState.GAME, screen.state);
        assertEquals(0, h.filledCells());
        assertEquals(0, screen.gameField.getScore());
    }

    @Test
    public void backAfterGameOverSavesTheNewBestAsHomeDoes() {
        h = GameHarness.start();
        h.openSavedGame(GameMode.EASY, field(GameMode.EASY, 0, SquaresPlayTest::allButTwoCorners), "null,OFigure,PointFigure,true");
        h.drop(current(), 0, 0);
        h.step(1f);
        h.click(h.button("Finish"));
        // ESCAPE from the game-over menu goes home like the home button; the best of 1 is kept and
        // the next game starts empty.
        h.key(Keys.ESCAPE);
        h.step(1.5f);
        assertTrue(h.game.getScreen() instanceof MenuScreen);

        AbstractGameScreen again = h.openMode(GameMode.EASY);
        assertEquals(1, again.gameField.getBestScore());
        assertEquals(0, h.filledCells());
    }

    @Test
    public void scoreAndTotalGoalsUnlockAndLeavingSubmitsScoreAndTotal() {
        h = GameHarness.start();
        // With 49 stored clears, this clear makes 50.
        h.putPrefs("TOTAL_SQUARES_CLEARED", 49);
        // From 995, the +21 for the ring gives 1016, crossing 1000.
        AbstractGameScreen screen = h.openSavedGame(GameMode.HARD, field(GameMode.HARD, 995, SquaresPlayTest::ringTwoButOne),
                "null,OFigure,PointFigure,true");
        h.drop(current(), 4, 4);
        assertEquals(1016, screen.gameField.getScore());
        assertTrue(h.host.calls.contains("unlockScoreAchievement(HARD, 1000)"));
        // A score reached in Hard counts for Easy too.
        assertTrue(h.host.calls.contains("unlockScoreAchievement(EASY, 1000)"));
        assertTrue(h.host.calls.contains("unlockTotalClearedAchievement(HARD, 50)"));
        assertTrue(h.game.getPreferences().getBoolean("HARD_1000", false));
        assertTrue(h.game.getPreferences().getBoolean("50_SQUARES", false));

        // BACK pauses, and home then leaves, submitting the score and the new total.
        h.key(Keys.BACK);
        h.click(h.imageButton("home"));
        h.step(1.5f);
        assertTrue(h.host.calls.contains("submitHardScore(1016)"));
        assertTrue(h.host.calls.contains("submitTotalSquares(50)"));
    }
}
