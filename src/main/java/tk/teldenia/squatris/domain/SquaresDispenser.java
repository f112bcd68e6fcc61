/*
 * Keeps three figures for the player: the current one, which can be dragged; a smaller preview of
 * the next one, which cannot be touched; and a held-back figure that an undo pushes out of the
 * preview. Each dispenseNext moves next into current. It then fills next from the held figure if
 * there is one, otherwise from a random build. Undo runs that shift backwards and rebuilds current
 * from the name the undo listener returns. getState and loadState save and restore all three
 * figures plus the undo button state as one comma-separated string.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.screen.AbstractGameScreen;

public class SquaresDispenser extends Dispenser {

  public Figure currentFigure;
  public Figure nextFigure;
  /**
   * Set only by undo and already off the stage; the following dispenseNext uses it as the new
   * preview instead of a random figure.
   */
  public Figure tempFigure;

  /**
   * Preview centre in the parent's coordinates; setFigureAsNext subtracts this group's position,
   * so these must be set before a figure becomes next.
   */
  public int nextFigureCenterX;
  public int nextFigureCenterY;
  public int nextBlockSize;

  public SquaresDispenser(Squatris game, FigureStateListener fsl,
                               UndoListener undoListener) {
    super(game, fsl, undoListener);
  }

  /**
   * Frees every held figure; the temp figure is only freed, not removed, because undo has already
   * taken it off the stage.
   */
  public void clearFigures() {
    if (tempFigure != null) {
      tempFigure.free(true);
      tempFigure = null;
    }
    if (currentFigure != null) {
      currentFigure.free(true);
      removeActor(currentFigure);
      currentFigure = null;
    }
    if (nextFigure != null) {
      nextFigure.free(true);
      removeActor(nextFigure);
      nextFigure = null;
    }
  }

  @Override
  public void dispense() {
    // Two calls are needed after clearing: the first only fills the preview because next is still
    // null, the second moves it to current and builds a new preview.
    clearFigures();
    dispenseNext();
    dispenseNext();
  }

  @Override
  public void dispenseNext() {
    if (nextFigure != null) {
      if (currentFigure != null) {
        removeActor(currentFigure);
      }
      setFigureAsCurrent(nextFigure);
    }
    if (tempFigure != null) {
      setFigureAsNext(tempFigure);
      tempFigure = null;
    } else {
      setFigureAsNext(figureBuilder.getRandomFigure(game.getGameMode()));
    }
    addActor(nextFigure);
    nextFigure.toBack();
  }

  public Figure getCurrentFigure() {
    return currentFigure;
  }

  @Override
  public String getState() {
    // A null figure prints as "null", which loadState checks for, and a figure's string form must
    // be a name getFigureByName accepts; the last field is whether undo is disabled.
    return tempFigure + "," + nextFigure + "," + currentFigure +
        "," + undoButton.isDisabled();
  }

  @Override
  public void loadState(String state) {
    clearFigures();
    String[] arr = state.split(",");
    tempFigure = arr[0].equals("null") ? null : figureBuilder.getFigureByName(arr[0]);
    setFigureAsNext(figureBuilder.getFigureByName(arr[1]));
    setFigureAsCurrent(figureBuilder.getFigureByName(arr[2]));
    // The saved flag means disabled, so it is inverted before being passed to enableUndo.
    enableUndo(!Boolean.parseBoolean(arr[3]));
    addActor(nextFigure);
    addActor(currentFigure);
  }

  @Override
  public void rotate() {
    currentFigure.rotate();
  }

  public final void setFigureAsCurrent(Figure f) {
    f.setInitBlockSize(currentBlockSize);
    f.setMagnifiedBlockSize(maxBlockSize);
    // Centres the figure in this dispenser at full block size.
    f.setInitPosition((int)(getWidth() - f.getWidth()) / 2,
        (int)(getHeight() - f.getHeight()) / 2);
    f.setTouchable(Touchable.enabled);
    f.setStateListener(fsl);
    f.toFront();
    currentFigure = f;
  }

  public final void setFigureAsNext(Figure f) {
    nextFigure = f;
    nextFigure.setTouchable(Touchable.disabled);
    nextFigure.setInitBlockSize(nextBlockSize);
    // The half-size offsets centre the figure on the preview point, and the subtraction turns
    // parent coordinates into this group's local ones.
    nextFigure.setInitPosition(
        (int)(nextFigureCenterX - nextFigure.getWidth() / 2 - getX()),
        (int)(nextFigureCenterY - nextFigure.getHeight() / 2 - getY()));
  }

  public void setNextFigureCenterCoordinates(int x, int y) {
    nextFigureCenterX = x;
    nextFigureCenterY = y;
  }

  @Override
  public void sizeChanged() {
    super.sizeChanged();
    // 80 percent of the current size, truncated and bumped to an even number: 50 gives 40, 47
    // gives 37.6, then 37, then 38.
    nextBlockSize = (int)(currentBlockSize * 0.8f);
    if (nextBlockSize % 2 == 1) {
      nextBlockSize += 1;
    }
    if (currentFigure != null) {
      currentFigure.setInitBlockSize(currentBlockSize);
    }
    if (nextFigure != null) {
      nextFigure.setInitBlockSize(nextBlockSize);
    }
  }

  @Override
  public void undo() {
    if (!canUndo()) return;
    // Order matters: next is kept aside before being overwritten, current drops to the preview,
    // and only then is the undone figure rebuilt as current.
    tempFigure = nextFigure;
    tempFigure.remove();
    setFigureAsNext(currentFigure);
    setFigureAsCurrent(figureBuilder.getFigureByName(undoListener.undo()));
    addActor(currentFigure);
    Screen screen = Squatris.self().getScreen();
    if (screen instanceof AbstractGameScreen) {
      ((AbstractGameScreen)screen).hideNoMovesAlert();
    }
  }
}
