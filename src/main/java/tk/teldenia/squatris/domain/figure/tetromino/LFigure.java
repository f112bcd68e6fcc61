/*
 * Defines a four-block figure on a 2 by 3 grid whose cells are set once super has sized it; each
 * block is built from number 2 and the texture the assets manager returns for that number.
 */
package tk.teldenia.squatris.domain.figure.tetromino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class LFigure extends Figure {
	public LFigure(AssetsManager assetsManager) {
		// The full first row (0,0)–(0,2) plus (1,0). J uses the opposite rows.
		super(2, 3, assetsManager);
		blocks[0][0] = Block.getBlock(2, assetsManager.getBlockTexture(2));
		blocks[0][1] = Block.getBlock(2, assetsManager.getBlockTexture(2));
		blocks[0][2] = Block.getBlock(2, assetsManager.getBlockTexture(2));
		blocks[1][0] = Block.getBlock(2, assetsManager.getBlockTexture(2));
	}
}
