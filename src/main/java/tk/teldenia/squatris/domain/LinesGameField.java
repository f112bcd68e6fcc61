/*
 * Line-clearing game field of 10 columns by 13 rows. blockPlacedAt marks each row a placement
 * touches. checkMatch then tests only the marked rows, flags the full ones, plays the clear sound,
 * disables undo, hands off to clearFromCenter and finally resets every mark. clearFromCenter
 * scores the flagged rows, updates the best score, animates their blocks away starting from the
 * placement column and shows a score bubble.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.util.GameSound;

public class LinesGameField extends GameField {

    /**
     * Per-row marks: 0 means untouched, 1 means touched by the latest placement, and -1 means the
     * row is full and due for clearing.
     */
    public int[] linesForCheck;

    public LinesGameField(Squatris game) {
        super(game);
    }

    @Override
    public void blockPlacedAt(int x, int y) {
        // Only the row matters here, because rows are the only lines this field clears.
        linesForCheck[y] = 1;
    }

    @Override
    public void checkMatch(int x, int y) {
        boolean matched = false;

        for (int i = 0; i < rows; i++) {
            // Only rows touched this turn can have just become full, so the other rows are
            // skipped.
            if (linesForCheck[i] == 1 && isRowFilled(i)) {
                linesForCheck[i] = -1;
                cleared++;
                matched = true;
            }
        }

        if (sm != null && matched)
            sm.play(GameSound.CLEAR);

        if (matched) {
            canUndo = false;
            clearFromCenter(x, y);
        }

        for (int i = 0; i < rows; i++) {
            linesForCheck[i] = 0;
        }
    }

    public void clearFromCenter(int x, int y) {
        int lines = 0;

        for (int i = 0; i < rows; i++) {
            if (linesForCheck[i] == -1)
                lines++;
        }

        if (lines == 0)
            return;

        // The bonus is 5L² + 5L for L cleared lines: 1 line gives 10, 2 give 30 and 3 give 60.
        int bonus = (5 * lines + 5) * lines;
        score.increment(bonus);

        infoListener.scoreChanged(score.getValue());

        if (score.getValue() > bestScore.getValue()) {
            bestScore.set(score.getValue());
            infoListener.bestChanged(bestScore.getValue());
        }

        // In each flagged row, blocks from column x leftward and from x+1 rightward are delayed
        // 0.06 seconds per column of distance. For x = 4, column 4 goes at 0 seconds and columns 3
        // and 5 go at 0.06 seconds, so the clearing ripples outward.
        for (int j = 0; j < rows; j++) {
            if (linesForCheck[j] == -1) { //marked for clearing
                for (int i = x; i >= 0; i--) {
                    RemoveBlockAction removeBlockAction = Actions.action(RemoveBlockAction.class);
                    removeBlockAction.setBlock(field[i][j]);
                    // Shrinking to zero while moving by half a cell makes the block collapse
                    // toward its centre before RemoveBlockAction detaches and frees it. The cell
                    // is nulled at once, so the field treats it as empty while the animation
                    // plays.
                    field[i][j].addAction(Actions.sequence(
                            Actions.delay((x - i) * 0.06f), Actions.parallel(Actions.sizeTo(0, 0, 0.3f), Actions.moveBy(cellSize / 2, cellSize / 2, 0.3f)), removeBlockAction));
                    field[i][j] = null;
                }
                for (int i = x + 1; i < columns; i++) {
                    RemoveBlockAction removeBlockAction = Actions.action(RemoveBlockAction.class);
                    removeBlockAction.setBlock(field[i][j]);
                    field[i][j].addAction(Actions.sequence(
                            Actions.delay((i - x) * 0.06f), Actions.parallel(Actions.sizeTo(0, 0, 0.3f), Actions.moveBy(cellSize / 2, cellSize / 2, 0.3f)), removeBlockAction));
                    field[i][j] = null;
                }
            }
        }

        showScoreBubble((int) (x * cellSize - cellSize / 2), (int) (y * cellSize), bonus);

        infoListener.clearedChanged(cleared);
    }

    @Override
    public void init() {
        columns = 10;
        rows = 13;
        linesForCheck = new int[13];
        // The field is indexed as column then row, which is why isRowFilled reads field[j][i].
        field = new Block[10][13];
        background = new Sprite(game.getAssetsManager().getAtlas().findRegion("lines_game_field"));
    }

    public final boolean isRowFilled(int i) {
        for (int j = 0; j < columns; j++) {
            if (field[j][i] == null)
                return false;
        }

        return true;
    }
}
