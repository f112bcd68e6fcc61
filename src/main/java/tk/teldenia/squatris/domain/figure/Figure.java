/*
 * A scene2d actor that owns a grid of blocks and lets the player grab, drag, magnify, rotate and
 * drop it. Touch events set a target point that act() eases toward each frame, and on release the
 * figure goes to the state listener or animates back to its resting spot. Position changes
 * re-place every block, and size changes first derive curBlockSize from the width, so blocks
 * follow the figure through move and size animations. Blocks are not children: this class acts and
 * draws them itself. Pooled figures go back through free, and reset rebuilds their blocks.
 */
package tk.teldenia.squatris.domain.figure;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.FigureStateListener;
import tk.teldenia.squatris.util.AssetsManager;

/**
 * Golden rule:
 *
 *      Block (x, y)
 *
 *          o o o
 *          o [] o => x
 *          o o o
 *           |
 *         y v
 */

public abstract class Figure extends Actor implements Pool.Poolable {

    public final AssetsManager assetsManager;

    //for special cases
    public boolean rotatable = true;

    /**
     * Block side at rest; it also fixes the size of the touch area in hit().
     */
    public int initBlockSize;
    /**
     * Block side while the figure is held; it must be set through setMagnifiedBlockSize before the
     * first grab.
     */
    public int magnBlockSize;
    /**
     * Derived in sizeChanged from width / columns, so it tracks size animations rather than a
     * fixed setting.
     */
    public int curBlockSize;

    //last initial position
    public float initialX;
    /**
     * Resting position restored by placeToInitPosition; rotate() overwrites it with the recentred
     * origin.
     */
    public float initialY;

    /**
     * Quarter turns taken so far, kept in 0..3 by the modulo in rotate().
     */
    public int rotationsCount;

    /**
     * Drag target in parent coordinates; act() moves toward it only while dragging is true.
     */
    public float targetX;
    public float targetY;

    public boolean dragging = false;

    //pool of figures
    public Pool pool;

    /**
     * When this is null, a release just animates the figure back to its resting spot.
     */
    public FigureStateListener stateListener;

    /**
     * Scratch vector shared by the touch handlers so that no vector is allocated per event; the
     * handlers must not hold on to it.
     */
    public final Vector2 tempCoordinates = new Vector2();

    /**
     * for blocks drawing
     * Block[x][y]
     */
    public Block[][] blocks;

    /**
     * width is the column count and height the row count; both must be at least 1, because every
     * loop reads blocks[0].
     */
    public Figure(int width, int height, AssetsManager assetsManager) {

        this.assetsManager = assetsManager;

        if (width < 1 || height < 1) {

            throw new IllegalArgumentException("Wrong figure size");
        }

        // All cells start null, and every loop skips null cells, so the grid can hold a shape with
        // holes.
        blocks = new Block[width][height];

        setTouchable(Touchable.enabled);
        addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Only the first pointer and the primary button start a grab; returning false
                // means this listener gets no drag or release events for that touch.
                if(button > 0 || pointer > 0){
                    return false;
                }

                // Brings the held figure in front of its siblings so it draws over them.
                toFront();

                tempCoordinates.set(x, y);
                // moveTo in magnify works in the parent's space, so the touch point is converted
                // from figure-local to parent coordinates.
                localToActorCoordinates(getParent(), tempCoordinates);

                magnify(tempCoordinates.x, tempCoordinates.y);

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {

                dragging = true;

                tempCoordinates.set(x, y);
                localToActorCoordinates(getParent(), tempCoordinates);

                // Centres the figure horizontally under the finger and lifts its bottom edge two
                // blocks above it, keeping it clear of the finger; e.g. width 150, block 50 and
                // finger at (300, 200) give the target (225, 300).
                targetX = tempCoordinates.x - getWidth() / 2;
                targetY = tempCoordinates.y + 2 * curBlockSize;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                dragging = false;

                if (stateListener != null) {
                    stateListener.onFigureReleased(Figure.this);
                } else {
                    placeToInitPosition();
                }
            }
        });
    }

    @Override
    public void act(float delta) {

        if (dragging) {

            if (getX() != targetX || getY() != targetY) {

                // Each frame covers 30% of the remaining gap, e.g. from x 0 toward 100 it reaches
                // 30, then 51, then 65.7, so motion eases out.
                setPosition(
                        getX() + (targetX - getX()) * 0.3f,
                        getY() + (targetY - getY()) * 0.3f
                );
            }
        }

        // Running the figure's own actions here fires positionChanged and sizeChanged, which lay
        // the blocks out before the blocks run their own actions.
        super.act(delta);

        for (int x = 0; x < blocks.length; x++) {
            for (int y = 0; y < blocks[0].length; y++) {
                if(blocks[x][y] != null) {
                    blocks[x][y].act(delta);
                }
            }
        }

    }

    /**
     * Also clears the block actions, because blocks are not children and the base call would not
     * reach them.
     */
    @Override
    public void clearActions() {
        super.clearActions();

        for (int x = 0; x < blocks.length; x++) {
            for (int y = 0; y < blocks[0].length; y++) {
                if(blocks[x][y] != null) {
                    blocks[x][y].clearActions();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        Color color = getColor();
        // Sets the batch tint from the figure's colour and parent alpha before the blocks draw.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        for (int x = 0; x < blocks.length; x++) {
            for (int y = 0; y < blocks[0].length; y++) {
                if(blocks[x][y] != null) {
                    blocks[x][y].draw(batch, parentAlpha);
                }
            }
        }
    }

    /**
     * Steps every action with a 10-second delta, which runs the short timed animations here (0.1
     * s, or k × 0.1 s in setInitPosition) to their final values, so a new animation starts from a
     * settled state.
     */
    public final void endAllActions(){
        for(Action action : getActions()){
            action.act(10);
        }

        for (int x = 0; x < blocks.length; x++) {
            for (int y = 0; y < blocks[0].length; y++) {
                if(blocks[x][y] != null) {
                    for(Action action : blocks[x][y].getActions()) {
                        action.act(10);
                    }
                }
            }
        }
    }

    /**
     * With blocksFree set, each block is released through its own free() before the figure goes
     * back to its pool; clearActions runs last so no animation carries over into the pooled
     * figure.
     */
    public void free(boolean blocksFree) {

        if (blocksFree) {
            for (int x = 0; x < blocks.length; x++) {
                for (int y = 0; y < blocks[0].length; y++) {
                    if(blocks[x][y] != null) {
                        blocks[x][y].free();
                    }
                }
            }
        }

        if(pool != null) {
            pool.free(this);
        }

        clearActions();
    }

    public Block[][] getBlocks() {
        return blocks;
    }

    public int getRotationsCount() {
        return rotationsCount;
    }

    /**
     * The touch area is a square five rest-blocks wide, centred on the figure and independent of
     * its shape and current size; e.g. initBlockSize 40 and width 120 accept local x strictly
     * between -40 and 160.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {

        if (touchable && !this.isTouchable()) {
            return null;
        }

        float minX = getWidth() / 2 - 2.5f * initBlockSize;
        float maxX = getWidth() / 2 + 2.5f * initBlockSize;
        float minY = getHeight() / 2 - 2.5f * initBlockSize;
        float maxY = getHeight() / 2 + 2.5f * initBlockSize;

        if (x > minX && x < maxX && y > minY && y < maxY) {
            return this;
        } else {
            return null;
        }
    }

    public boolean isRotatable() {
        return rotatable;
    }

    /**
     * Takes parent coordinates of the touch point and, over 0.1 s, moves the figure to the same
     * spot touchDragged aims for while it grows to the magnified size, so dragging continues
     * without a jump; blocks shrink to 93% of a cell to leave gaps.
     */
    public void magnify(float x, float y) {
        endAllActions();
        addAction(Actions.parallel(Actions.moveTo(
                x - blocks.length * magnBlockSize / 2,
                y + magnBlockSize * 2,
                0.1f),
                Actions.sizeTo(
                        magnBlockSize * blocks.length,
                        magnBlockSize * blocks[0].length,
                        0.1f)));

        for (int x_ = 0; x_ < blocks.length; x_++) {
            for (int y_ = 0; y_ < blocks[0].length; y_++) {
                if(blocks[x_][y_] != null) {
                    blocks[x_][y_].addAction(Actions.sizeTo(magnBlockSize * 0.93f, magnBlockSize * 0.93f, 0.1f));
                }
            }
        }
    }

    /**
     * Pending actions are not cancelled here; the block sizes follow the figure's shrinking
     * through sizeChanged.
     */
    public void placeToInitPosition(){
        addAction(Actions.parallel(Actions.moveTo(initialX, initialY, 0.1f),
                Actions.sizeTo(
                        initBlockSize * blocks.length,
                        initBlockSize * blocks[0].length,
                        0.1f)));
    }

    /**
     * For setting position of block correct between figure and block
     *
     */
    public final void recalcBlocksPositions() {

        // Cell (x, y) sits curBlockSize × (x, y) from the figure's origin, with y growing upward;
        // e.g. figure at (100, 200) with block 30 puts cell (2, 1) at (160, 230).
        for (int x = 0; x < blocks.length; x++) {
            for (int y = 0; y < blocks[0].length; y++) {
                if(blocks[x][y] != null) {
                    blocks[x][y].setPosition(
                            getX() + curBlockSize * x,
                            getY() + curBlockSize * y
                    );
                }
            }
        }
    }

    @Override
    public void positionChanged() {

        recalcBlocksPositions();
    }

    /**
     * Runs when the pool takes the figure back; each occupied cell gets a block from
     * Block.getBlock with the same colour index and matching texture, and empty cells stay null,
     * so the shape is kept.
     */
    @Override
    public void reset() {

        for (int x = 0; x < blocks.length; x++) {
            for (int y = 0; y < blocks[0].length; y++) {
                if(blocks[x][y] != null) {
                    blocks[x][y] = Block.getBlock(
                            blocks[x][y].getColorIndex(),
                            assetsManager.getBlockTexture(blocks[x][y].getColorIndex())
                    );
                }
            }
        }
    }

    public final void resizeBlocks() {

        for (int x = 0; x < blocks.length; x++) {
            for (int y = 0; y < blocks[0].length; y++) {
                if(blocks[x][y] != null) {
                    blocks[x][y].setSize(curBlockSize, curBlockSize);
                }
            }
        }
    }

    /**
     * Finishes pending animations first so the turn works from final positions and sizes.
     */
    public void rotate() {

        if (!rotatable) {
            return;
        }

        //Matrix rotation
        endAllActions();

        rotationsCount = (rotationsCount + 1) % 4;
        // New grid has swapped dimensions; cell (a, b) moves to (b, width − 1 − a), a clockwise
        // quarter turn with y up, e.g. bottom-left (0, 0) of a 3-wide grid lands at top-left (0,
        // 2).
        Block[][] blocks_ = new Block[blocks[0].length][blocks.length];

        for (int y = 0; y < blocks[0].length; y++) {
            for (int x = 0; x < blocks.length; x++) {
                blocks_[y][x] = blocks[blocks.length - x - 1][y];
            }
        }
        blocks = blocks_;

        recalcBlocksPositions();

        // Keeps the figure's centre fixed; e.g. a 3×2 grid with 30-pixel blocks at x 100 (width
        // 90) becomes 60 wide, so the new x is 115.
        initialX = getX() + (getWidth() - blocks.length * curBlockSize) / 2;
        initialY = getY() + (getHeight() - blocks[0].length * curBlockSize) / 2;

        // setBounds fires positionChanged and sizeChanged, which re-lay the blocks in the new
        // grid.
        setBounds(initialX, initialY, blocks.length * curBlockSize, blocks[0].length * curBlockSize);
    }

    public void setInitBlockSize(int size) {

        initBlockSize = size;

        // setSize fires sizeChanged, which derives curBlockSize before recalcBlocksPositions runs.
        setSize(initBlockSize * blocks.length, initBlockSize * blocks[0].length);
        recalcBlocksPositions();
        endAllActions();
    }

    public void setInitPosition(int x, int y) {

        initialX = x;
        initialY = y;

        // Setting the position first puts every block at its cell, and the moveTo below captures
        // that cell as its target.
        setPosition(x, y);

        // Each occupied block, taken in column order, grows from a point at its centre over k ×
        // 0.1 s, so blocks appear one after another; the fourth block takes 0.4 s.
        float delay = 0.1f;
        int k = 1;
        for (int x_ = 0; x_ < blocks.length; x_++) {
            for (int y_ = 0; y_ < blocks[0].length; y_++) {
                if(blocks[x_][y_] != null) {
                    blocks[x_][y_].setSize(0, 0);

                    blocks[x_][y_].addAction(Actions.moveTo(
                            blocks[x_][y_].getX(),
                            blocks[x_][y_].getY(),
                            delay * k)
                    );
                    // Must run after the moveTo above has read the cell position, or the target
                    // would be the shifted centre.
                    blocks[x_][y_].setPosition(
                            blocks[x_][y_].getX() + curBlockSize / 2,
                            blocks[x_][y_].getY() + curBlockSize / 2
                    );
                    blocks[x_][y_].addAction(Actions.sizeTo(curBlockSize, curBlockSize, delay * k));

                    k++;
                }
            }
        }
    }

    public void setMagnifiedBlockSize(int size) {
        this.magnBlockSize = size;
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    public void setStateListener(FigureStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void sizeChanged() {
        // Truncated to int, e.g. width 125 over 3 columns gives 41; columns alone set the block
        // size, so height is not checked.
        curBlockSize = (int) (getWidth() / blocks.length);
        resizeBlocks();
        recalcBlocksPositions();
    }

}
