/*
 * Interface for testing whether a figure can be placed, given a rotation flag.
 */
package tk.teldenia.squatris.domain;

import tk.teldenia.squatris.domain.figure.Figure;

public interface CanPlaceFigureChecker {

	boolean checkCanPlace (Figure figure, boolean rotation);
}
