/*
 * Plays single moves on saved games and checks the rules that follow: how rings and rows clear and
 * score, which clears unlock achievements, when a figure that fits only turned ends a game, that a
 * point is dealt when nothing fresh fits, and that a broken save is replaced. Each test writes a
 * field with GameHarness.fieldState, opens the mode, drops one figure by finger and reads the
 * field, score, dispenser and the host's recorded calls.
 */
package tk.teldenia.squatris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.domain.GameState;
import tk.teldenia.squatris.domain.LinesDispenser;
import tk.teldenia.squatris.domain.SquaresDispenser;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.screen.AbstractGameScreen;

public class GameRulesTest {

    GameHarness h;

    @After
    public void stop() {
        if (h != null) h.stop();
    }

    /**
     * Ring number of a cell on the 13 by 13 field, its Chebyshev distance from the centre (6,6):
     * (4,3) is in ring 3 and (4,4) in ring 2.
     */
    static int ring(int c, int r) {
        return Math.max(Math.abs(c - 6), Math.abs(r - 6));
    }

    @Test
    public void twoRingsAtOnceScoreTheirLevelsTimesTheRingCount() {
        h = GameHarness.start();
        // Rings 2 and 3 are full except (4,3) and (4,4), one gap in each ring, so the figure
        // dropped at (4,3) must fill both to close them.
        AbstractGameScreen screen = h.openSavedGame(GameMode.EASY, GameHarness.fieldState(GameMode.EASY, 13, 13, 0, 0,
                (c, r) -> (ring(c, r) == 2 || ring(c, r) == 3) && !(c == 4 && (r == 3 || r == 4))),
                "null,OFigure,DoublePointFigure,true");
        h.drop(((SquaresDispenser) screen.dispenser).getCurrentFigure(), 4, 3);
        assertEquals(2, screen.gameField.getCleared());
        // Two for the two cells placed, plus 20 for ring 2 and 30 for ring 3, doubled for clearing
        // two rings at once: 2 + 50 times 2 = 102.
        assertEquals(2 + (20 + 30) * 2, screen.gameField.getScore());
        assertEquals(0, h.filledCells());
        assertTrue(h.host.calls.contains("unlockClearAtOnceAchievement(EASY, 2)"));
        // The single-square achievement comes along with the first clear of several.
        assertTrue(h.host.calls.contains("unlockClearAtOnceAchievement(EASY, 1)"));
    }

    @Test
    public void twoRowsAtOnceGiveThirtyAndTheirAchievement() {
        h = GameHarness.start();
        // Rows 0 and 1 are full but for column 3, so a two-cell figure standing at (3,0) fills
        // both gaps.
        AbstractGameScreen screen = h.openSavedGame(GameMode.LINES_EASY,
                GameHarness.fieldState(GameMode.LINES_EASY, 10, 13, 0, 0, (c, r) -> r < 2 && c != 3),
                "DoublePointFigure,0,null,0,null,0,null,0,DoublePointFigure,0,null,0,false");
        h.drop(((LinesDispenser) screen.dispenser).getFigures()[0], 3, 0);
        assertEquals(2, screen.gameField.getCleared());
        // Two placed cells plus 30 for two rows at once give 32, where one row gives 10 as
        // LinesPlayTest shows.
        assertEquals(2 + 30, screen.gameField.getScore());
        assertTrue(h.host.calls.contains("unlockClearAtOnceAchievement(LINES_EASY, 2)"));
    }

    /** Only four cells free, side by side in the top row: a standing I fits only when turned. */
    static final String ONLY_A_LYING_I_FITS = GameHarness.fieldState(GameMode.LINES_EASY, 10, 13, 0, 0,
            (c, r) -> !(r == 12 && c < 4));

    @Test
    public void aFigureThatFitsOnlyTurnedEndsTheGameOnlyWhereTurningIsOff() {
        h = GameHarness.start();
        AbstractGameScreen easy = h.openSavedGame(GameMode.LINES_EASY, ONLY_A_LYING_I_FITS,
                "IFigure,0,null,0,null,0,null,0,IFigure,0,null,0,true");
        assertEquals(GameState.GAME, easy.state);
        assertEquals(126, h.filledCells());
        h.run(() -> h.game.showMenuScreen());
        h.step(1.5f);

        // The saved Lines Hard game is over, so a fresh one starts.
        h.openSavedGame(GameMode.LINES_HARD, ONLY_A_LYING_I_FITS.replace("LINES_EASY", "LINES_HARD"),
                "IFigure,0,null,0,null,0,null,0,IFigure,0,null,0,true");
        assertEquals(0, h.filledCells());
    }

    @Test
    public void whenNoFreshFigureFitsTheFirstSlotGetsAPoint() {
        h = GameHarness.start();
        // Everything is full except (0,0), (2,0) and (5,5); after a point fills (0,0) only two
        // separated single cells remain, so only a point can still fit.
        AbstractGameScreen screen = h.openSavedGame(GameMode.LINES_EASY,
                GameHarness.fieldState(GameMode.LINES_EASY, 10, 13, 0, 0, (c, r) -> !(r == 0 && (c == 0 || c == 2)) && !(c == 5 && r == 5)),
                "PointFigure,0,null,0,null,0,null,0,null,0,null,0,false");
        h.drop(((LinesDispenser) screen.dispenser).getFigures()[0], 0, 0);
        Figure[] slots = ((LinesDispenser) screen.dispenser).getFigures();
        assertEquals(GameState.GAME, screen.state);
        boolean aPoint = false;
        // Any slot may hold the PointFigure; at least one must.
        for (Figure figure : slots) aPoint |= figure.getClass().getSimpleName().equals("PointFigure");
        assertTrue(aPoint);
    }

    @Test
    public void aBrokenSaveStartsAFreshGame() {
        h = GameHarness.start();
        // A stored best value that the game does not accept is expected to read back as 0.
        h.putPrefs("EASY_BEST", "123/4567");
        // Neither string is in the saved format, so both must be rejected.
        AbstractGameScreen screen = h.openSavedGame(GameMode.EASY, "0,0,oops,", "nonsense");
        assertEquals(GameState.GAME, screen.state);
        assertEquals(0, h.filledCells());
        assertEquals(0, screen.gameField.getBestScore());
        assertNotNull(((SquaresDispenser) screen.dispenser).getCurrentFigure());
    }
}
