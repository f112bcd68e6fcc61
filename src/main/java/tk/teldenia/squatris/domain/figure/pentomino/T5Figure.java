package tk.teldenia.squatris.domain.figure.pentomino;

import app.game.GameScreen;

import piece.Piece;

public class T5Figure extends Piece {
	public T5Figure() {
		// Cells (0,2), (1,0), (1,1), (1,2), (2,2). The remaining four cells are not assigned.
		super(3, 3);
		cells[0][2] = GameScreen.getInstance().obtainItem(11);
		cells[1][0] = GameScreen.getInstance().obtainItem(11);
		cells[1][1] = GameScreen.getInstance().obtainItem(11);
		cells[1][2] = GameScreen.getInstance().obtainItem(11);
		cells[2][2] = GameScreen.getInstance().obtainItem(11);
		addActor(cells[0][2]);
		addActor(cells[1][0]);
		addActor(cells[1][1]);
		addActor(cells[1][2]);
		addActor(cells[2][2]);
	}
}
