/*
 * Manages two piece slots on an action bar: it deals pieces, remembers them for undo and for save
 * and restore, and animates the bar's contents in and out. Before placePiece removes the placed
 * piece, it snapshots both slots into figureNames and figureScores, and onUndo rebuilds the slots
 * from that snapshot. onEnd refills only once both slots are empty: it reuses savedNames and
 * savedScores where present and otherwise deals random pieces. getState and setState write and
 * read all three pairs as one comma-separated line, and every stored score is a piece orientation.
 */
package app.game2;

import app.game.GameScreen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import g7.Piece;

public final class SlotPanel extends ActionBar {
  public final float slotWidth;
  public final Piece[] figures = new Piece[2];
  // Stores references to the pieces placed at the beginning of a turn (useful for the onUndo
  // action)
  public final String[] figureNames = new String[2];
  /**
   * Orientations paired index by index with figureNames; savedScores pairs with savedNames in the
   * same way.
   */
  public final int[] figureScores = new int[2];
  // A copy of the above that holds the pieces dealt into the slots and is cleared once one of
  // them has been placed
  public final String[] savedNames = new String[2];
  public final int[] savedScores = new int[2];

  /**
   * Read only in onEnd, where it is cast to GameBoard to test whether a new deal fits, so it must
   * refer to a GameBoard before any random piece is dealt.
   */
  public BoardLifecycle board2;

  public SlotPanel(Difficulty difficulty, PieceListener listener, GameBoardApi board) {
    super(difficulty, listener, board);
    for (int i = 0; i < 2; i++) {
      figureNames[i] = null;
      figureScores[i] = 0;
      savedNames[i] = null;
      savedScores[i] = 0;
    }
    if (difficulty.allowsHints) {
      addActor(rotateButton);
      // With hints, the width splits into four cells (undo, slot 0, slot 1, rotate); without
      // hints, it splits into three. For example, an 800-wide bar gives slotWidth 200 and centers
      // the rotate button at 3.5 * 200 = 700.
      slotWidth = (float) getWidth() / 4;
      margin = 0.046f * GameScreen.gameWidth;
      // center rotate button
      rotateButton.setPosition(
          3.5f * slotWidth - rotateButton.getWidth() / 2,
          getHeight() / 2 - rotateButton.getHeight() / 2);
    } else {
      removeActor(rotateButton);
      slotWidth = (float) getWidth() / 3;
      margin = 0.056f * GameScreen.gameWidth;
    }
    // center undo button
    undoButton.setPosition(
        slotWidth / 2 - undoButton.getWidth() / 2, getHeight() / 2 - undoButton.getHeight() / 2);
  }

  @Override
  public void onNewGame() {
    for (int i = 0; i < 2; i++) {
      figureNames[i] = null;
      savedNames[i] = null;
      if (figures[i] != null) {
        figures[i].remove();
        figures[i].release();
        figures[i] = null;
      }
    }
  }

  @Override
  public void onPause() {
    // onNewGame has just cleared savedNames, so onEnd deals two fresh random pieces.
    onNewGame();
    onEnd();
  }

  @Override
  public void onEnd() {
    boolean newFigure = false;
    // if both slots empty
    for (int i = 0; i < 2; i++) if (figures[i] != null) return;
    for (int i = 0; i < 2; i++) {
      if (savedNames[i] != null) {
        Piece p = pieces.create(savedNames[i]);
        if (p.orientation != savedScores[i]) p.setOrientation(savedScores[i]);
        placeFigure(i, p);
        p.appear();
      } else {
        newFigure = true;
        Piece newFigure2 = pieces.createRandom(difficulty);
        placeFigure(i, newFigure2);
        newFigure2.appear();
        savedNames[i] = figures[i].getClass().getSimpleName();
        savedScores[i] = figures[i].orientation;
      }
    }
    if (newFigure) {
      boolean canFit = false;
      for (int i = 0; i < 2; i++) {
        if (((GameBoard) board2).canFitAnywhere(figures[i], difficulty.allowsHints)) {
          canFit = true;
          break;
        }
      }
      // The figures should include at least one figure that can be placed on the board
      if (!canFit) {
        // Slot 0 is replaced by a PointFigure, and savedNames is updated to match so that a later
        // restore deals the same piece.
        figures[0].remove();
        figures[0].release();
        Piece p = pieces.create("PointFigure");
        placeFigure(0, p);
        p.appear();
        savedNames[0] = "PointFigure";
        savedScores[0] = 0;
      }
    }
  }

  @Override
  public String getState() {
    // Writes thirteen fields: name and orientation for slots 0 and 1, then the two undo snapshots,
    // then the two saved pieces, then whether undo is disabled. An empty slot or a null name is
    // written as null, as in null,0,.
    StringBuilder sb = new StringBuilder();
    // save the current figures
    for (int i = 0; i < 2; i++) {
      if (figures[i] == null) {
        sb.append("null,0,");
      } else {
        sb.append(figures[i].getClass().getSimpleName()).append(",").append(figures[i].orientation)
            .append(",");
      }
    }
    for (int i = 0; i < 2; i++) {
      sb.append(figureNames[i])
          .append(",")
          .append(figureScores[i])
          .append(",");
    }
    for (int i = 0; i < 2; i++) {
      sb.append(savedNames[i])
          .append(",")
          .append(savedScores[i])
          .append(",");
    }
    sb.append(undoButton.isDisabled());
    return sb.toString();
  }

  @Override
  public void setState(String line) {
    // Clears the slots first, then consumes fields in the order getState writes them; an empty
    // current slot skips its two fields. A line with fewer than thirteen fields, or with a
    // non-numeric orientation, throws.
    onNewGame();
    String[] split = line.split(",");
    int count = 0;
    for (int i = 0; i < 2; i++) {
      if ("null".equals(split[count])) {
        count += 2;
      } else {
        figures[i] = pieces.create(split[count++]);
        int s = Integer.parseInt(split[count++]);
        if (figures[i].orientation != s) figures[i].setOrientation(s);
        placeFigure(i, figures[i]);
      }
    }
    for (int i = 0; i < 2; i++) {
      figureNames[i] = split[count++];
      if ("null".equals(figureNames[i])) {
        figureNames[i] = null;
      }
      figureScores[i] = Integer.parseInt(split[count++]);
    }
    for (int i = 0; i < 2; i++) {
      savedNames[i] = split[count++];
      if ("null".equals(savedNames[i])) {
        savedNames[i] = null;
      }
      savedScores[i] = Integer.parseInt(split[count++]);
    }
    setUndoEnabled(!Boolean.parseBoolean(split[count]));
  }

  @Override
  public void placePiece(Piece piece) {
    // count starts at 2 and drops once per empty slot and once for the piece being placed. It ends
    // at 1 only when the other slot still holds a piece, which is the first placement of a deal.
    // With both slots filled, placing slot 0 gives 2 - 1 = 1; placing the last piece gives 2 - 1 -
    // 1 = 0.
    int count = 2;
    for (int i = 0; i < 2; i++) {
      if (figures[i] != null) {
        // The snapshot is taken before the placed piece is removed, so it records both slots as
        // they were at the start of this placement.
        figureNames[i] = figures[i].getClass().getSimpleName();
        figureScores[i] = figures[i].orientation;
      } else {
        figureNames[i] = null;
        count--;
      }
      if (figures[i] == piece) {
        figures[i].remove();
        figures[i] = null;
        count--;
      }
    }
    // If this was the first figure from the two available ones clean the saved figures (they
    // aren't
    // going to be common to those if the other one gets placed)
    if (count == 1) {
      savedNames[0] = null;
      savedNames[1] = null;
    }
  }

  @Override
  public void onRotate() {
    for (int i = 0; i < 2; i++) {
      if (figures[i] != null && figures[i].rotatable) figures[i].rotate();
    }
  }

  @Override
  public void onDrop() {
    // remove all actions started before
    undoButton.clearActions();
    rotateButton.clearActions();
    // In local coordinates, -getY() is the parent's bottom edge. This y therefore parks each actor
    // one panel height plus the layout's bottom padding below that edge, and the actions below
    // then move it back to the vertical center over 0.4.
    undoButton.setY(-getY() - getHeight() - GameScreen.getInstance().layout.bottomPadding);
    rotateButton.setY(-getY() - getHeight() - GameScreen.getInstance().layout.bottomPadding);
    for (int i = 0; i < figures.length; i++) {
      if (figures[i] != null)
        figures[i].setY(-getY() - getHeight() - GameScreen.getInstance().layout.bottomPadding);
    }
    undoButton.addAction(
        Actions.h(
            undoButton.getX(),
            getHeight() / 2 - undoButton.getHeight() / 2,
            0.4f,
            Interpolation.d));
    rotateButton.addAction(
        Actions.h(
            rotateButton.getX(),
            getHeight() / 2 - rotateButton.getHeight() / 2,
            0.4f,
            Interpolation.d));
    for (int i = 0; i < figures.length; i++) {
      if (figures[i] != null)
        figures[i].addAction(
            Actions.h(
                figures[i].getX(),
                getHeight() / 2 - figures[i].getHeight() / 2,
                0.4f,
                Interpolation.d));
    }
  }

  @Override
  public void onSkip() {
    // Running actions are cleared so the outgoing motion does not compete with an unfinished drop.
    undoButton.clearActions();
    rotateButton.clearActions();
    undoButton.addAction(
        Actions.h(
            undoButton.getX(),
            -getY() - getHeight() - GameScreen.getInstance().layout.bottomPadding,
            0.4f,
            Interpolation.c));
    rotateButton.addAction(
        Actions.h(
            rotateButton.getX(),
            -getY() - getHeight() - GameScreen.getInstance().layout.bottomPadding,
            0.4f,
            Interpolation.c));
    for (int i = 0; i < figures.length; i++) {
      if (figures[i] != null) {
        figures[i].clearActions();
        figures[i].addAction(
            Actions.h(
                figures[i].getX(),
                -getY() - getHeight() - GameScreen.getInstance().layout.bottomPadding,
                0.4f,
                Interpolation.c));
      }
    }
  }

  @Override
  public void onUndo() {
    // Each slot is emptied and then refilled from the snapshot taken by placePiece; a null name
    // leaves the slot empty.
    if (!isUndoEnabled()) return;
    for (int i = 0; i < 2; i++) {
      if (figures[i] != null) {
        figures[i].remove();
        figures[i].release();
        figures[i] = null;
      }
      if (figureNames[i] != null) {
        Piece p = pieces.create(figureNames[i]);
        if (p.orientation != figureScores[i]) p.setOrientation(figureScores[i]);
        placeFigure(i, p);
        p.appear();
      }
    }
    ((GameBoard) board).undo();
    g1.k game = (g1.k) GameScreen.getInstance().screen;
    if (game instanceof app.game3.GameScreen) {
      NoMovesDialog noMovesDialog = ((app.game3.GameScreen) game).noMovesDialog;
      if (noMovesDialog != null) noMovesDialog.dismiss();
    }
  }

  public void placeFigure(int i, Piece p) {
    p.setTouchable(Touchable.enabled);
    figures[i] = p;
    p.listener = listener;
    p.configure(margin, pressTime);
    // Slot i is centered in cell i + 1, which leaves cell 0 for the undo button. With slotWidth
    // 200, slot 1 is centered at 200 * 2 + 100 = 500.
    p.setStartPosition(
        slotWidth * (i + 1) + slotWidth / 2 - p.getWidth() / 2,
        getHeight() / 2 - p.getHeight() / 2);
    addActor(p);
  }
}
