/*
 * Plays Lines modes through the harness: a finger drop that completes a row on the 10 by 13 field,
 * and the ways Lines Hard differs, dealing figures already turned while offering no way to turn
 * them.
 */
package tk.teldenia.squatris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import org.junit.After;
import org.junit.Test;

import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.domain.LinesDispenser;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.screen.AbstractGameScreen;

public class LinesPlayTest {

    GameHarness h;

    @After
    public void stop() {
        if (h != null) h.stop();
    }

    Figure[] slots() {
        return ((LinesDispenser) h.screen().dispenser).getFigures();
    }

    @Test
    public void aFullRowClearsWithItsBonus() {
        h = GameHarness.start();
        // Row 0 is full but for column 3, so the point placed there completes it.
        AbstractGameScreen screen = h.openSavedGame(GameMode.LINES_EASY,
                GameHarness.fieldState(GameMode.LINES_EASY, 10, 13, 0, 0, (c, r) -> r == 0 && c != 3),
                "PointFigure,0,OFigure,0,null,0,null,0,PointFigure,0,OFigure,0,false");
        assertEquals(10, screen.gameField.getColumns());
        assertEquals(13, screen.gameField.getRows());

        h.drop(slots()[0], 3, 0);

        assertEquals(0, h.filledCells());
        assertEquals(1, screen.gameField.getCleared());
        // One for the placed cell plus 10 for one row.
        assertEquals(1 + 10, screen.gameField.getScore());
        // The used slot stays empty while the next keeps its figure, and undo is not offered after
        // the clear.
        assertNull(slots()[0]);
        assertEquals("OFigure", slots()[1].getClass().getSimpleName());
        assertFalse(screen.dispenser.canUndo());
    }

    @Test
    public void linesHardDealsTurnedFiguresAndHasNoRotateButton() {
        h = GameHarness.start();
        AbstractGameScreen easy = h.openMode(GameMode.LINES_EASY);
        assertTrue(easy.dispenser.rotateButton.hasParent());
        h.run(() -> h.game.showMenuScreen());
        h.step(1.5f);

        AbstractGameScreen hard = h.openMode(GameMode.LINES_HARD);
        assertFalse(hard.dispenser.rotateButton.hasParent());
        int before = slots()[0].getRotationsCount();
        // Pressing space must leave the rotation count unchanged in Lines Hard.
        h.key(Keys.SPACE);
        assertEquals(before, slots()[0].getRotationsCount());

        boolean turned = h.get(() -> {
            // Draws up to 200 random figures on the game thread, since any single dealt figure may
            // by chance be unturned; one with a rotation count above zero suffices.
            for (int i = 0; i < 200; i++) {
                Figure figure = h.game.getFigureBuilder().getRandomFigure(GameMode.LINES_HARD);
                if (figure.getRotationsCount() > 0) return true;
            }
            return false;
        });
        assertTrue(turned);
    }
}
