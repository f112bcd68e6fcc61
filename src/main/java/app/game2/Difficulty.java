/*
 * Difficulty levels, each recording whether hints are allowed; only LINES_HARD disallows them.
 */
package app.game2;

public enum Difficulty {
	EASY(true),
	HARD(true),
	LINES_EASY(true),
	LINES_HARD(false);

	public final boolean allowsHints;

	Difficulty(boolean allowsHints) {
		this.allowsHints = allowsHints;
	}
}
