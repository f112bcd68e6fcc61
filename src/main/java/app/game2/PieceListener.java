/*
 * Callback that receives a Piece through onPieceChosen.
 */
package app.game2;

import g7.Piece;

public interface PieceListener {
	void onPieceChosen(Piece piece);
}
