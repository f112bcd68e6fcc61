/*
 * Builds a control bar as wide as the game and 0.3 of that tall, with an undo button centred at
 * 20% of its width and a rotate button at 80%, both vertically centred. Each button plays sound 1
 * and then calls the abstract onUndo or onRotate, which subclasses supply together with the other
 * game actions. The bar shares the screen's single Particles instance and creates it on first use.
 * setUndoEnabled lets the board turn undo on or off.
 */
package app.game2;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import app.game.GameScreen;
import g7.Particles;
import g7.Piece;

public abstract class ActionBar extends f2.e_2 implements ControlsHost {
	public final ImageButton rotateButton, undoButton;
	public final GameBoardApi board;
	public final PieceListener listener;
	public final Difficulty difficulty;
	public float margin;
	public float pressTime;

	public final Particles pieces;

	public ActionBar(Difficulty level, PieceListener listener, GameBoardApi board) {
		this.difficulty = level;
		this.listener = listener;
		this.board = board;
		final GameScreen screen = GameScreen.getInstance();

		setSize(GameScreen.gameWidth, 0.3f * GameScreen.gameWidth);
		margin = 0.056f * GameScreen.gameWidth;

		float buttonSize = GameScreen.gameWidth * 0.15f;

		// Particles are created only by the first bar that finds none, so later bars reuse the
		// same instance.
		if (screen.particles == null) screen.particles = new Particles();
		pieces = screen.particles;

		rotateButton = new ImageButton(screen.assets.skin, "rotate");
		rotateButton.setSize(buttonSize, buttonSize);
		// The x offset subtracts half the button width so the button's centre, not its left edge,
		// falls at 80% of the bar width.
		rotateButton.setPosition(getWidth() * 0.8f - rotateButton.getWidth() / 2, getHeight() / 2 - buttonSize / 2);

		rotateButton.addListener(new h2.e_2() {
			@Override public void clicked(f2.g_2 event, float x, float y) {
				// A click whose event has a positive l field is ignored, so it plays no sound and
				// does not rotate.
				if (event.l > 0) return;
				screen.sound.playSound(1);
				onRotate();
			}
		});

		undoButton = new ImageButton(screen.assets.skin, "undo");
		undoButton.setSize(buttonSize, buttonSize);
		undoButton.setPosition(getWidth() * 0.2f - buttonSize / 2, getHeight() / 2 - buttonSize / 2);

		undoButton.addListener(new h2.e_2() {
			@Override public void clicked(f2.g_2 event, float x, float y) {
				if (event.l > 0) return;
				screen.sound.playSound(1);
				onUndo();
			}
		});

		addActor(undoButton);
		addActor(rotateButton);
	}

	/**
	 * Both the disabled look and touchability are switched, so a disabled undo button also stops
	 * receiving input.
	 */
	public final void setUndoEnabled(boolean enabled) {
		undoButton.setDisabled(!enabled);
		if (enabled)
			undoButton.setTouchable(f2.j_2.enabled);
		else
			undoButton.setTouchable(f2.j_2.disabled);
	}

	public final boolean isUndoEnabled() {
		return ! undoButton.isDisabled();
	}

	public abstract void onNewGame();
	public abstract void onPause();
	public abstract void onEnd();
	public abstract String getState();
	public abstract void setState(String state);
	public abstract void placePiece(Piece actor);
	public abstract void onRotate();
	public abstract void onDrop();
	public abstract void onSkip();
	public abstract void onUndo();
}
