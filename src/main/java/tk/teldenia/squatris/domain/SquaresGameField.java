/*
 * Runs the square game mode on a 13 by 13 grid, where a ring around the centre cell is cleared
 * once every cell on it is occupied. Placing a block marks its ring in squareForCheck; the ring is
 * the larger of the block's column and row distances from the centre. checkMatch tests each marked
 * ring, flags the full ones and hands off to clearFromCenter. clearFromCenter scores them and
 * removes each ring cell by cell along its perimeter, starting at the ring point nearest the
 * placed block. The reusable pointOnSquare holds that start point and is also the cursor
 * getNextPoint moves during the walk.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.util.GameSound;

public class SquaresGameField extends GameField {

  /* reusable point on the square that is being cleared */
  public final GridPoint2 pointOnSquare = new GridPoint2();

  //square levels: 1 - needs checking, -1 - filled and to be cleared
  public int[] squareForCheck;

  public SquaresGameField(Squatris game) {
    super(game);
  }

  @Override
  public void blockPlacedAt(int col, int row) {
    // With 13 columns the centre is 6, so a block at column 2, row 8 lies on ring max(4, 2) = 4.
    int squareLevel =
        Math.max(Math.abs(col - columns / 2), Math.abs(row - rows / 2));
    squareForCheck[squareLevel] = 1;
  }

  /**
   * Writes into point the cell of ring squareLvl from which clearing starts, using columns for
   * both axes since the grid is square; level 3 gives sides at 3 and 9, so cell (1,2) maps to the
   * corner (3,3).
   */
  public final void calcNearestSquarePoint(int col, int row, int squareLvl,
                                      GridPoint2 point) {
    int square_left_col = columns / 2 - squareLvl;
    int square_right_col = columns / 2 + squareLvl;
    if (col <= square_left_col && row <= square_left_col) {
      point.set(square_left_col, square_left_col);
    } else if (col <= square_left_col && row >= square_right_col) {
      point.set(square_left_col, square_right_col);
    } else if (col >= square_right_col && row <= square_left_col) {
      point.set(square_right_col, square_left_col);
    } else if (col >= square_right_col && row >= square_right_col) {
      point.set(square_right_col, square_right_col);
    } else if (col == row && col < columns / 2) {
      point.set(square_left_col, square_left_col);
    } else if (col == row && col > columns / 2) {
      point.set(square_right_col, square_right_col);
    } else if (col == columns - row - 1 && col < columns / 2) {
      point.set(square_left_col, square_right_col);
    } else if (col == columns - row -1 && col > columns / 2) {
      point.set(square_right_col, square_left_col);
    } else if (col > row) {
      if (row < columns - col - 1) {
        point.set(col, square_left_col);
      } else {
        point.set(square_right_col, row);
      }
    } else if (col < row){
      if (row < columns - col - 1) {
        point.set(square_left_col, row);
      } else {
        point.set(col, square_right_col);
      }
    }
  }

  @Override
  public void checkMatch(int col, int row) {
    boolean needClear = false;

    // A ring counts only if a block landed on it this turn and all its cells are occupied; cleared
    // counts every such ring.
    for (int i = 0; i < squareForCheck.length; i++) {
      if (squareForCheck[i] == 1 && isSquareFilled(i)) {
        squareForCheck[i] = -1;
        cleared++;
        needClear = true;
      }
    }
    if (needClear) {
      sm.play(GameSound.CLEAR);
      canUndo = false;
      clearFromCenter(col, row);
    }

    // Marks are dropped whether or not anything cleared, so the next placement starts with no
    // rings pending.
    for (int i = 0; i < squareForCheck.length; i++) {
      squareForCheck[i] = 0;
    }

  }

  public void clearFromCenter(int col, int row) {
    int totalPoints = 0;
    int squaresCleared = 0;

    // Starts at ring 2, so rings 0 and 1, which init fills with noBlock, are never scored or
    // removed.
    for (int i = 2; i < squareForCheck.length; i++) {
      if (squareForCheck[i] == -1) {
        squaresCleared++; //кол-во зачищенных квадратов
        totalPoints += (i * 10); // очки в зависимости от размера зачищенного
        //получаем "легкую" точку любого отрезка итогового квадрата
        calcNearestSquarePoint(col, row, i, pointOnSquare);
        clearSquareFromPoint(i, pointOnSquare);
      }
    }
    // Each ring scores ten times its level and the sum is multiplied by the ring count: rings 3
    // and 5 give (30 + 50) * 2 = 160.
    score.increment(totalPoints * squaresCleared);
    infoListener.scoreChanged(score.getValue());
    if (score.getValue() > bestScore.getValue()) {
      bestScore.set(score.getValue());
      infoListener.bestChanged(bestScore.getValue());
    }
    showScoreBubble((int)(col * cellSize - cellSize / 2.0F), (int)(row * cellSize), totalPoints * squaresCleared);
    infoListener.clearedChanged(cleared);
  }

  /**
   * Очищает квадрат, обходя его периметр от начальной точки
   * в обе стороны
   * @param squareLevel - размер квадрата
   * @param startPoint - точка начала очистки
   */
  public final void clearSquareFromPoint
      (int squareLevel, GridPoint2 startPoint) {
    int initCol = startPoint.x;
    int initRow = startPoint.y;

    // The start cell is animated with no delay; each later cell waits a further 0.05 seconds per
    // step from the start.
    Block cube = field[startPoint.x][startPoint.y];

    RemoveBlockAction removeBlockAction = Actions.action(RemoveBlockAction.class);
    removeBlockAction.setBlock(cube);

    // Shrinking to zero while moving by half a cell collapses the block toward its cell's middle
    // before RemoveBlockAction takes it away.
    cube.addAction(
        Actions.sequence
            (
                Actions.delay(0.f),
                Actions.parallel(
                    Actions.sizeTo(0.f, 0.f, 0.3f),
                    Actions.moveBy(cellSize / 2.0F, cellSize / 2.0F, 0.3f)
                ),
                removeBlockAction)
    );
    // The cell is emptied at once, while the block keeps animating until its RemoveBlockAction
    // runs.
    field[startPoint.x][startPoint.y] = null;

    // A ring of level L has 8L cells: the start, 4L-1 steps one way here and 4L steps the other
    // way below. The last of those is the cell opposite the start, so each cell is removed exactly
    // once; for L = 2 that is 1 + 7 + 8 = 16.
    for (int i = 1; i < squareLevel * 4; i++) {
      getNextPoint(squareLevel, startPoint, true);

      cube = field[startPoint.x][startPoint.y];
      removeBlockAction = Actions.action(RemoveBlockAction.class);
      removeBlockAction.setBlock(cube);

      cube.addAction(
          Actions.sequence(
              Actions.delay(0.05f * i),
              Actions.parallel(
                  Actions.sizeTo(0.f, 0.f, 0.3f),
                  Actions.moveBy(cellSize / 2.0F, cellSize / 2.0F, 0.3f)),
              removeBlockAction)
      );
      field[startPoint.x][startPoint.y] = null;
    }
    // startPoint was moved by the walk, so it is reset before walking the other way.
    startPoint.x = initCol;
    startPoint.y = initRow;

    for (int i = 0; i < squareLevel * 4; i++) {
      getNextPoint(squareLevel, startPoint, false);

      cube = field[startPoint.x][startPoint.y];
      removeBlockAction = Actions.action(RemoveBlockAction.class);
      removeBlockAction.setBlock(cube);
      cube.addAction(Actions.sequence(
          Actions.delay(0.05f * i),
          Actions.parallel(
              Actions.sizeTo(0.f, 0.f, 0.3f),
              Actions.moveBy(cellSize / 2.0F, cellSize / 2.0F, 0.3f)),
          removeBlockAction)
      );
      field[startPoint.x][startPoint.y] = null;
    }

  }

  /**
   * Moves point one cell along the ring's perimeter, in place; point must already be on the ring.
   * At level 1 (sides 5 and 7) the true flag walks from (5,5) through (5,6), (5,7), (6,7), (7,7),
   * (7,6), (7,5), (6,5) and back, and false walks the same cycle in reverse.
   */
  public final void getNextPoint
      (int squareLevel, GridPoint2 point, boolean isClockwise) {
    int square_left_col = columns / 2 - squareLevel;
    int square_right_col = columns / 2 + squareLevel;
    if (isClockwise) { //по часовой
      if (point.x == square_left_col) {
        if (point.y < square_right_col) {
          point.y += 1;
        } else {
          point.x += 1;
        }
      } else if (point.x == square_right_col) {
        if (point.y > square_left_col) {
          point.y -= 1;
        } else {
          point.x -= 1;
        }
      } else {
        if (point.y == square_left_col) {
          if (point.x > square_left_col) {
            point.x -= 1;
          } else {
            point.y += 1;
          }
        } else if (point.y == square_right_col) {
          if (point.x < square_right_col) {
            point.x += 1;
          } else {
            point.y -= 1;
          }
        }
      }
    } else { //против часовой
      if (point.x == square_left_col) {
        if (point.y > square_left_col) {
          point.y -= 1;
        } else {
          point.x += 1;
        }
      } else if (point.x == square_right_col) {
        if (point.y < square_right_col) {
          point.y += 1;
        } else {
          point.x -= 1;
        }
      } else {
        if (point.y == square_left_col) {
          if (point.x < square_right_col) {
            point.x += 1;
          } else {
            point.y += 1;
          }
        } else if (point.y == square_right_col) {
          if (point.x > square_left_col) {
            point.x -= 1;
          } else {
            point.y -= 1;
          }
        }
      }
    }
  }

  @Override
  public void init() {
    // Cells 5 to 7 in both directions start as noBlock, so rings 0 and 1 begin full;
    // squareForCheck gets one slot per ring, 13/2 + 1 = 7.
    columns = 13;
    rows = 13;
    squareForCheck = new int[columns / 2 + 1];
    field = new Block[columns][rows];
    field[5][5] = noBlock;
    field[5][6] = noBlock;
    field[5][7] = noBlock;
    field[6][5] = noBlock;
    field[6][6] = noBlock;
    field[6][7] = noBlock;
    field[7][5] = noBlock;
    field[7][6] = noBlock;
    field[7][7] = noBlock;

    background = new Sprite(game.getAssetsManager().getAtlas().findRegion("game_field"));
  }

  public final boolean isSquareFilled(int squareLevel) {
    // Checks all four sides in one pass; noBlock counts as occupied and only null fails, and level
    // 0 checks just the centre cell.
    int startPos = columns / 2 - squareLevel;
    int endPos = columns / 2 + squareLevel;
    for (int i = startPos; i <= endPos; i++) {
      if (field[startPos][i] == null) return false;
      if (field[endPos][i] == null) return false;
      if (field[i][startPos] == null) return false;
      if (field[i][endPos] == null) return false;
    }
    return true;
  }
}
