package tk.teldenia.squatris.domain.figure.pentomino;

import app.game.GameScreen;

import piece.Piece;

public class J5Figure extends Piece {
	public J5Figure() {
		// (0,0) plus the full second row (1,0)–(1,3). L5 uses the opposite rows.
		super(2, 4);
		cells[0][0] = GameScreen.getInstance().obtainItem(9);
		cells[1][0] = GameScreen.getInstance().obtainItem(9);
		cells[1][1] = GameScreen.getInstance().obtainItem(9);
		cells[1][2] = GameScreen.getInstance().obtainItem(9);
		cells[1][3] = GameScreen.getInstance().obtainItem(9);
		addActor(cells[0][0]);
		addActor(cells[1][0]);
		addActor(cells[1][1]);
		addActor(cells[1][2]);
		addActor(cells[1][3]);
	}
}
