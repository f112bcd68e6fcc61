package tk.teldenia.squatris.domain.figure.domino;

import app.game.GameScreen;

import piece.Piece;

public class DoublePointFigure extends Piece {
	public DoublePointFigure() {
		// Two cells in a 1 by 2 grid, both taken from obtainItem(4).
		super(1, 2);
		cells[0][0] = GameScreen.getInstance().obtainItem(4);
		cells[0][1] = GameScreen.getInstance().obtainItem(4);
		addActor(cells[0][0]);
		addActor(cells[0][1]);
	}
}
