/*
 * Builds the play screen: show creates a board and a FigurePanel, sizes and places both from the
 * stage, HUD and panel heights, links board, panel and HUD to each other, and adds all three to
 * stage2. isGameOver casts dispenser to FigurePanel, which holds only after show has stored one
 * there.
 */
package app.game3;

import app.game.GameScreen;
import app.game2.FigurePanel;
import app.game2.GameBoard2;
import y2.t_2;

public final class GameScreen3 extends BoardScreen {
    @Override
    public final void show() {
        super.show();
        // create the board and the piece selector
        board = new GameBoard2();

        dispenser = new FigurePanel(game.difficulty,
                new t_2(this),
                (GameBoard2) board);
        float panelH = dispenser.getHeight();
        float availH = stage2.getHeight() - hud.getHeight() - panelH;
        float gap = availH / 2f;
        float bh = GameScreen.gameWidth * .96f;
        // Cell size is cut to whole pixels and the board size is recomputed from it, so the board
        // is an exact number of cells; with gameWidth 480 and 8 columns, 460.8 / 8 gives 57 and
        // bsize 456.
        int gr = (int) (bh / board.columns);
        float groupH = gap + panelH;
        // Puts the board's vertical centre at gap + panelH; with stage 800, HUD 100 and panel 150,
        // gap is 275, groupH 425 and the bottom edge 425 - 228 = 197.
        float bheight = (int) (groupH - gr * board.columns / 2f);
        float bsize = gr * board.columns;
        board.setSize(bsize, bsize);
        board.setPosition((stage2.getWidth() - bsize) / 2f, (int) bheight);
        board.scoreDisplay = hud;
        dispenser.setSize(stage2.getWidth(), panelH);
        dispenser.setPosition(0, (board.getY() / 2f - dispenser.getHeight() / 2f) * 0.5f);
        dispenser.cellSize = gr;
        FigurePanel panel = (FigurePanel) dispenser;
        float x = board.getX();
        float centerX = x + board.getWidth() / 2f;
        float y = board.getY();
        float centerY = y + board.getHeight() / 2f;
        panel.boardCenterX = centerX;
        panel.boardCenterY = centerY;
        board.controls = dispenser;
        dispenser.setUndoEnabled(board.canUndo);
        getState();
        game.boardInput.setBoard(board);
        stage.v(stage2);
        // add them to the stage
        stage2.addActor(hud);
        stage2.addActor(board);
        stage2.addActor(dispenser);
        onSkip();
        if(!game.prefs.c("TUTOR_SHOWED", false)) {
            startLevel(game.difficulty);
            game.prefs.g("TUTOR_SHOWED", true);
            game.prefs.b();
        }
    }

    @Override
    public final boolean isGameOver() {
        return !board.canFitAnywhere(((FigurePanel) dispenser).secondFigure, true);
    }
}
