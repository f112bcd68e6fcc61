/*
 * Shows a three-page tutorial overlay whose images and captions depend on difficulty: EASY and
 * HARD use set 1 to 3, and any other value uses set 4 to 6. The constructor loads the three
 * textures, lays out the overlay, header band, page image, caption and next button, and builds a
 * key handler. Each click advances pageIndex. Past the last page, or on BACK/ESCAPE, close passes
 * returnScreen to x_2.t, detaches the group, unloads the tutorial textures and drops the page
 * arrays.
 */
package app.game2;

import app.game.GameScreen;
import c5.x_2;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import g1.f_2;
import g1.g_2;
import g1.h_2;
import h2.m_2;
import l1.v_2;
import p1.d0_2;

public final class TutorialDialog extends Group {

	public final GameScreen screen;

	/**
	 * Pairs screen.hud with the back-key callback defined at the end of the constructor.
	 */
	public final g_2 inputHandler;

	/**
	 * Index of the page on show; reaching pageTextures.length means the last page was passed, and
	 * close runs.
	 */
	public int pageIndex = 0;
	public Texture[] pageTextures;
	public String[] pageTexts;

	/**
	 * Passed to x_2.t in close; the constructor never sets it, so it stays null unless assigned
	 * after construction.
	 */
	public h_2 returnScreen;

	public TutorialDialog(final Difficulty difficulty) {
		this.screen = GameScreen.getInstance();

		setSize(screen.layout.originX, screen.layout.originY);
		setPosition(screen.layout.width, screen.layout.height);

		// create dialog background
		final Image overlayImage = new Image(screen.assets.atlas.c("white_color"));
		overlayImage.setSize(x_2.r.r, x_2.r.s);
		overlayImage.setPosition(getWidth() / 2f - overlayImage.getWidth() / 2f, -screen.layout.height);

		// define dialog window geometry
		final float vmargin = getHeight() / 2f - GameScreen.gameWidth * 0.4445f + screen.layout.x;
		final float wWidth = GameScreen.gameWidth;

		// create image background
		final Image dialogImage = new Image(screen.assets.atlas.c("white_color"));
		dialogImage.setSize(x_2.r.r, vmargin);
		// Its bottom edge sits 0.4445*gameWidth above the centre, the same offset subtracted in
		// vmargin.
		dialogImage.setPosition(getWidth() / 2f - dialogImage.getWidth() / 2f, getHeight() / 2f + 0.4445f * GameScreen.gameWidth);
		dialogImage.setColor(Color.valueOf("607d8b"));

		final String cImages[] = new String[3];
		pageTextures = new Texture[3];
		pageTexts = new String[3];
		if (difficulty == Difficulty.EASY || difficulty == Difficulty.HARD) {
			cImages[0] = "tutor_1.png";
			cImages[1] = "tutor_2.png";
			cImages[2] = "tutor_3.png";
		} else {
			cImages[0] = "tutor_4.png";
			cImages[1] = "tutor_5.png";
			cImages[2] = "tutor_6.png";
		}
		// All three files go to pool.z before pool.e and the getAsset reads; pageTextures keeps
		// their order, which the click handler's indexing relies on.
		screen.assets.pool.z(cImages[0], Texture.class);
		screen.assets.pool.z(cImages[1], Texture.class);
		screen.assets.pool.z(cImages[2], Texture.class);
		screen.assets.pool.e();
		pageTextures[0] = screen.assets.getAsset(cImages[0]);
		pageTextures[1] = screen.assets.getAsset(cImages[1]);
		pageTextures[2] = screen.assets.getAsset(cImages[2]);
		if (difficulty == Difficulty.EASY || difficulty == Difficulty.HARD) {
			pageTexts[0] = screen.strings.c("tutor1");
			pageTexts[1] = screen.strings.c("tutor2");
			pageTexts[2] = screen.strings.c("tutor3");
		} else {
			pageTexts[0] = screen.strings.c("tutor4");
			pageTexts[1] = screen.strings.c("tutor5");
			pageTexts[2] = screen.strings.c("tutor6");
		}

		// Both steps use a 4:3 ratio; for a gameWidth of 480 the page is 640 wide and about 853
		// tall, centred in the group.
		final float wBaseWidth = wWidth * 1.3333334f;
		final float wBaseHeight = 1.3333334f * wBaseWidth;
		final Image backgroundImage = new Image(pageTextures[pageIndex]);
		backgroundImage.setSize(wBaseWidth, wBaseHeight);
		backgroundImage.setPosition(getWidth() / 2f - backgroundImage.getWidth() / 2f, getHeight() / 2f - backgroundImage.getHeight() / 2f);

		final Label pageText = new Label(pageTexts[pageIndex], screen.assets.skin, "small");
		pageText.setWrap(true);
		pageText.setAlignment(Align.center, Align.center);
		pageText.setSize(wWidth * 0.9f, wWidth * 0.3f);
		// The caption's bottom edge sits 0.56*wWidth above the group centre, and its box is 0.9 by
		// 0.3 of wWidth.
		pageText.setPosition(getWidth() / 2f - pageText.getWidth() / 2f, getHeight() / 2f + wWidth * 0.56f);

		final TextButton nextButton = new TextButton(screen.strings.c("next"), screen.assets.skin, "tutorial");
		nextButton.setSize(wWidth, wWidth * 0.15f);
		nextButton.setPosition((getWidth() - nextButton.getWidth()) / 2f, wWidth * 0.02f);
		nextButton.addListener(new ClickListener() {

			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				screen.sound.c(1);
				// pageIndex is bumped first, so the check sees the page to show next; from index 2
				// a click makes it 3 and closes.
				++pageIndex;
				if (pageIndex < pageTextures.length) {
					pageText.setText(pageTexts[pageIndex]);
					// A new drawable wrapping the page texture is built on every page change.
					backgroundImage.setDrawable(new m_2(new d0_2(pageTextures[pageIndex])));
					// The button label switches to finish once the final page is on show.
					if (pageIndex == pageTextures.length - 1) {
						nextButton.setText(screen.strings.c("finish"));
					}
				} else {
					close();
				}
			}

		});

		addActor(overlayImage);
		addActor(dialogImage);
		addActor(backgroundImage);
		addActor(pageText);
		addActor(nextButton);

		inputHandler = new g_2(screen.hud, new f_2() {

			@Override
			public boolean r(final int keycode) {
				if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
					close();
					// Returning true reports the key as handled; other keys return false and pass
					// on to other handlers.
					return true;
				}

				return false;
			}

		});

	}

	public final void close() {
		((v_2) x_2.t).p(returnScreen);
		// The guard lets close run when the dialog was never added or has already been removed.
		if (getParent() != null) {
			getParent().removeActor(this);
		}
		// unload resources; only one of the two tutorial sets is loaded
		try {
			screen.assets.pool.E("tutor_1.png");
			screen.assets.pool.E("tutor_2.png");
			screen.assets.pool.E("tutor_3.png");
		} catch (Throwable ignored) {
		}
		try {
			screen.assets.pool.E("tutor_4.png");
			screen.assets.pool.E("tutor_5.png");
			screen.assets.pool.E("tutor_6.png");
		} catch (Throwable ignored) {
		}
		// Nulling the arrays releases the references to the unloaded textures and captions.
		pageTextures = null;
		pageTexts = null;
	}

}
