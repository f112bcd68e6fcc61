package tk.teldenia.squatris.domain.figure.pentomino;

import app.game.GameScreen;

import piece.Piece;

public class V5Figure extends Piece {
	public V5Figure() {
		// Corner shape: the (0,*) line plus (1,2) and (2,2).
		super(3, 3);
		cells[0][0] = GameScreen.getInstance().obtainItem(10);
		cells[0][1] = GameScreen.getInstance().obtainItem(10);
		cells[0][2] = GameScreen.getInstance().obtainItem(10);
		cells[1][2] = GameScreen.getInstance().obtainItem(10);
		cells[2][2] = GameScreen.getInstance().obtainItem(10);
		addActor(cells[0][0]);
		addActor(cells[0][1]);
		addActor(cells[0][2]);
		addActor(cells[1][2]);
		addActor(cells[2][2]);
	}
}
