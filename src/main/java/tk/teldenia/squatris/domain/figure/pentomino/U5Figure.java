/*
 * Fills [0..2][0] plus [0][1] and [2][1] with number 2, so the two ends of the line point the same
 * way.
 */
package tk.teldenia.squatris.domain.figure.pentomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class U5Figure extends Figure {
	public U5Figure(AssetsManager assetsManager) {
		super(3, 2, assetsManager);
		blocks[0][0] = Block.getBlock(2, assetsManager.getBlockTexture(2));
		blocks[0][1] = Block.getBlock(2, assetsManager.getBlockTexture(2));
		blocks[1][0] = Block.getBlock(2, assetsManager.getBlockTexture(2));
		blocks[2][0] = Block.getBlock(2, assetsManager.getBlockTexture(2));
		blocks[2][1] = Block.getBlock(2, assetsManager.getBlockTexture(2));
	}
}
