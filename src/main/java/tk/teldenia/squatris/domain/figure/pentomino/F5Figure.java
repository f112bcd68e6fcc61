/*
 * Fills five cells of a 3 by 3 grid with number 5: the full middle row [1][0..2], plus [0][1]
 * above it and [2][2] below.
 */
package tk.teldenia.squatris.domain.figure.pentomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class F5Figure extends Figure {
	public F5Figure(AssetsManager assetsManager) {
		super(3, 3, assetsManager);
		blocks[0][1] = Block.getBlock(5, assetsManager.getBlockTexture(5));
		blocks[1][0] = Block.getBlock(5, assetsManager.getBlockTexture(5));
		blocks[1][1] = Block.getBlock(5, assetsManager.getBlockTexture(5));
		blocks[1][2] = Block.getBlock(5, assetsManager.getBlockTexture(5));
		blocks[2][2] = Block.getBlock(5, assetsManager.getBlockTexture(5));
	}
}
