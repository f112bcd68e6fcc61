package tk.teldenia.squatris.domain.figure;

import app.game.GameScreen;

import piece.Piece;

public class BigSquareFigure extends Piece {
	/**
	 * Fills all nine cells of the 3x3 grid. Rotation is off because a full square looks the same
	 * when turned.
	 */
	public BigSquareFigure() {
		super(3, 3);
		rotatable = false;
		cells[0][0] = GameScreen.getInstance().obtainItem(3);
		cells[0][2] = GameScreen.getInstance().obtainItem(3);
		cells[1][0] = GameScreen.getInstance().obtainItem(3);
		cells[1][1] = GameScreen.getInstance().obtainItem(3);
		cells[1][2] = GameScreen.getInstance().obtainItem(3);
		cells[0][1] = GameScreen.getInstance().obtainItem(3);
		cells[2][0] = GameScreen.getInstance().obtainItem(3);
		cells[2][1] = GameScreen.getInstance().obtainItem(3);
		cells[2][2] = GameScreen.getInstance().obtainItem(3);
		addActor(cells[0][0]);
		addActor(cells[0][2]);
		addActor(cells[1][0]);
		addActor(cells[1][1]);
		addActor(cells[1][2]);
		addActor(cells[0][1]);
		addActor(cells[2][0]);
		addActor(cells[2][1]);
		addActor(cells[2][2]);
	}
}
