/*
 * Builds the top HUD, which is as wide as the game and 0.46 of that tall. It holds a header image,
 * three counting labels for squares, score and best, an info label, and two buttons. The "II"
 * button shows the pause menu of the app.game3 screen and then calls onNewGame on it. The "?"
 * button calls startLevel with the current difficulty. The board pushes values in through
 * updateScore, setBestScore and setSquares, and each CountingLabel then counts toward its new
 * target in act.
 */
package app.game2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import app.game.GameScreen;
import c5.App;

public final class ScorePanel extends f2.e_2 implements HudView {

	public final CountingLabel scoreCounter;
	public final CountingLabel bestCounter;
	public final CountingLabel squaresCounter;
	public final Label infoLabel;


	public ScorePanel() {
		super();
		final GameScreen screen = GameScreen.getInstance();
		setSize(GameScreen.gameWidth, GameScreen.gameWidth * 0.46f);
		float buttonSize = GameScreen.gameWidth * 0.1568f;

		p1.e_2 headerRegion = screen.assets.getRegion("header_bg");
		f2.b_2 header = new Image(headerRegion);
		// header stretched upwards, so no visible gap between it and the top of the screen
		header.setSize(App.display.width, getHeight() + screen.layout.topInset);
		header.setPosition(getWidth() / 2 - header.getWidth() / 2, 0);

		p1.b_2 titleFont = screen.assets.skin.getFont("info-font");
		p1.b_2 valueFont = screen.assets.skin.getFont("default-font");

		squaresCounter = new CountingLabel(titleFont, valueFont, screen.strings.get("squares_cap"));
		squaresCounter.setSize(getWidth() * 0.33f, getHeight() * 0.35f);
		// The squares counter is left-aligned, the score counter is centred, and the best counter
		// is right-aligned, all at the same height.
		squaresCounter.setPosition(0, getHeight() * 0.06f);

		scoreCounter = new CountingLabel(titleFont, valueFont, screen.strings.get("score_cap"));
		scoreCounter.setSize(getWidth() * 0.33f, getHeight() * 0.35f);
		scoreCounter.setPosition(getWidth() / 2 - scoreCounter.getWidth() / 2, getHeight() * 0.06f);

		bestCounter = new CountingLabel(titleFont, valueFont, screen.strings.get("best_cap"));
		bestCounter.setSize(getWidth() * 0.33f, getHeight() * 0.35f);
		bestCounter.setPosition(getWidth() / 2 + getWidth() / 2 - bestCounter.getWidth(), getHeight() * 0.06f);

		infoLabel = new Label("", screen.assets.skin);
		infoLabel.setPosition(GameScreen.gameWidth * 0.03f, getHeight() * 0.85f);

		// buttons to the right
		f2.b_2 pause = new TextButton("II", screen.assets.skin, "transparent");
		pause.setSize(buttonSize, buttonSize);
		pause.setPosition(getWidth() - pause.getWidth(), getHeight() * 0.678f);
		pause.addListener(new h2.d_2() {
			@Override public void a() {
				screen.sound.playSound(1);
				final g1.k s = (g1.k) screen.currentScreen;
				if (s instanceof app.game3.GameScreen) {
					((app.game3.GameScreen)s).pauseMenu.show();
					((app.game3.GameScreen)s).onNewGame();
				}
			}
		});
		f2.b_2 info = new TextButton("?", screen.assets.skin, "transparent");
		info.setSize(buttonSize, buttonSize);
		// Placed directly to the left of the pause button, using the pause button's width as the
		// step because both buttons are the same size.
		info.setPosition(getWidth() - pause.getWidth()*2, getHeight() * 0.678f);
		info.addListener(new h2.d_2() {
			@Override public void a() {
				screen.sound.playSound(1);
				final g1.k s = (g1.k) screen.currentScreen;
				if (s instanceof app.game3.GameScreen) {
					((app.game3.GameScreen)s).startLevel(screen.difficulty);
				}
			}
		});

		addActor(header);

		addActor(squaresCounter);
		addActor(scoreCounter);
		addActor(bestCounter);
		addActor(infoLabel);
		addActor(pause);
		addActor(info);
	}

	public void updateScore(int placed) {
		scoreCounter.animateTo(placed);
		// While the score is above the best counter's target, the best counter follows it upward.
		if (scoreCounter.targetValue > bestCounter.targetValue) bestCounter.animateTo(placed);
	}

	public void setBestScore(int placed) {
		bestCounter.animateTo(placed);
	}

	public void setSquares(int squares) {
		squaresCounter.animateTo(squares);
	}

	/** Label that displays a caption and a number, with support for counting the displayed number up */
	public static final class CountingLabel extends f2.b_2 {
		public final p1.b_2 font;
		public final p1.b_2 valueFont;
		public final p1.d_2 captionLayout;
		public final p1.d_2 valueLayout;
		/** score displayed currently */
		public int shownValue;
		/** value the displayed score is counted up to */
		public int targetValue;
		/** time elapsed since the last displayed increment */
		public float elapsed = 0;

		/**
		 * Seconds per displayed increment, set by animateTo.
		 */
		public float tickDuration;

		public CountingLabel(p1.b_2 font, p1.b_2 valueFont, String caption) {
			this.font = font;
			this.valueFont = valueFont;
			font.f(Color.e);
			valueFont.e(0.7f, 0.9f, 1, 1);
			captionLayout = new p1.d_2(font, caption);
			// The caption layout is built once because the caption never changes; the value layout
			// is rebuilt whenever the shown number changes.
			valueLayout = new p1.d_2();
		}

		/**
		 * Shows the value at once, with no count-up.
		 */
		public void setValueImmediately(int value) {
			targetValue = value;
			shownValue = value;
			valueLayout.c(valueFont, "" + value);
		}

		/**
		 * Time accumulates across frames, and every whole tick adds one to the shown value,
		 * clamped to the target. With tickDuration 0.05 and delta 0.12, two steps are added and
		 * about 0.02 carries over to the next frame.
		 */
		@Override public void act(float delta) {
			if (shownValue < targetValue) {
				elapsed += delta;
				if (elapsed > tickDuration) {
					int difference = (int)(elapsed / tickDuration);
					shownValue += difference;
					if (shownValue > targetValue) shownValue = targetValue;
					valueLayout.c(valueFont, "" + shownValue);
					elapsed -= difference * tickDuration;
				}
			}
		}

		/** Initiate animation of displayed score increase from displayed value to {@code value} */
		public void animateTo(int value) {
			targetValue = value;
			// A target of 0 resets the display at once, so a new game shows 0 without counting.
			if (value == 0) {
				shownValue = 0;
				valueLayout.c(valueFont, "" + 0);
			}
			// Spreads the count over about half a second whatever the distance: going from 0 to 10
			// gives 0.05 seconds per step. A target at or below the shown value is shown
			// immediately, without counting.
			if (shownValue < targetValue) tickDuration = 0.5f / (value - shownValue);
			else {
				shownValue = targetValue;
				valueLayout.c(valueFont, "" + targetValue);
			}
		}

		@Override public void draw(p1.a_2 batch, float parentAlpha) {
			// The caption sits higher (height / 1.6) than the value (height / 2.1) inside the
			// label's box.
			font.c(batch, captionLayout, getX() + (getWidth() - captionLayout.d) / 2, getY() + getHeight() / 1.6f + captionLayout.e);
			valueFont.c(batch, valueLayout, getX() + (getWidth() - valueLayout.d) / 2, getY() + getHeight() / 2.1f);
		}
	}
}
