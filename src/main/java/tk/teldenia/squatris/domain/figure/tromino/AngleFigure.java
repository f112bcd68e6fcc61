/*
 * Defines a three-block figure on a 2 by 2 grid set up by super; the three filled cells each get a
 * block built from number 12 and its texture.
 */
package tk.teldenia.squatris.domain.figure.tromino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class AngleFigure extends Figure {
	public AngleFigure(AssetsManager assetsManager) {
		// Three cells of the 2 by 2 grid; (1,1) is left out.
		super(2, 2, assetsManager);
		blocks[0][0] = Block.getBlock(12, assetsManager.getBlockTexture(12));
		blocks[0][1] = Block.getBlock(12, assetsManager.getBlockTexture(12));
		blocks[1][0] = Block.getBlock(12, assetsManager.getBlockTexture(12));
	}
}
