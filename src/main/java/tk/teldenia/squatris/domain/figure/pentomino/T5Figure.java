/*
 * Fills the full line [0..2][2] and a stem of [1][0] and [1][1] meeting its middle, using number
 * 11.
 */
package tk.teldenia.squatris.domain.figure.pentomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class T5Figure extends Figure {
	public T5Figure(AssetsManager assetsManager) {
		super(3, 3, assetsManager);
		blocks[0][2] = Block.getBlock(11, assetsManager.getBlockTexture(11));
		blocks[1][0] = Block.getBlock(11, assetsManager.getBlockTexture(11));
		blocks[1][1] = Block.getBlock(11, assetsManager.getBlockTexture(11));
		blocks[1][2] = Block.getBlock(11, assetsManager.getBlockTexture(11));
		blocks[2][2] = Block.getBlock(11, assetsManager.getBlockTexture(11));
	}
}
