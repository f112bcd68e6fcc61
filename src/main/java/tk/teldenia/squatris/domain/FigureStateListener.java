/*
 * Callback interface notified with a figure when it is released.
 */
package tk.teldenia.squatris.domain;

import tk.teldenia.squatris.domain.figure.Figure;

public interface FigureStateListener {
	public void onFigureReleased (Figure figure);
}
