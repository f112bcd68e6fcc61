/*
 * Scene2d action that detaches its block from the parent, frees it and returns true, so it
 * completes in a single step at the end of a sequence.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.scenes.scene2d.Action;

public class RemoveBlockAction extends Action {

    public Block block;

    @Override
    public boolean act(float delta) {
        block.remove();
        block.free();

        return true;
    }

    public void setBlock(Block block) {
        this.block = block;
    }
}
