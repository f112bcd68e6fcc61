package tk.teldenia.squatris.domain.figure.monomino;

import app.game.GameScreen;

import piece.Piece;

public class PointFigure extends Piece {
	/**
	 * A single cell. Rotation is off since it has only one orientation.
	 */
	public PointFigure() {
		super(1, 1);
		rotatable = false;
		cells[0][0] = GameScreen.getInstance().obtainItem(2);
		addActor(cells[0][0]);
	}
}
