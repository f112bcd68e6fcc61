/*
 * Fills the full line [0][0..3] plus [1][0] with number 7, giving an L shape across a 2 by 4 grid.
 */
package tk.teldenia.squatris.domain.figure.pentomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class L5Figure extends Figure {
	public L5Figure(AssetsManager assetsManager) {
		super(2, 4, assetsManager);
		blocks[0][0] = Block.getBlock(7, assetsManager.getBlockTexture(7));
		blocks[0][1] = Block.getBlock(7, assetsManager.getBlockTexture(7));
		blocks[0][2] = Block.getBlock(7, assetsManager.getBlockTexture(7));
		blocks[0][3] = Block.getBlock(7, assetsManager.getBlockTexture(7));
		blocks[1][0] = Block.getBlock(7, assetsManager.getBlockTexture(7));
	}
}
