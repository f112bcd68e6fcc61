package tk.teldenia.squatris.domain.figure.pentomino;

import app.game.GameScreen;

import piece.Piece;

public class L5Figure extends Piece {
	public L5Figure() {
		// The full first row (0,0)–(0,3) plus (1,0). J5 uses the opposite rows.
		super(2, 4);
		cells[0][0] = GameScreen.getInstance().obtainItem(7);
		cells[0][1] = GameScreen.getInstance().obtainItem(7);
		cells[0][2] = GameScreen.getInstance().obtainItem(7);
		cells[0][3] = GameScreen.getInstance().obtainItem(7);
		cells[1][0] = GameScreen.getInstance().obtainItem(7);
		addActor(cells[0][0]);
		addActor(cells[0][1]);
		addActor(cells[0][2]);
		addActor(cells[0][3]);
		addActor(cells[1][0]);
	}
}
