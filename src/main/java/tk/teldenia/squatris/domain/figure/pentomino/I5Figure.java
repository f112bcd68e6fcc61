/*
 * Fills all five cells [0][0] to [0][4] of a 1 by 5 grid with number 1, giving a straight line.
 */
package tk.teldenia.squatris.domain.figure.pentomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class I5Figure extends Figure {
	public I5Figure(AssetsManager assetsManager) {
		super(1, 5, assetsManager);
		blocks[0][0] = Block.getBlock(1, assetsManager.getBlockTexture(1));
		blocks[0][1] = Block.getBlock(1, assetsManager.getBlockTexture(1));
		blocks[0][2] = Block.getBlock(1, assetsManager.getBlockTexture(1));
		blocks[0][3] = Block.getBlock(1, assetsManager.getBlockTexture(1));
		blocks[0][4] = Block.getBlock(1, assetsManager.getBlockTexture(1));
	}
}
