/*
 * Reacts to a piece chosen on a GameScreen2. If the board accepts the piece, it plays a sound,
 * refreshes, hands the piece to the dispenser and checks for game over. If the board rejects it,
 * the piece is cancelled.
 */
package app.game3;

import app.game2.PieceListener;
import app.piece.Piece;

public final class BoardListener implements PieceListener {

        public final GameScreen2 screen;

        public BoardListener(GameScreen2 screen) {
            this.screen = screen;
        }

        @Override
        public final void onPieceChosen(Piece piece) {
            if (screen.board.placePiece(piece)) {
                screen.game.sound.play(3);
                screen.game.board.refresh();
                screen.dispenser.placePiece(piece);
                screen.dispenser.onEnd();
                // Checked only after the dispenser has taken the piece, so the check sees the
                // pieces that are left.
                if (screen.isGameOver()) {
                    screen.game.launchGame(screen.game.difficulty, screen.board.getPlaced());
                    // The dialog is built once on the first game over and reused after that.
                    if (screen.noMovesDialog == null)
                        screen.noMovesDialog = screen.new NoMovesDialog();
                    screen.noMovesDialog.show();
                }
            } else {
                piece.cancel();
            }
        }
}
