/*
 * Fills all nine cells of a 3 by 3 grid with block and texture number 3, giving a solid square.
 * Rotatable is set to false because turning a full square would not change it.
 */
package tk.teldenia.squatris.domain.figure;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.util.AssetsManager;

public class BigSquareFigure extends Figure {
	public BigSquareFigure(AssetsManager assetsManager) {
		super(3, 3, assetsManager);
		rotatable = false;
		blocks[0][0] = Block.getBlock(3, assetsManager.getBlockTexture(3));
		blocks[0][2] = Block.getBlock(3, assetsManager.getBlockTexture(3));
		blocks[1][0] = Block.getBlock(3, assetsManager.getBlockTexture(3));
		blocks[1][1] = Block.getBlock(3, assetsManager.getBlockTexture(3));
		blocks[1][2] = Block.getBlock(3, assetsManager.getBlockTexture(3));
		blocks[0][1] = Block.getBlock(3, assetsManager.getBlockTexture(3));
		blocks[2][0] = Block.getBlock(3, assetsManager.getBlockTexture(3));
		blocks[2][1] = Block.getBlock(3, assetsManager.getBlockTexture(3));
		blocks[2][2] = Block.getBlock(3, assetsManager.getBlockTexture(3));
	}
}
