/*
 * Keeps a columns-by-rows grid of blocks and runs the placement game on it. It checks whether a
 * piece fits anywhere, drops a dragged piece onto the cells beneath it, undoes one step, and loads
 * state from comma-separated strings. The constructor runs the subclass's initBoard first, and
 * subclasses react to placements through onTilePlaced and onPlacementDone. Before placePiece
 * changes the grid, it copies the grid, score and placed count into a BoardMemento, which undo
 * restores. Each change to canUndo is mirrored on the ActionBar's undo button, and score changes
 * are pushed to the ScorePanel.
 */
package app.game2;

import java.util.BitSet;

import app.game.GameScreen;
import app.game4.SoundManager;
import g7.Piece;
import q4.uq1;

public abstract class GameBoard extends f2.e_2 implements GameBoardApi, BoardLifecycle {
	/*
	all coordinates are board coordinates (0,0 is left-bottom corner, numbers increase to top-right)
	 */

	public int rows, columns;
	/**
	 * Indexed [x][y]. A null cell is empty. PLACEHOLDER is non-null, so fitting and placement
	 * treat it as occupied, but clearing and loading never release it or add it as an actor.
	 */
	public PoolableBlock[][] tiles;
	public p1.m_2 renderer;
	public HudView scoreDisplay;
	public int score = 0;
	public float cellSize;
	public ControlsHost controls;

	/**
	 * Holds the state from before the last placement, which is what undo restores.
	 */
	public final BoardMemento snapshot;
	public boolean canUndo = false;

	public GameScreen context;
	public SoundManager settings;
	/** number of squares placed in the current game */
	public uq1 placed;
	/** best score */
	public uq1 bestPlaced;

	/** for showing points gained, like "+3" when placing a piece */
	public final i2.x_2<PoolableText> textPool = new i2.x_2<PoolableText>(3, Integer.MAX_VALUE) {
		@Override public PoolableText c() {
			return new PoolableText(context.assets.skin.getFont("bubble-font"), this);
		}
	};

	/** sets up board size, tiles, renderer, score display and controls */
	public abstract void initBoard();

	public GameBoard() {
		context = GameScreen.getInstance();
		initBoard();
		// The memento must be created after initBoard, because columns and rows are only set
		// there.
		snapshot = new BoardMemento(columns, rows);
		settings = context.sound;
		placed = new uq1(2);
		bestPlaced = new uq1(2);
	}

	public final boolean canFitAnywhere(Piece piece, boolean tryRotations) {
		final PoolableBlock[][] shape = piece.blocks;
		PoolableBlock[][] current = shape;
		for (int rotation = 0; rotation < 4; rotation++) {

			// Offsets run up to the last position where the shape still fits: with 8 columns and a
			// shape 3 wide, sx takes the values 0 to 5.
			for (int sx = 0; sx < columns - current.length + 1; sx++) {
				for (int sy = 0; sy < rows - current[0].length + 1; sy++) {
					boolean canFit = true;
					for (int i = 0; i < current.length; i++) {
						for (int j = 0; j < current[0].length; j++) {
							// Any overlap with a non-null cell, including PLACEHOLDER, rules out
							// this offset.
							if (current[i][j] != null && tiles[sx + i][sy + j] != null) canFit = false;
						}
					}
					if (canFit) return true;
				}
			}

			// Rotation is applied only when the caller asks for it and the piece is rotatable;
			// otherwise the same shape is searched again.
			if (!tryRotations || !piece.rotatable) continue;
			// rotate the local copy of the shape by 90 degrees
			PoolableBlock[][] oldArray = current;
			// The dimensions swap, so a shape 2 wide and 3 tall becomes 3 wide and 2 tall.
			current = new PoolableBlock[oldArray[0].length][oldArray.length];
			for (int i = 0; i < oldArray[0].length; i++) {
				for (int j = 0; j < oldArray.length; j++) {
					current[i][j] = oldArray[oldArray.length -j -1][i];
				}
			}
		}
		return false;
	}


	public final void clearBoard() {
		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				// Empty and placeholder cells are left untouched; every other tile goes back to
				// its pool and its cell is cleared.
				if (tiles[i][j] == PoolableBlock.PLACEHOLDER || tiles[i][j] == null) {

				} else {
					tiles[i][j].release();
					tiles[i][j] = null;
				}


			}
		}
		snapshot.reset();
		((BitSet) placed.a).clear();
		score = 0;

		// Removes the tile actors from the board once their cells have been emptied.
		clearChildren();
		canUndo = false;
		((ActionBar) controls).setUndoEnabled(false);
	}


	@Override
	public final void draw(p1.a_2 batch, float parentAlpha) {
		// The renderer is drawn before the children, so tiles appear on top of it.
		renderer.d(batch);
		super.draw(batch, parentAlpha);
	}

	public final int getBestPlaced() {
		return bestPlaced.e();
	}

	public final int getPlaced() {
		return placed.e();
	}

	public static final class BoardMemento {
		public final byte[][] cells; // 0 means empty
		public final uq1 placedCounter;
		public int score = 0;

		public BoardMemento(int columns, int rows) {
			cells = new byte[columns][rows];
			placedCounter = new uq1(2);
		}

		public final void reset() {
			placedCounter.c(0);
			score = 0;
			for (int i = 0; i < cells.length; i++) {
				for (int j = 0; j < cells[0].length; j++) {
					cells[i][j] = 0;
				}
			}
		}
	}



	/**
	 * Expects one byte per cell in column-major order (columns outer, rows inner), followed by the
	 * score and the placed counter. If any number fails to parse, the memento is reset and undo is
	 * turned off.
	 */
	public final void loadSnapshot(String snapshotString) {
		String[] parts = snapshotString.split(",");
		boolean success = false;
		int index = 0;
		try {
			for (int i = 0; i < snapshot.cells.length; i++) {
				for (int j = 0; j < snapshot.cells[0].length; j++) {
					snapshot.cells[i][j] = Byte.parseByte(parts[index]);
					index++;
				}
			}
			snapshot.score = Integer.parseInt(parts[index]);
			snapshot.placedCounter.a(parts[index + 1], context.difficulty.name());
			success = true;
		} catch (NumberFormatException e) {
			snapshot.reset();
		}
		canUndo = success;
		((ActionBar) controls).setUndoEnabled(success);
	}


	/**
	 * Reads one x,y,type triple per cell, then the score and the placed counter. On an 8x8 board
	 * that is 192 values for the tiles, the score at index 192 and the counter at index 193.
	 */
	public final void loadBoard(String state) {
		String[] parts = state.split(",");
		// read saved tiles
		for (int i = 0; i < columns * rows; i++) {
			int stringIndex = 3 * i;
			int size = Integer.parseInt(parts[stringIndex + 2]);
			// A type of 0 marks an empty cell, and its x and y are not read.
			if (size == 0) continue;

			PoolableBlock tile = GameScreen.getInstance().obtainItem(size);
			int x = Integer.parseInt(parts[stringIndex]);
			stringIndex++;
			int y = Integer.parseInt(parts[stringIndex]);

			tiles[x][y] = tile;
		}
		// add the loaded tiles as actors
		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				if (tiles[i][j] != null & tiles[i][j] != PoolableBlock.PLACEHOLDER) {
					// Tiles are only placed in the grid while parsing; this pass then gives each
					// one its cell bounds and makes it visible as a child.
					tiles[i][j].setBounds(i*cellSize, j*cellSize, cellSize, cellSize);
					addActor(tiles[i][j]);
				}
			}
		}
		score = Integer.parseInt(parts[columns * rows * 3]);
		placed.a(parts[columns * rows * 3 + 1], context.difficulty.name());
	}


	/**
	 * Works in two passes. The first pass returns false and changes nothing if any block would
	 * land off the board or on an occupied cell. Only after that check does it record the undo
	 * state and place the blocks.
	 */
	public final boolean placePiece(Piece piece) {
		final PoolableBlock[][] shape = piece.blocks;
		c2.m_2 piecePosition = new c2.m_2();
		piece.localToActorCoordinates(this, piecePosition);

		for (int sx = 0; sx < shape.length; sx++) {
			for (int sy = 0; sy < shape[sx].length; sy++) {
				if (shape[sx][sy] != null) {
					// Adding half a cell maps each block to the cell that holds its centre. With
					// cellSize 40 and a block at x 95, (95+20)/40 = 2.875, which truncates to
					// column 2.
					float pieceTopRightX = (sx * cellSize + piecePosition.p) + cellSize / 2;
					float pieceTopRightY = (sy * cellSize + piecePosition.q) + cellSize / 2;

					// The explicit negative test is needed because the int cast truncates toward
					// zero: -10/40 becomes column 0 and would otherwise pass.
					if ((pieceTopRightX < 0) || (pieceTopRightY < 0) || (int)(pieceTopRightX / cellSize) < 0 || (int)(pieceTopRightY / cellSize) < 0
						|| (int)(pieceTopRightX / cellSize) >= columns || (int)(pieceTopRightY / cellSize) >= rows) {
						return false;
					} else if (tiles[(int)(pieceTopRightX / cellSize)][(int)(pieceTopRightY / cellSize)] != null) {
						return false;
					}
				}
			}
		}

		// remember board state for undo
		snapshot.score = score;
		// The memento is filled before any tile changes, so undo returns to the board as it was
		// just before this placement.
		snapshot.placedCounter.c(placed.e());
		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				snapshot.cells[i][j] = (byte) (tiles[i][j] == null ? 0: tiles[i][j].blockType);
			}
		}
		canUndo = true;
		((ActionBar) controls).setUndoEnabled(true);

		float pieceTopRightX = (piecePosition.p) + cellSize / 2;
		float pieceTopRightY = (piecePosition.q) + cellSize / 2;
		// The piece's origin cell plus half its width, using integer division. With the origin at
		// 2.875 cells and a width of 3, this gives (int)(2.875 + 1) = 3.
		int pressedBoardPositionX = (int)(pieceTopRightX / cellSize + shape.length / 2);
		int pressedBoardPositionY = (int)(pieceTopRightY / cellSize + shape[0].length / 2);

		piece.clearActions();
		int addedBlocks = 0;
		for (int sx = 0; sx < shape.length; sx++) {
			for (int sy = 0; sy < shape[sx].length; sy++) {
				if (shape[sx][sy] != null) {
					// board cell under this block of the piece
					int boardX = (int)((piecePosition.p + (sx * cellSize) + cellSize / 2) / cellSize);
					int boardY = (int)((piecePosition.q + (sy * cellSize) + cellSize / 2) / cellSize);

					// copy tile and add to board at its final position
					PoolableBlock sourceTile = shape[sx][sy];
					// Each placed tile is a new object taken from the source block's pool, so the
					// piece keeps its own blocks.
					PoolableBlock tile = sourceTile.pool.d();
					tile.setBlockType(sourceTile.blockType);
					// copy size, position and scale of the source block
					tile.setSize(sourceTile.getWidth(), sourceTile.getHeight());
					tile.setPosition(sourceTile.getX(), sourceTile.getY());
					tile.setScale(sourceTile.getScaleX(), sourceTile.getScaleY());

					tiles[boardX][boardY] = tile;
					addActor(tile);
					// start at the block's position on the piece, then move to the board cell
					tile.setPosition(piecePosition.p + (sx * cellSize), piecePosition.q + (sy * cellSize));
					f2.a_2 moveAction = i4.b_2.h(boardX * cellSize, boardY * cellSize, 0.05f, null);
					tile.addAction(moveAction);
					tile.addAction(i4.b_2.k(1, 1, 0.05f, null));

					addedBlocks ++;
					onTilePlaced(boardX, boardY);
				}
			}
		}
		// The placed count grows by the number of blocks in this piece, which is also the number
		// shown in the popup.
		placed.d(addedBlocks);

		// display placed quantity
		float x = shape.length % 2 == 1 ? pressedBoardPositionX*cellSize: pressedBoardPositionX*cellSize - cellSize/2;
		showScorePopup((int)x, (int)(pressedBoardPositionY*cellSize + cellSize), addedBlocks);
		// update score display
		((ScorePanel)scoreDisplay).updateScore(placed.e());
		// new best score
		if (placed.e() > bestPlaced.e()) {
			bestPlaced.c(placed.e());
			((ScorePanel)scoreDisplay).setBestScore(bestPlaced.e());
		}
		piece.onPlaced();
		onPlacementDone(pressedBoardPositionX, pressedBoardPositionY);
		return true;
	}


	public final void showScorePopup(int x, int y, int squares) {
		PoolableText text = textPool.d();
		// The text is added to the board's parent, so the board's own position is added to turn
		// board-relative x and y into the parent's coordinates.
		text.setPosition(getX() + x, getY() + y);
		text.text = "+" + squares;
		text.addAction(i4.b_2.g(0, cellSize*2, 1));
		text.addAction(i4.b_2.l(
			 i4.b_2.e(0.75f),
			i4.b_2.c(0.0f, 0.25f, null)));
		f2.a_2 removeAction = (g2.f_2) i4.b_2.b(g2.f_2.class);
		removeAction.b = text;
		text.addAction(i4.b_2.l(i4.b_2.e(1f), removeAction));
		// Without a parent the text is set up but never shown.
		if (getParent() != null)
			getParent().addActor(text);
	}


	/** Undo last piece place operation */
	public final void undo() {
		// The snapshot must match the current grid size, because the loop below reads it cell by
		// cell.
		if (columns != snapshot.cells.length || rows != snapshot.cells[0].length) throw new IllegalArgumentException("Wrong memento (wrong size))");
		// compare board cells with the snapshot and restore the ones that differ
		placed.c(snapshot.placedCounter.e());
		((ScorePanel)scoreDisplay).updateScore(placed.e());
		if (score != snapshot.score) {
			score = snapshot.score;
			((ScorePanel) scoreDisplay).setSquares(score);
		}

		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				// Empty and placeholder cells receive a fresh block whenever the snapshot has one
				// there, so a restored block replaces the placeholder.
				if ((tiles[i][j] == null) || (tiles[i][j] == PoolableBlock.PLACEHOLDER)) {
					// restore block from the snapshot
					if (snapshot.cells[i][j] != 0) {
						tiles[i][j] = GameScreen.getInstance().obtainItem(snapshot.cells[i][j]);
						tiles[i][j].setSize(cellSize, cellSize);
						tiles[i][j].setPosition(i * cellSize, j * cellSize);
						addActor(tiles[i][j]);
					}
				} else {
					// Cells that were empty before the last placement, such as the blocks just
					// dropped, are removed from the stage and returned to their pool.
					if (snapshot.cells[i][j] == 0) {
						tiles[i][j].remove();
						tiles[i][j].release();
						tiles[i][j] = null;
						continue;
					}
					if (tiles[i][j].blockType != snapshot.cells[i][j]) {
						tiles[i][j].setBlockType(snapshot.cells[i][j]);
					}
				}
			}
		}
		// Only one step is kept, so undo turns itself off until the next placement refills the
		// memento.
		canUndo = false;
		((ActionBar) controls).setUndoEnabled(false);
	}


	@Override
	public final void positionChanged() {
		super.positionChanged();
		// Keeps the renderer at the board's position whenever the board moves.
		renderer.n(getX(), getY());
	}

	@Override
	public final void sizeChanged() {
		super.sizeChanged();
		// Cells are square and sized from the height: a height of 400 with 10 rows gives 40, and
		// the renderer becomes columns × 40 wide.
		cellSize = getHeight()/rows;
		renderer.o(columns * cellSize, rows * cellSize);
	}

	public abstract void onTilePlaced(int x, int y);
	/** x, y are the board position the piece was placed at */
	public abstract void onPlacementDone(int x, int y);
}
