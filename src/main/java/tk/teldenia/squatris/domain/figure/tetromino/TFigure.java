/*
 * Defines a four-block figure on a 3 by 2 grid, filled after super has sized it, with each block
 * built from number 11 and the texture the assets manager returns for it.
 */
package tk.teldenia.squatris.domain.figure.tetromino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class TFigure extends Figure {
	public TFigure(AssetsManager assetsManager) {
		// The (*,1) line plus (1,0) below its middle.
		super(3, 2, assetsManager);
		blocks[0][1] = Block.getBlock(11, assetsManager.getBlockTexture(11));
		blocks[1][0] = Block.getBlock(11, assetsManager.getBlockTexture(11));
		blocks[1][1] = Block.getBlock(11, assetsManager.getBlockTexture(11));
		blocks[2][1] = Block.getBlock(11, assetsManager.getBlockTexture(11));
	}
}
