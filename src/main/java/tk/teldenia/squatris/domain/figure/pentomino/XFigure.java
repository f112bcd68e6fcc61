package tk.teldenia.squatris.domain.figure.pentomino;

import app.game.GameScreen;

import piece.Piece;

public class XFigure extends Piece {
	public XFigure() {
		// A plus on (1,1). Rotation is off because a quarter turn gives the same shape.
		super(3, 3);
		rotatable = false;
		cells[0][1] = GameScreen.getInstance().obtainItem(13);
		cells[1][0] = GameScreen.getInstance().obtainItem(13);
		cells[1][1] = GameScreen.getInstance().obtainItem(13);
		cells[1][2] = GameScreen.getInstance().obtainItem(13);
		cells[2][1] = GameScreen.getInstance().obtainItem(13);
		addActor(cells[0][1]);
		addActor(cells[1][0]);
		addActor(cells[1][1]);
		addActor(cells[1][2]);
		addActor(cells[2][1]);
	}
}
