/*
 * Abstract panel group holding rotate and undo buttons; a first-pointer click on either plays a
 * click sound and calls the subclass's rotate or undo. Subclasses supply dispensing, rotation,
 * undo and saving and restoring their state as a string, and use the block size computed here from
 * the panel height. Whether undo is available is kept in the undo button's disabled flag, which
 * enableUndo sets and canUndo reads.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.domain.figure.FigureBuilder;
import tk.teldenia.squatris.util.GameSound;

public abstract class Dispenser extends Group implements UndoPerformer {
	public Squatris game;
	public FigureStateListener fsl;
	public FigureBuilder figureBuilder;
	public UndoListener undoListener;
	/**
	 * Even pixel size of one figure block, derived in sizeChanged.
	 */
	public int currentBlockSize;
	public int maxBlockSize;
	public ImageButton rotateButton;
	public ImageButton undoButton;


	public Dispenser (final Squatris game, FigureStateListener fsl, UndoListener undoListener){
		this.game = game;
		this.fsl = fsl;
		this.undoListener = undoListener;
		this.figureBuilder = game.getFigureBuilder();
		this.rotateButton = new ImageButton(game.getAssetsManager().getSkin(), "rotate");
		this.rotateButton.addListener(new ClickListener(){
			@Override
			public void clicked (InputEvent event, float x, float y){
				// ClickListener fires events for all touches, react only to the first pointer.
				if(event.getPointer() > 0){
					return;
				}
				game.sound().play(GameSound.CLICK);
				rotate();
			}
		});
		this.undoButton = new ImageButton(game.getAssetsManager().getSkin(), "undo");
		this.undoButton.addListener(new ClickListener(){
			@Override
			public void clicked (InputEvent event, float x, float y){
				// ClickListener fires events for all touches, react only to the first pointer.
				if(event.getPointer() > 0){
					return;
				}
				game.sound().play(GameSound.CLICK);
				undo();
			}
		});
		this.addActor(undoButton);
		this.addActor(rotateButton);
	}

	public abstract void dispense ();
	public abstract void dispenseNext ();
	public abstract void rotate ();
	public abstract void undo();
	public abstract String getState();
	public abstract void loadState(String state);

	public boolean canUndo(){
		return !undoButton.isDisabled();
	}

	@Override
	public void enableUndo (boolean enable){
		// Disabled state and touchability change together, and canUndo reads the disabled flag
		// back.
		undoButton.setDisabled(!enable);
		if (enable)
			undoButton.setTouchable(Touchable.enabled);
		else
			undoButton.setTouchable(Touchable.disabled);

	}

	public void setMaxFigureBlockSize (int blockSize) {
		this.maxBlockSize = blockSize;
	}

	@Override
	public void sizeChanged (){
		super.sizeChanged();
		// Five blocks fit in 92% of the height, rounded up to an even size; e.g. height 104 gives
		// 19.1, cut to 19, then raised to 20.
		currentBlockSize = (int)(getHeight() * 0.92f / 5f);
		if (currentBlockSize % 2 == 1) currentBlockSize++;
		// Both buttons are square at 70% of the height and centred vertically, with undo at 20%
		// and rotate at 80% of the width.
		rotateButton.setSize(getHeight() * 0.7f, getHeight() * 0.7f);
		undoButton.setSize(getHeight() * 0.7f, getHeight() * 0.7f);
		rotateButton.setPosition(getWidth() * 0.8f - (rotateButton.getWidth() / 2), (getHeight() -  rotateButton.getHeight()) / 2);
		undoButton.setPosition(getWidth() * 0.2f - (undoButton.getWidth() / 2), (getHeight() -  undoButton.getHeight()) / 2);
	}
}
