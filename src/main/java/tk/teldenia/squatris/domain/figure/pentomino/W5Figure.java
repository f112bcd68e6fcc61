package tk.teldenia.squatris.domain.figure.pentomino;

import app.game.GameScreen;

import piece.Piece;

public class W5Figure extends Piece {
	public W5Figure() {
		// Staircase cells (0,1), (0,2), (1,0), (1,1), (2,0).
		super(3, 3);
		cells[0][1] = GameScreen.getInstance().obtainItem(9);
		cells[0][2] = GameScreen.getInstance().obtainItem(9);
		cells[1][0] = GameScreen.getInstance().obtainItem(9);
		cells[1][1] = GameScreen.getInstance().obtainItem(9);
		cells[2][0] = GameScreen.getInstance().obtainItem(9);
		addActor(cells[0][1]);
		addActor(cells[0][2]);
		addActor(cells[1][0]);
		addActor(cells[1][1]);
		addActor(cells[2][0]);
	}
}
