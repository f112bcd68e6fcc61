/*
 * Sets up a lines game: a LinesField board plus a SlotPanel dispenser, sized and placed to fit
 * stage2 under the hud. a() wires board, dispenser and hud to each other, attaches the board to
 * the game, and adds all three to stage2. On the first run it calls startLevel and saves a pref
 * flag so that this happens once. isGameOver reports true when no held piece fits anywhere on the
 * board.
 */
package app.game3;

import app.game.MainGame;
import app.game2.LinesField;
import app.game2.SlotPanel;
import app.piece.Piece;

public final class GameScreen2 extends GameScreen {

    @Override
    public final void a() {
        super.a();
        LinesField linesField = new LinesField();
        board = linesField;
        dispenser = new SlotPanel(game.difficulty, new BoardListener(this), linesField);
        float gap = MainGame.gameWidth * 0.04f;
        float actionBarHeight = dispenser.getHeight();
        float boardBottomSpace = stage2.getHeight() - hud.getHeight() - actionBarHeight - gap;
        // The cell size first fits the rows into the height left over after the hud, the dispenser
        // bar and the gap; e.g. 600 px of room and 10 rows gives 60 px cells.
        int cellWidth = (int) (boardBottomSpace / board.rows);
        int boardWidth = cellWidth * board.columns;
        float maxBoardWidth = MainGame.gameWidth * 0.88f;
        // If that board would be wider than 88% of the game width, the cells shrink to fit the
        // columns instead. Cells only get smaller here, so the height still fits.
        if (boardWidth > maxBoardWidth) {
            cellWidth = (int) (maxBoardWidth / board.columns);
        }
        int boardPixelsHeight = cellWidth * board.rows;
        int boardPixelsWidth = cellWidth * board.columns;
        // This is the middle of the space between the top of the dispenser bar and the bottom of
        // the hud. The board is centred on it vertically and centred on the stage horizontally.
        float boardStartY = ((stage2.getHeight() - hud.getHeight()) - actionBarHeight) / 2.0f + actionBarHeight;
        int boardY = (int) (boardStartY - boardPixelsHeight / 2.0f);
        float boardX = (stage2.getWidth() - boardPixelsWidth) / 2.0f;

        board.setSize(boardPixelsWidth, boardPixelsHeight);
        board.setPosition(boardX, boardY);
        board.scoreDisplay = hud;

        dispenser.setSize(stage2.getWidth(), actionBarHeight);
        // Half the y that would centre the bar in the gap below the board; e.g. a board at y 400
        // and a bar 100 high gives (200 − 50) × 0.5 = 75.
        dispenser.setPosition(0, (board.getY() / 2.0f - dispenser.getHeight() / 2.0f) * 0.5f);
        dispenser.cellSize = cellWidth;
        ((SlotPanel) dispenser).board2 = board;

        board.controls = dispenser;
        // Undo starts enabled or disabled to match the board's canUndo value.
        dispenser.setUndoEnabled(board.canUndo);
        refreshState();
        game.board.attach(board);

        stage.v(stage2);
        stage2.addActor(hud);
        stage2.addActor(board);
        stage2.addActor(dispenser);
        onSkip();

        // The flag is set and saved right away, so this branch runs only while the stored pref is
        // unset.
        if (!game.prefs.isSet("LINES_TUTOR_SHOWED", false)) {
            startLevel(game.difficulty);
            game.prefs.setFlag("LINES_TUTOR_SHOWED", true);
            game.prefs.save();
        }
    }

    @Override
    public final boolean isGameOver() {
        // Slots holding null are skipped, so a panel with only empty slots also counts as game
        // over; the fit test uses the current difficulty's rules.
        boolean anyFitAnywhere = false;
        SlotPanel slotPanel = (SlotPanel) dispenser;
        for (int i = 0, len = slotPanel.figures.length; i < len; ++i) {
            if (slotPanel.figures[i] != null) {
                Piece piece = slotPanel.figures[i];
                if (board.canFitAnywhere(piece, game.difficulty.rules)) {
                    anyFitAnywhere = true;
                    break;
                }
            }
        }
        return !anyFitAnywhere;
    }
}
