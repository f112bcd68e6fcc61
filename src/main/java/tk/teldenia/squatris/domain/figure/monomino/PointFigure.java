/*
 * A single cell at [0][0] with number 2; rotation is turned off because one cell looks the same
 * when turned.
 */
package tk.teldenia.squatris.domain.figure.monomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class PointFigure extends Figure {
	public PointFigure(AssetsManager assetsManager) {
		super(1, 1, assetsManager);
		rotatable = false;
		blocks[0][0] = Block.getBlock(2, assetsManager.getBlockTexture(2));
	}
}
