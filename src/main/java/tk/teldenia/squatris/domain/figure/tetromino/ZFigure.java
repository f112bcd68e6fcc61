/*
 * Defines a four-block figure on a 3 by 2 grid, where the first index runs to 2 and the second to
 * 1; every block is built from number 1 and its matching texture.
 */
package tk.teldenia.squatris.domain.figure.tetromino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class ZFigure extends Figure {
	public ZFigure(AssetsManager assetsManager) {
		// Steps (0,1), (1,1), (1,0), (2,0). S is its mirror image.
		super(3, 2, assetsManager);
		blocks[0][1] = Block.getBlock(1, assetsManager.getBlockTexture(1));
		blocks[1][0] = Block.getBlock(1, assetsManager.getBlockTexture(1));
		blocks[1][1] = Block.getBlock(1, assetsManager.getBlockTexture(1));
		blocks[2][0] = Block.getBlock(1, assetsManager.getBlockTexture(1));
	}
}
