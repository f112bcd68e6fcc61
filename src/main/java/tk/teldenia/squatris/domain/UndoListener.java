/*
 * Reverts the last move, returning the figure name to restore as current.
 */
package tk.teldenia.squatris.domain;

public interface UndoListener {
  String undo();
}
