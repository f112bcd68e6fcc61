/*
 * Pooled scene2d actor that draws one coloured block texture; instances come only from getBlock,
 * which needs initPool to have run first, and go back to the pool through free.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class Block extends Actor implements Pool.Poolable {

	public int colorIndex;		// Index of the block's color.
	public TextureRegion texture;

	private Block (){}

	public static Block getBlock (int colorIndex, TextureRegion texture){
		Block block = pool.obtain();
		block.setTexture(colorIndex,texture);
		return block;
	}

	/**
	 * Null until initPool runs, so calling getBlock before that fails.
	 */
	public static Pool<Block> pool;

	public static void initPool() {
		pool = new Pool<Block>() {
			@Override
			public Block newObject() {
				return new Block();
			}
			@Override
			public Block obtain() {
				Block block = super.obtain();
				// Reused blocks drop leftover actions, so an old animation doesn't carry on.
				block.clearActions();
				return block;
			}
		};
	}

	@Override
	public void draw (Batch batch, float parentAlpha){
		// Passes origin, scale and rotation so that actions which scale or spin the block are
		// drawn.
		batch.draw(texture,getX(),getY(),getOriginX(), getOriginY(),
				getWidth(), getHeight(),	getScaleX(), getScaleY(),
				getRotation());
	}

	public void free() {
		pool.free(this);
	}

	public int getColorIndex (){
		return colorIndex;
	}

	@Override
	public void reset() {
		// colorIndex is left as is; setTexture overwrites both fields on reuse.
		texture = null;
	}

	public void setTexture(int colorIndex, TextureRegion texture){
		this.colorIndex = colorIndex;
		this.texture = texture;
	}
}
