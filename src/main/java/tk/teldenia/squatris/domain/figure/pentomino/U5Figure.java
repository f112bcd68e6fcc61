package tk.teldenia.squatris.domain.figure.pentomino;

import app.game.GameScreen;

import piece.Piece;

public class U5Figure extends Piece {
	public U5Figure() {
		// A 3 by 2 grid with (1,1) left out, making the U's opening.
		super(3, 2);
		cells[0][0] = GameScreen.getInstance().obtainItem(2);
		cells[0][1] = GameScreen.getInstance().obtainItem(2);
		cells[1][0] = GameScreen.getInstance().obtainItem(2);
		cells[2][0] = GameScreen.getInstance().obtainItem(2);
		cells[2][1] = GameScreen.getInstance().obtainItem(2);
		addActor(cells[0][0]);
		addActor(cells[0][1]);
		addActor(cells[1][0]);
		addActor(cells[2][0]);
		addActor(cells[2][1]);
	}
}
