/*
 * Fills five cells with number 6 in the shape of F5Figure with the first index flipped from i to 2
 * - i. For example, [2][2] there becomes [0][2] here.
 */
package tk.teldenia.squatris.domain.figure.pentomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class F5MirroredFigure extends Figure {
	public F5MirroredFigure(AssetsManager assetsManager) {
		super(3, 3, assetsManager);
		blocks[0][2] = Block.getBlock(6, assetsManager.getBlockTexture(6));
		blocks[1][0] = Block.getBlock(6, assetsManager.getBlockTexture(6));
		blocks[1][1] = Block.getBlock(6, assetsManager.getBlockTexture(6));
		blocks[1][2] = Block.getBlock(6, assetsManager.getBlockTexture(6));
		blocks[2][1] = Block.getBlock(6, assetsManager.getBlockTexture(6));
	}
}
