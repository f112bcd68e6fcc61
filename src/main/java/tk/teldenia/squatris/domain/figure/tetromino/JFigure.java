/*
 * Defines a four-block figure on a 2 by 3 grid, indexed blocks[first][second] within the sizes
 * given to super; every block is built from number 9 and the texture the assets manager returns
 * for it.
 */
package tk.teldenia.squatris.domain.figure.tetromino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class JFigure extends Figure {
	public JFigure(AssetsManager assetsManager) {
		// (0,0) plus the full second row (1,0)–(1,2). L uses the opposite rows.
		super(2, 3, assetsManager);
		blocks[0][0] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[1][0] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[1][1] = Block.getBlock(9, assetsManager.getBlockTexture(9));
		blocks[1][2] = Block.getBlock(9, assetsManager.getBlockTexture(9));
	}
}
