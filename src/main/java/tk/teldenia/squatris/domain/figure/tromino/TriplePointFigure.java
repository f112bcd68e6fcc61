package tk.teldenia.squatris.domain.figure.tromino;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.AssetsManager;

public class TriplePointFigure extends Figure {
	public TriplePointFigure(AssetsManager assetsManager) {
		// A straight line filling all three cells of the 1 by 3 grid.
		super(1, 3, assetsManager);
		blocks[0][0] = Block.getBlock(8, assetsManager.getBlockTexture(8));
		blocks[0][1] = Block.getBlock(8, assetsManager.getBlockTexture(8));
		blocks[0][2] = Block.getBlock(8, assetsManager.getBlockTexture(8));
	}
}
