package tk.teldenia.squatris.domain.figure.pentomino;

import app.game.GameScreen;

import piece.Piece;

public class F5Figure extends Piece {
	public F5Figure() {
		// Five of nine cells are set: (0,1), (1,0), (1,1), (1,2), (2,2). The rest are not
		// assigned.
		super(3, 3);
		cells[0][1] = GameScreen.getInstance().obtainItem(5);
		cells[1][0] = GameScreen.getInstance().obtainItem(5);
		cells[1][1] = GameScreen.getInstance().obtainItem(5);
		cells[1][2] = GameScreen.getInstance().obtainItem(5);
		cells[2][2] = GameScreen.getInstance().obtainItem(5);
		addActor(cells[0][1]);
		addActor(cells[1][0]);
		addActor(cells[1][1]);
		addActor(cells[1][2]);
		addActor(cells[2][2]);
	}
}
