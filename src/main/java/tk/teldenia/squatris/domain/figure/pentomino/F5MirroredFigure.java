package tk.teldenia.squatris.domain.figure.pentomino;

import app.game.GameScreen;

import piece.Piece;

public class F5MirroredFigure extends Piece {
	public F5MirroredFigure() {
		// Mirror of F5: (0,2), (1,0), (1,1), (1,2), (2,1). Other cells are not assigned.
		super(3, 3);
		cells[0][2] = GameScreen.getInstance().obtainItem(6);
		cells[1][0] = GameScreen.getInstance().obtainItem(6);
		cells[1][1] = GameScreen.getInstance().obtainItem(6);
		cells[1][2] = GameScreen.getInstance().obtainItem(6);
		cells[2][1] = GameScreen.getInstance().obtainItem(6);
		addActor(cells[0][2]);
		addActor(cells[1][0]);
		addActor(cells[1][1]);
		addActor(cells[1][2]);
		addActor(cells[2][1]);
	}
}
