/*
 * Fills a staircase of cells, [2][0], [1][0], [1][1], [0][1] and [0][2], with number 9, the same
 * number J5Figure uses.
 */
package tk.teldenia.squatris.domain.figure.pentomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class W5Figure extends Figure {
	public W5Figure(AssetsManager assetsManager) {
		super(3, 3, assetsManager);
		blocks[0][1] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[0][2] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[1][0] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[1][1] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[2][0] = Block.getBlock(9, assetsManager.getBlockTexture(9));
	}
}
