/*
 * Runs a 13 by 13 board whose rings are squares around the centre cell, each numbered by its
 * larger axis distance from the centre. markCell records which ring a placement touched.
 * clearCompleted then checks only the marked rings and adds a point for each full one. It removes
 * full rings of side 2 and up cell by cell, starting near the placed cell, and then resets the
 * marks. The removal walks the shared cursor along a ring with moveCursor.
 */
package app.game2;

import c2.e_2;
import i4.b_2;
import java.util.Arrays;
import p1.m_2;

public final class GameBoard2 extends GameBoard {

	/**
	 * Indexed by ring side 0 to 6: 0 means untouched this move, 1 means marked by markCell, and -1
	 * means found complete. clearCompleted zeroes every slot at its end.
	 */
	public int[] marks; // per square side marks

	/**
	 * Reused for every ring removal; p is the column index and q the row index into tiles.
	 */
	public final e_2 cursor = new e_2();

	@Override
	public final void initBoard() {
		columns = 13;
		rows = 13;

		// 13 / 2 + 1 = 7 slots, one per ring side from the centre (side 0) to the border (side 6).
		marks = new int[columns / 2 + 1];

		tiles = new PoolableBlock[columns][rows];
		// Rings 0 and 1, the 3 by 3 block around centre 6,6, start filled; the removal loop in
		// clearCompleted starts at side 2, so it never removes these cells.
		tiles[5][5] = PoolableBlock.PLACEHOLDER;
		tiles[5][6] = PoolableBlock.PLACEHOLDER;
		tiles[5][7] = PoolableBlock.PLACEHOLDER;
		tiles[6][5] = PoolableBlock.PLACEHOLDER;
		tiles[6][6] = PoolableBlock.PLACEHOLDER;
		tiles[6][7] = PoolableBlock.PLACEHOLDER;
		tiles[7][5] = PoolableBlock.PLACEHOLDER;
		tiles[7][6] = PoolableBlock.PLACEHOLDER;
		tiles[7][7] = PoolableBlock.PLACEHOLDER;

		renderer = new m_2(context.assets.atlas.c("game_field"));
	}

	@Override
	public final void markCell(final int x, final int y) {
		// Side is the larger axis distance from the centre; for example x=2, y=8 gives max(4, 2) =
		// 4.
		final int side = Math.max(Math.abs(x - columns / 2), Math.abs(y - rows / 2));
		marks[side] = 1;
	}

	@Override
	public final void clearCompleted(final int x, final int y) {
		boolean cleared = false;
		for (int sSide = 0; sSide < marks.length; ++sSide) {
			if (marks[sSide] != 1) {
				continue;
			}
			boolean complete = true;
			// Rows and columns share the centre index because the board is square, so one
			// left/rght pair bounds all four edges; side 3 gives 3 to 9.
			final int left = columns / 2 - sSide;
			final int rght = columns / 2 + sSide;
			for (int f = left; f <= rght; ++f) {
				// All four edges are scanned in one pass, and any null slot means the ring is not
				// full.
				if (tiles[left][f] == null ||
					tiles[rght][f] == null ||
					tiles[f][left] == null ||
					tiles[f][rght] == null) {
					complete = false;
					break;
				}
			}
			if (complete) {
				cleared = true;
				marks[sSide] = -1;
				// Every full marked ring, sides 0 and 1 included, adds one to score, but only
				// sides 2 and up count toward the bonus below.
				++score;
			}
		}

		if (cleared) {
			settings.c(2);
			canUndo = false;
			int rate = 0, amount = 0;
			// The bonus rate adds 10 per side for each removed ring and is multiplied by how many
			// there are; rings 2 and 3 give (20+30)*2 = 100.
			for (int sSide = 2; sSide < marks.length; ++sSide) {
				if (marks[sSide] != -1) {
					continue;
				}
				++amount;
				rate += sSide * 10;
				// select first tile
				final int left = columns / 2 - sSide;
				final int rght = columns / 2 + sSide;
				// Picks the ring cell nearest the placed cell: a corner when the cell lies in a
				// corner zone or on a diagonal, otherwise its projection onto the nearest edge.
				// For x=7, y=2, side 2: left is 4 and rght is 8, no corner or diagonal case
				// matches, x>y and 2 < 13-7-1 = 5, so the start is (7, 4).
				if (x <= left && y <= left) {
					cursor.p = left;
					cursor.q = left;
				} else if (x <= left && y >= rght) {
					cursor.p = left;
					cursor.q = rght;
				} else if (x >= rght && y <= left) {
					cursor.p = rght;
					cursor.q = left;
				} else if (x >= rght && y >= rght) {
					cursor.p = rght;
					cursor.q = rght;
				} else if (x == y && x < columns / 2) {
					cursor.p = left;
					cursor.q = left;
				} else if (x == y && x > columns / 2) {
					cursor.p = rght;
					cursor.q = rght;
				} else if (x == columns - y - 1 && x < columns / 2) {
					cursor.p = left;
					cursor.q = rght;
				} else if (x == columns - y - 1 && x > columns / 2) {
					cursor.p = rght;
					cursor.q = left;
				} else if (x > y) {
					if (y < columns - x - 1) {
						cursor.p = x;
						cursor.q = left;
					} else {
						cursor.p = rght;
						cursor.q = y;
					}
				} else if (x < y) {
					if (y < columns - x - 1) {
						cursor.p = left;
						cursor.q = y;
					} else {
						cursor.p = x;
						cursor.q = rght;
					}
				}
				// clean the first tile
				final int x1 = cursor.p;
				final int y1 = cursor.q;
				final PoolableBlock block1 = tiles[x1][y1];
				DismissAction action = b_2.b(DismissAction.class);
				action.notice = block1;
				// DismissAction takes the block as notice before its slot is nulled, so afterwards
				// the block is reachable only through its actions.
				block1.addAction(b_2.m(b_2.e(0f), b_2.i(b_2.n(0f, 0f, 0.3f), b_2.g(cellSize / 2f, cellSize / 2f, 0.3f)), action));
				tiles[cursor.p][cursor.q] = null;
				// clean the first half of the ring
				for (int i = 1; i < sSide * 4; ++i) {
					moveCursor(sSide, cursor, true);
					final PoolableBlock block = tiles[cursor.p][cursor.q];
					action = b_2.b(DismissAction.class);
					action.notice = block;
					// The value passed to b_2.e grows by 0.05 with each step away from the start.
					block.addAction(b_2.m(b_2.e(0.05f * i), b_2.i(b_2.n(0f, 0f, 0.3f), b_2.g(cellSize / 2f, cellSize / 2f, 0.3f)), action));
					tiles[cursor.p][cursor.q] = null;
				}
				// clean the second half of the ring
				cursor.p = x1;
				cursor.q = y1;
				for (int i = 0; i < sSide * 4; ++i) {
					moveCursor(sSide, cursor, false);
					final PoolableBlock block = tiles[cursor.p][cursor.q];
					action = b_2.b(DismissAction.class);
					action.notice = block;
					block.addAction(b_2.m(b_2.e(0.05f * i), b_2.i(b_2.n(0f, 0f, 0.3f), b_2.g(cellSize / 2f, cellSize / 2f, 0.3f)), action));
					tiles[cursor.p][cursor.q] = null;
				}
			}
			// The same rate*amount product updates placed and is the number shown in the popup.
			placed.d(rate * amount);
			scoreDisplay.setPlaced(placed.e());
			if (placed.e() > bestPlaced.e()) {
				bestPlaced.c(placed.e());
				scoreDisplay.setBestPlaced(bestPlaced.e());
			}
			// The popup's x is the placed column's pixel position shifted left by half a cell.
			showScorePopup((int) (x * cellSize - cellSize / 2f), (int) (y * cellSize), rate * amount);
			scoreDisplay.setScore(score);
		}

		// Resets every ring, including those left at -1, so the next placement starts from zero.
		Arrays.fill(marks, 0);
	}

	/**
	 * Move around cursor clockwise or counter-clockwise on a target square with given side.
	 *
	 * @param side         the side of the square
	 * @param cursor       the cursor position to change
	 * @param clockwise    the motion direction
	 */
	public final void moveCursor(final int side, final e_2 cursor, final boolean clockwise) {
		// The cursor must already lie on the ring; if it is on none of the four edges, no branch
		// applies and it stays put. The branches hand off at corners, for example clockwise on the
		// left column q rises to rght and then p moves, so 8*side calls bring the cursor back to
		// its start.
		final int left = columns / 2 - side;
		final int rght = columns / 2 + side;
		if (clockwise) {
			if (cursor.p == left) {
				if (cursor.q < rght) ++cursor.q;
				else ++cursor.p;
			} else if (cursor.p == rght) {
				if (cursor.q > left) --cursor.q;
				else --cursor.p;
			} else if (cursor.q == left) {
				if (cursor.p > left) --cursor.p;
				else ++cursor.q;
			} else if (cursor.q == rght) {
				if (cursor.p < rght) ++cursor.p;
				else --cursor.q;
			}
		} else {
			if (cursor.p == left) {
				if (cursor.q > left) --cursor.q;
				else ++cursor.p;
			} else if (cursor.p == rght) {
				if (cursor.q < rght) ++cursor.q;
				else --cursor.p;
			} else if (cursor.q == left) {
				if (cursor.p < rght) ++cursor.p;
				else ++cursor.q;
			} else if (cursor.q == rght) {
				if (cursor.p > left) --cursor.p;
				else --cursor.q;
			}
		}
	}

}
