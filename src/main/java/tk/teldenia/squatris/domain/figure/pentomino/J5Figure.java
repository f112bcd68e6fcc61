/*
 * Fills the full line [1][0..3] plus [0][0] with number 9. This is L5Figure with the first index
 * swapped between 0 and 1.
 */
package tk.teldenia.squatris.domain.figure.pentomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class J5Figure extends Figure {
	public J5Figure(AssetsManager assetsManager) {
		super(2, 4, assetsManager);
		blocks[0][0] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[1][0] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[1][1] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[1][2] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[1][3] = Block.getBlock(9, assetsManager.getBlockTexture(9));
	}
}
