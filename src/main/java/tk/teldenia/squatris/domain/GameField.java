/*
 * Keeps a grid of Block actors indexed field[col][row] and turns dropped figures into placed
 * blocks, with a score, a best score, one-step undo and a CSV save format. placeFigure checks
 * every block of a figure against the grid, moves the blocks into the grid, adds one point per
 * block, tells the info listener, records the cells for undo and then calls checkMatch. Subclasses
 * set up the grid and decide what a match is. The undo performer and the info listener must be set
 * before figures are placed, undone, cleared or loaded, since those paths call them without null
 * checks.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.SecureIntegerHolder;
import tk.teldenia.squatris.util.SoundManager;

public abstract class GameField extends Group implements UndoListener, CanPlaceFigureChecker {

    /**
     * Field (game horizontal field) size:
     * rows x columns
     */
    protected int rows, columns;

    /**
     * Field matrix for storing placed blocks
     */
    protected Block[][] field;
    /**
     * Sentinel cell value: a cell holding it counts as occupied when placing, but clearField does
     * not free it and loadState does not add it as an actor.
     */
    protected final Block noBlock;

    /**
     * Pixel side of one cell, set in sizeChanged as height divided by rows.
     */
    protected float cellSize;
    protected Sprite background;

    /**
     * Undo indexes for last added blocks
     */
    protected final Array<GridPoint2> lastAddedIndexes;
    /**
     * Set to the placed figure's toString(), returned by undo and saved in the state string.
     */
    protected String lastPlacedFigureName;
    /**
     * True only between a placement and the next undo or clearField, so undo reaches back a single
     * figure.
     */
    protected boolean canUndo = false;
    protected UndoPerformer undoPerformer;

    protected int cleared = 0;
    protected SecureIntegerHolder score, bestScore;
    protected GameFieldInfoListener infoListener;

    /**
     * Runs inside the constructor before lastAddedIndexes, sm, score, bestScore and the bubble
     * pool are assigned, so implementations cannot use them. draw, sizeChanged and positionChanged
     * use background, rows and columns without null checks.
     */
    protected abstract void init();

    /**
     * Called once per successful placement, after all blocks are in the grid and the score is
     * updated, with the cell nearest the figure's middle. Any value it leaves in canUndo is what
     * the undo performer receives.
     */
    protected abstract void checkMatch(int col, int row);

    /**
     * Called for each block right after it is stored in the grid, before the score is incremented.
     */
    protected abstract void blockPlacedAt(int col, int row);

    protected Squatris game;
    protected SoundManager sm;

    private final Pool<ScoreBubble> scoreBubblePool;

    public GameField(final Squatris game) {
        this.game = game;
        this.noBlock = Block.getBlock(0, null);
        init();
        // Unordered array with room for nine cells.
        lastAddedIndexes = new Array<>(false, 9);

        sm = game.sound();

        score = new SecureIntegerHolder();
        bestScore = new SecureIntegerHolder();

        scoreBubblePool = new Pool<ScoreBubble>(3) {
            @Override
            protected ScoreBubble newObject() {
                return new ScoreBubble(game.getAssetsManager().getSkin().getFont("bubble-font"), this);
            }
        };
    }

    /**
     * Fast method for safely checking on figure place ability. Not good for check center field blank space
     *
     * @param f        tested figure
     * @param rotation does method rotates figure
     * @return true, if figure can be placed, false otherwise
     */
    public boolean checkCanPlace(final Figure f, boolean rotation) {
        // Tries every top-left offset where the shape lies fully inside the grid, and returns on
        // the first offset where no figure block lands on a non-null cell. Example: 10 columns and
        // a shape 3 columns wide give offsets 0 to 7. With rotation, each of the four passes turns
        // the shape a quarter turn. Without it, every pass repeats the same shape.
        Block[][] tpl = f.getBlocks();
        Block[][] rot = f.getBlocks();
        // using rotation
        for (int i = 0; i < 4; i++) {
            for (int col = 0; col < this.columns - rot.length + 1; col++) {
                for (int row = 0; row < this.rows - rot[0].length + 1; row++) {

                    boolean fits = true;
                    outer:
                    for (int col2 = 0; col2 < rot.length; col2++) {
                        for (int row2 = 0; row2 < rot[0].length; row2++) {
                            if (rot[col2][row2] != null && this.field[col + col2][row + row2] != null) {
                                fits = false;
                                break outer;
                            }
                        }
                    }
                    if (fits) return true;
                }
            }
            if (rotation && f.isRotatable()) {
                // The rotated shape is written into a new array, so the figure's own block array
                // is never modified.
                tpl = new Block[tpl[0].length][tpl.length];
                for (int col = 0; col < rot[0].length; col++)
                    for (int row = 0; row < rot.length; row++) {
                        tpl[col][row] = rot[rot.length - row - 1][col];
                    }

                rot = tpl;
            }
        }
        return false;
    }

    /**
     * Resets the field
     */
    public void clearField() {
        for (int col = 0; col < this.columns; col++) {
            for (int row = 0; row < this.rows; row++) {
                // Cells holding noBlock stay in place and are not freed.
                if (field[col][row] != noBlock && field[col][row] != null) {
                    field[col][row].free();
                    field[col][row] = null;
                }
            }
        }
        score.clear();
        cleared = 0;
        // Also removes the block actors from the group, since each placed block is a child of this
        // field.
        clearChildren();
        lastPlacedFigureName = null;
        canUndo = false;
        undoPerformer.enableUndo(canUndo);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is drawn before the children so the blocks appear on top.
        background.draw(batch);
        super.draw(batch, parentAlpha);
    }

    public int getBestScore() {
        return bestScore.getValue();
    }

    public int getCleared() {
        return cleared;
    }

    public int getColumns() {
        return this.columns;
    }

    /**
     * The game mode name is passed to encode, so the value must be decoded under the same mode.
     */
    public String getEncodedBestScore() {
        return bestScore.encode(game.getGameMode().name());
    }

    public int getRows() {
        return this.rows;
    }

    public int getScore() {
        return score.getValue();
    }

    /**
     * Returns CSV String with field current state, cleared count, encoded score and undo data
     *
     * @return encoded field with undo options
     */
    public String getState() {
        // Writes one c,r,color triple per cell, column by column, with 0 for an empty cell. It
        // then writes cleared, the encoded score, the last figure name, canUndo, the undo cell
        // count and that many x,y pairs, each followed by a comma.
        StringBuilder sb = new StringBuilder();
        int color;
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                color = field[c][r] != null ? field[c][r].getColorIndex() : 0;
                sb.append(c).append(",").append(r).append(",").append(color).append(",");
            }
        }
        sb.append(Integer.toString(getCleared())).append(",").append(score.encode(game.getGameMode().name())).append(",").append(lastPlacedFigureName).append(",").append(canUndo).append(",").append(lastAddedIndexes.size).append(",");
        for (int i = 0; i < lastAddedIndexes.size; i++) {
            GridPoint2 index = lastAddedIndexes.get(i);
            sb.append(index.x).append(",").append(index.y).append(",");
        }
        return sb.toString();
    }

    /**
     * Initializes the field with given CSV string
     *
     * @param state game state which was returned by {@link GameField#getState}
     */
    public void loadState(String state) {
        // The trailer starts at index columns*rows*3. Example: an 8x8 grid has 192 cell values, so
        // cleared sits at 192, the score at 193, the name at 194, canUndo at 195, the count at 196
        // and the pairs from 197. The field should be empty first, since cells already filled are
        // neither freed nor removed as actors.
        String[] values = state.split(",");
        for (int i = 0; i < columns * rows; i++) {
            int color = Integer.parseInt(values[i * 3 + 2]);
            if (color == 0) continue;

            Block b = Block.getBlock(color, game.getAssetsManager().getBlockTexture(color));
            field[Integer.parseInt(values[i * 3])][Integer.parseInt(values[i * 3 + 1])] = b;
        }

        // Actors are added in a second pass, after every cell has been read.
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (field[col][row] != null & field[col][row] != noBlock) {
                    field[col][row].setBounds(col * cellSize, row * cellSize, cellSize, cellSize);
                    addActor(field[col][row]);
                }
            }
        }
        cleared = Integer.parseInt(values[columns * rows * 3]);
        score.decode(values[columns * rows * 3 + 1], game.getGameMode().name());
        lastPlacedFigureName = values[columns * rows * 3 + 2];
        canUndo = Boolean.parseBoolean(values[columns * rows * 3 + 3]);
        final int undoIndexesCount = Integer.parseInt(values[columns * rows * 3 + 4]);
        lastAddedIndexes.clear();
        for (int i = 0; i < undoIndexesCount; i++) {
            lastAddedIndexes.add(new GridPoint2(Integer.parseInt(values[columns * rows * 3 + 5 + (2 * i)]), Integer.parseInt(values[columns * rows * 3 + 5 + (2 * i + 1)])));
        }
        undoPerformer.enableUndo(canUndo);
    }

    /**
     * Tries to place a {@link Figure}
     *
     * @param f figure to place
     * @return true, if figure fits under field boundaries, false otherwise
     */
    public boolean placeFigure(final Figure f) {
        Block[][] tpl = f.getBlocks();

        float distX = f.getParent().getX();
        float distY = f.getParent().getY();
        // Converts the figure's position into field-local coordinates and adds half a cell, so
        // truncating to a cell index rounds to the nearest cell. Example: cellSize 40 and local x
        // 55 give x0 75, which is cell 1.
        float x0 = f.getX() + distX - this.getX() + (this.cellSize / 2);
        float y0 = f.getY() + distY - this.getY() + (this.cellSize / 2);

        // check bounds and occupied cells
        for (int col = 0; col < tpl.length; col++)
            for (int row = 0; row < tpl[col].length; row++) {
                if (tpl[col][row] != null) {
                    float x1 = col * cellSize + x0;
                    float y1 = row * cellSize + y0;
                    // The explicit x1 < 0 and y1 < 0 checks are needed because an int cast
                    // truncates toward zero and would map -0.5 cells to cell 0. If any block
                    // fails, the method returns before changing anything.
                    if (x1 < 0 || y1 < 0 ||
                            ((int) (x1 / cellSize) < 0) || ((int) (y1 / cellSize) < 0) ||
                            ((int) (x1 / cellSize) >= this.columns ||
                                    (int) (y1 / cellSize) >= this.rows ||
                                    this.field[((int) (x1 / cellSize))][((int) (y1 / cellSize))] != null)) {
                        return false;
                    }
                }
            }

        // Cell near the figure's middle: integer half the width and height added to the origin
        // cell. Example: x0/cellSize 2.3 and width 3 give 3.
        int centerX = (int) (((x0 / cellSize) + (tpl.length / 2)));
        int centerY = (int) (((y0 / cellSize) + (tpl[0].length / 2)));

        f.clearActions();
        int cnt = 0;
        // Replaces the previous undo record, keeping only this placement.
        lastAddedIndexes.clear();
        // put blocks from a figure to a field
        for (int col = 0; col < tpl.length; col++)
            for (int row = 0; row < tpl[col].length; row++) {
                if (tpl[col][row] != null) {
                    int xx = (int) ((col * cellSize + x0) / cellSize);
                    int yy = (int) ((row * cellSize + y0) / cellSize);
                    lastAddedIndexes.add(new GridPoint2(xx, yy));
                    Block b = tpl[col][row];
                    field[xx][yy] = b;
                    addActor(b);
                    // Moves each block into field-local coordinates and then animates it over 0.05
                    // s to its cell position and size.
                    b.setPosition(b.getX() + distX - this.getX(),
                            b.getY() + distY - this.getY());
                    b.addAction(Actions.moveTo(xx * cellSize, yy * cellSize, 0.05f));
                    b.addAction(Actions.sizeTo(cellSize, cellSize, 0.05f));
                    cnt++;
                    blockPlacedAt(xx, yy);
                }
            }
        score.increment(cnt);
        // With an odd width the bubble is centred on column centerX. With an even width it is
        // shifted half a cell left, between the two middle columns, and it sits one cell above the
        // centre row. Example: cellSize 40, width 2 and centerX 4 give x 140.
        showScoreBubble(tpl.length % 2 == 1 ? (int) (centerX * cellSize) : (int) (centerX * cellSize - (cellSize / 2)), (int) (centerY * cellSize + cellSize), cnt);

        infoListener.scoreChanged(score.getValue());
        // The best score is raised during play, as soon as the current score passes it.
        if (score.getValue() > bestScore.getValue()) {
            bestScore.set(score.getValue());
            infoListener.bestChanged(bestScore.getValue());
        }

        lastPlacedFigureName = f.toString();
        canUndo = true;
        // The figure's parent is required here and at the start of the method.
        f.free(false);
        f.getParent().removeActor(f);

        checkMatch(centerX, centerY);
        undoPerformer.enableUndo(canUndo);

        return true;
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // The Sprite is drawn in the parent's coordinates, so it must follow the group's position.
        background.setPosition(getX(), getY());
    }

    public void setEncodedBestScore(String score) {
        bestScore.decode(score, game.getGameMode().name());
    }

    public void setInfoListener(GameFieldInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * Sets the last undo manager
     *
     * @param undoPerformer the new manager
     */
    public void setUndoPerformer(UndoPerformer undoPerformer) {
        this.undoPerformer = undoPerformer;
        // Pushes the current undo availability to the new performer at once.
        undoPerformer.enableUndo(canUndo);
    }

    public void showScoreBubble(int x, int y, int score) {
        ScoreBubble sb = scoreBubblePool.obtain();
        // x and y are field-local. They are shifted by the field position because the bubble is
        // added to the field's parent.
        sb.setPosition(getX() + x, getY() + y);
        sb.setScore(score);

        // The bubble rises two cells over 1 s, fades out during the last 0.25 s and is removed at
        // 1 s.
        MoveByAction forward = Actions.moveBy(0, cellSize * 2, 1.0f);
        sb.addAction(forward);

        SequenceAction disappear = Actions.sequence(Actions.delay(0.75f), Actions.alpha(0, 0.25f));
        sb.addAction(disappear);

        SequenceAction remove = Actions.sequence(Actions.delay(1.0f), Actions.removeActor(sb));
        sb.addAction(remove);

        if (getParent() != null)
            getParent().addActor(sb);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Both dimensions come from the height, so the background width is columns times that
        // size. Example: height 640 and 8 rows give 80, and 10 columns give a width of 800.
        cellSize = getHeight() / rows;
        background.setSize(columns * cellSize, rows * cellSize);
    }

    /**
     * Undoes last set actions. If there is no action, does nothing
     *
     * @return name of the undone structure or null
     */
    public String undo() {
        if (canUndo) {
            // Removes, frees and clears each cell of the last placement, taking one point per
            // block to reverse its score. bestScore and cleared are not changed.
            for (GridPoint2 index : lastAddedIndexes) {
                field[index.x][index.y].remove();
                field[index.x][index.y].free();
                field[index.x][index.y] = null;
                score.increment(-1);
            }
            infoListener.scoreChanged(score.getValue());

            canUndo = false;
            undoPerformer.enableUndo(canUndo);
            return lastPlacedFigureName;
        }
        return null;
    }
}
