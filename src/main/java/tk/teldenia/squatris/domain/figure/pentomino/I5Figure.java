package tk.teldenia.squatris.domain.figure.pentomino;

import app.game.GameScreen;

import piece.Piece;

public class I5Figure extends Piece {
	public I5Figure() {
		// A straight line filling all five cells of the 1 by 5 grid.
		super(1, 5);
		cells[0][0] = GameScreen.getInstance().obtainItem(1);
		cells[0][1] = GameScreen.getInstance().obtainItem(1);
		cells[0][2] = GameScreen.getInstance().obtainItem(1);
		cells[0][3] = GameScreen.getInstance().obtainItem(1);
		cells[0][4] = GameScreen.getInstance().obtainItem(1);
		addActor(cells[0][0]);
		addActor(cells[0][1]);
		addActor(cells[0][2]);
		addActor(cells[0][3]);
		addActor(cells[0][4]);
	}
}
