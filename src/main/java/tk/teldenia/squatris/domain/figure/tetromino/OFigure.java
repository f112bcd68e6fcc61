package tk.teldenia.squatris.domain.figure.tetromino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class OFigure extends Figure {
	public OFigure(AssetsManager assetsManager) {
		// Fills the 2 by 2 grid. Rotation is off because a square looks the same when turned.
		super(2, 2, assetsManager);
		rotatable = false;
		blocks[0][0] = Block.getBlock(4, assetsManager.getBlockTexture(4));
		blocks[0][1] = Block.getBlock(4, assetsManager.getBlockTexture(4));
		blocks[1][0] = Block.getBlock(4, assetsManager.getBlockTexture(4));
		blocks[1][1] = Block.getBlock(4, assetsManager.getBlockTexture(4));
	}
}
