/*
 * Board block actor drawn from the image region chosen by its block type and recycled through an
 * ObjectPool. draw tints with the actor colour times the parent alpha and applies origin, scale
 * and rotation.
 */
package app.game2;

import app.game.GameScreen;
import com.badlogic.gdx.graphics.Color;

import graphics.DrawBatch;
import graphics.ImageRegion;
import graphics.PatchBatch;
import pool.ObjectPool;
import scene.UiActor;

public final class PoolableBlock extends UiActor implements ObjectPool.Poolable {

    public int blockType;

    public final ObjectPool<PoolableBlock> pool;

    public ImageRegion region;

    public PoolableBlock(ObjectPool<PoolableBlock> pool) {
        this.pool = pool;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
        // blockType indexes assets.blockRegions, so it must be a valid index into that array.
        PoolableBlock.this.region = GameScreen.getInstance().assets.blockRegions[blockType];
    }

    @Override
    public void draw(DrawBatch batch, float parentAlpha) {
        Color color = getColor();
        ((PatchBatch)batch).setColor(color.r, color.g, color.b, color.a * parentAlpha);
        ((PatchBatch)batch).drawTransformed(region,
                getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    @Override
    public void reset() {
        // Clearing actions and scale lets a reused block start without leftover animation.
        clearActions();
        setScale(1);
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();
        setOrigin(1);
    }

    /**
     * This shared instance has no pool, so it must not be released.
     */
    public static final PoolableBlock PLACEHOLDER = new PoolableBlock(null);

    // Returns this block to its pool
    public void release() {
        pool.free(this);
    }
}
