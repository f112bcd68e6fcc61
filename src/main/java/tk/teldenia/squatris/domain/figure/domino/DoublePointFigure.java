/*
 * Builds a two-cell piece in a 1 by 2 grid, filling [0][0] and [0][1].
 */
package tk.teldenia.squatris.domain.figure.domino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class DoublePointFigure extends Figure {
	public DoublePointFigure(AssetsManager assetsManager) {
		// Two cells in a 1 by 2 grid, both of colour 4.
		super(1, 2, assetsManager);
		blocks[0][0] = Block.getBlock(4, assetsManager.getBlockTexture(4));
		blocks[0][1] = Block.getBlock(4, assetsManager.getBlockTexture(4));
	}
}
