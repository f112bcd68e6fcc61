/*
 * Two arms of three cells, [0][0..2] and [0..2][2], share the corner [0][2]; each cell uses number
 * 10.
 */
package tk.teldenia.squatris.domain.figure.pentomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class V5Figure extends Figure {
	public V5Figure(AssetsManager assetsManager) {
		super(3, 3, assetsManager);
		blocks[0][0] = Block.getBlock(10, assetsManager.getBlockTexture(10));
		blocks[0][1] = Block.getBlock(10, assetsManager.getBlockTexture(10));
		blocks[0][2] = Block.getBlock(10, assetsManager.getBlockTexture(10));
		blocks[1][2] = Block.getBlock(10, assetsManager.getBlockTexture(10));
		blocks[2][2] = Block.getBlock(10, assetsManager.getBlockTexture(10));
	}
}
