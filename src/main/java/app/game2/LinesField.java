/*
 * Clears completed rows in a 10-column by 13-row grid. onTilePlaced marks each row that received a
 * tile, and onPlacementDone checks only the marked rows: it scores the full ones, animates their
 * tiles away and resets every mark. initBoard must run first, because it sizes lineMarks and
 * tiles.
 */
package app.game2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class LinesField extends GameBoard {

  /**
   * One entry per row: 0 means untouched, 1 means the row got a tile during the current placement,
   * and -1 means the row was found full and will be cleared.
   */
  public int[] lineMarks;

  // Destroys rows that were completed
  @Override
  public void onPlacementDone(int x, int y) {
    boolean remove = false;
    for (int i = 0; i < rows; i++) {
      if (lineMarks[i] == 1) {
        boolean full = true;
        for (int j = 0; j < columns; j++) {
          if (tiles[j][i] == null) {
            full = false;
            break;
          }
        }
        if (full) {
          lineMarks[i] = -1;
          score++;
          remove = true;
        }
      }
    }
    if (settings != null && remove) settings.playSound(2);
    if (remove) {
      canUndo = false;
      int count = 0;
      for (int i = 0; i < rows; i++) if (lineMarks[i] == -1) count++;
      if (count != 0) {
        // The bonus grows quadratically with the number of rows cleared at once: 1 row gives
        // (5+5)*1 = 10, 2 rows give (10+5)*2 = 30, and 3 rows give 60.
        int placedPoints = (count * 5 + 5) * count;
        placed.add(placedPoints);
        ((ScoreBar) scoreDisplay).updateScore(placed.get());
        if (placed.get() > bestPlaced.get()) {
          bestPlaced.set(placed.get());
          ((ScoreBar) scoreDisplay).setBestScore(bestPlaced.get());
        }

        DismissAction action;
        for (int i = 0; i < rows; i++) {
          if (lineMarks[i] == -1) {
            // Tiles are taken from column x outward in both directions, and the first argument to
            // Actions.e grows by 0.06 per column of distance. Each cell is nulled at once, so the
            // board is free before the animation ends.
            for (int j = x; j >= 0; j--) {
              action = Actions.action(DismissAction.class);
              action.notice = tiles[j][i];
              tiles[j][i].addAction(
                  Actions.m(Actions.e((x - j) * 0.06f), Actions.i(Actions.n(0f, 0f, 0.3f), Actions.g(cellSize / 2, cellSize / 2, 0.3f)), action));
              tiles[j][i] = null;
            }
            for (int j = x + 1; j < columns; j++) {
              action = Actions.action(DismissAction.class);
              action.notice = tiles[j][i];
              tiles[j][i].addAction(
                  Actions.m(Actions.e((j - x) * 0.06f), Actions.i(Actions.n(0f, 0f, 0.3f), Actions.g(cellSize / 2, cellSize / 2, 0.3f)), action));
              tiles[j][i] = null;
            }
          }
        }
        showScorePopup((int) (cellSize * x - cellSize / 2), (int) (cellSize * y), placedPoints);
        ((ScoreBar) scoreDisplay).setSquares(score);
      }
    }
    // Marks are reset whether or not a row was removed, so the next placement starts with every
    // row unmarked.
    for (int i = 0; i < rows; i++) lineMarks[i] = 0;
  }

  @Override
  public void onTilePlaced(int x, int y) {
    lineMarks[y] = 1;
  }

  @Override
  public void initBoard() {
    columns = 10;
    rows = 13;
    lineMarks = new int[rows];
    tiles = new PoolableBlock[columns][rows];
    renderer = new p1.m_2(app.assets.atlas.c("lines_game_field"));
  }
}
