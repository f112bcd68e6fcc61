/*
 * Fills a plus shape of five cells centred on [1][1] with number 13; rotation is turned off
 * because the shape is unchanged by quarter turns.
 */
package tk.teldenia.squatris.domain.figure.pentomino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class XFigure extends Figure {
	public XFigure(AssetsManager assetsManager) {
		super(3, 3, assetsManager);
		rotatable = false;
		blocks[0][1] = Block.getBlock(13, assetsManager.getBlockTexture(13));
		blocks[1][0] = Block.getBlock(13, assetsManager.getBlockTexture(13));
		blocks[1][1] = Block.getBlock(13, assetsManager.getBlockTexture(13));
		blocks[1][2] = Block.getBlock(13, assetsManager.getBlockTexture(13));
		blocks[2][1] = Block.getBlock(13, assetsManager.getBlockTexture(13));
	}
}
