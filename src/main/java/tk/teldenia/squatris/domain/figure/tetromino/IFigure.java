/*
 * Defines a four-block straight figure: after the Figure constructor sizes the blocks grid for
 * super(1, 4), indexed [first][second] within those sizes, each cell gets a block built from
 * number 7 and its texture.
 */
package tk.teldenia.squatris.domain.figure.tetromino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class IFigure extends Figure {
	public IFigure(AssetsManager assetsManager) {
		// A straight line filling all four cells of the 1 by 4 grid.
		super(1, 4, assetsManager);
		blocks[0][0] = Block.getBlock(7, assetsManager.getBlockTexture(7));
		blocks[0][1] = Block.getBlock(7, assetsManager.getBlockTexture(7));
		blocks[0][2] = Block.getBlock(7, assetsManager.getBlockTexture(7));
		blocks[0][3] = Block.getBlock(7, assetsManager.getBlockTexture(7));
	}
}
