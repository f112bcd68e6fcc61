/*
 * Turns undo on when given true and off when given false.
 */
package tk.teldenia.squatris.domain;

public interface UndoPerformer {
  void enableUndo(boolean state);
}
