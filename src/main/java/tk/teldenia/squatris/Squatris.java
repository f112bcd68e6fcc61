/*
 * Root libGDX Game: create builds the shared state that screens read through self() or the
 * getters, then opens the menu. Screens are swapped with setScreen; the menu, achievements and
 * more-games screens are built once and reused, while game screens are built fresh. The light flag
 * lives in Preferences and is pushed to the current screen and the platform on every switch.
 * Scores, achievements, purchases, sharing and consent are forwarded to the injected Platform and
 * GameServices.
 */
package tk.teldenia.squatris;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import tk.teldenia.squatris.domain.AchievementSystem;
import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.domain.figure.FigureBuilder;
import tk.teldenia.squatris.screen.AchievementsScreen;
import tk.teldenia.squatris.screen.BaseScreen;
import tk.teldenia.squatris.screen.LinesGameScreen;
import tk.teldenia.squatris.screen.MenuScreen;
import tk.teldenia.squatris.screen.MoreGamesScreen;
import tk.teldenia.squatris.screen.SquaresGameScreen;
import tk.teldenia.squatris.util.AdsManager;
import tk.teldenia.squatris.util.AssetsManager;
import tk.teldenia.squatris.util.RateDialog;
import tk.teldenia.squatris.util.SecureIntegerHolder;
import tk.teldenia.squatris.util.SoundManager;
import tk.teldenia.squatris.util.accessors.ActorAccessor;

public class Squatris extends Game {
	/**
	 * True for the light theme; read from IS_LIGHT_ON in create, then flipped and saved by
	 * switchLight.
	 */
	public boolean isLightOn;
	public Color light;
	public Color dark;
	public AchievementSystem as;
	public SoundManager soundManager;
	public Preferences prefs;
	public AdsManager adsManager;
	public int buttonHeight;
	public int buttonWidth;
	public AssetsManager assetsManager;
	public I18NBundle bundle;
	public FigureBuilder figureBuilder;
	public Stage stage;
	public TweenManager tweenManager;
	public Screen achievementsScreen;
	public MoreGamesScreen moreGamesScreen;
	public MenuScreen menuScreen;
	/**
	 * Selects which game screen showGameScreen builds and which name getLocalizedModeName returns;
	 * EASY until setGameMode changes it.
	 */
	public GameMode mode = GameMode.EASY;

	public final Platform platform;
	public final GameServices gameServices;

	public Rectangle contentBounds;
	/**
	 * Stays false until setPurchaseEnabled; while it is false, showMenuScreen hides the menu's
	 * cart.
	 */
	public boolean purchaseEnabled;

	public boolean inEEA = false;

	/**
	 * Only stores the collaborators; every other field stays null or default until libGDX calls
	 * create.
	 */
	public Squatris(Platform platform, GameServices gameServices) {
		this.platform = platform;
		this.gameServices = gameServices;
	}

	/**
	 * Casts the running application listener, so it works only while that listener is this
	 * Squatris; otherwise the cast throws ClassCastException.
	 */
	public static Squatris self() {
		return (Squatris) Gdx.app.getApplicationListener();
	}

	/**
	 * Fits the largest rectangle with width/height 0.51 into the window. A 1080x1920 window
	 * (0.5625) keeps height 1920 and gets width ceil(979.2) = 980 at x = 50. A 720x1600 window
	 * (0.45) keeps width 720 and gets height 1412 at y = 640 - 564.8 = 75.2, so 40% of the spare
	 * height lies below instead of half. The ratio appears three times, and all three must change
	 * together.
	 */
	public final void calculateBounds() {
		float x = 0.51f;
		float width, height;
		if (Gdx.graphics.getWidth() / (Gdx.graphics.getHeight() * 1f) < x) {
			width = Gdx.graphics.getWidth();
			height = (float) Math.ceil(width / 0.51);
		} else {
			height = Gdx.graphics.getHeight();
			width = (float) Math.ceil(height * 0.51);
		}

		float contentX = Gdx.graphics.getWidth() / 2f - width / 2f;
		float contentY = Gdx.graphics.getHeight() / 2.5f - height / 2.5f;

		this.contentBounds = new Rectangle(contentX, contentY, width, height);
	}

	@Override
	public void create() {
		// Must come first, because the button sizes below are derived from contentBounds; for
		// example, height 1920 gives buttons 249 by 747.
		calculateBounds();
		buttonHeight = (int) (contentBounds.height * 0.13);
		buttonWidth = buttonHeight * 3;

		prefs = Gdx.app.getPreferences("squatris.prefs");

		// Keeps the system from handling the BACK key so that screens can react to it.
		Gdx.input.setCatchKey(Keys.BACK, true);
		// Mouse moves are reported as unhandled, and act only runs the root group, skipping the
		// enter/exit pointer events the default Stage.act fires first.
		stage = new Stage() {
			@Override
			public boolean mouseMoved(int x, int y) {
				return false;
			}

			@Override
			public void act(float delta) {
				this.getRoot().act(delta);
			}

		};
		bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"),Locale.getDefault());

		assetsManager = new AssetsManager();
		assetsManager.load();
		tweenManager = new TweenManager();
		// Lets tweens driven by tweenManager animate any Actor through ActorAccessor.
		Tween.registerAccessor(Actor.class,new ActorAccessor());
		
		Block.initPool();

		isLightOn = prefs.getBoolean("IS_LIGHT_ON", true);
		light = new Color(1f,1f,1f,1f);
		dark = new Color(0.141f,0.165f,0.176f,1.0f);

		// setTheme takes a dark flag, so the stored light flag is negated.
		platform.setTheme(!isLightOn);

		soundManager = new SoundManager(prefs);
		as = new AchievementSystem();
		adsManager = new AdsManager(platform);

		// Reported after every manager exists and before the first screen is shown.
		platform.onInitialized();

		showMenuScreen();

		// On iOS, the rate dialog is checked at start with exit disabled, and saved scores and
		// achievements are pushed to game services once; the flushed flag keeps later launches
		// from repeating this.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			RateDialog rate = new RateDialog(this);
			rate.setExitOnHide(false);
			rate.showRateDialogIfNeeded();

			if (!prefs.getBoolean("IOS_GAME_CENTER_SUBMITED", false)) {
				resubmitGameServicesData();
				prefs.putBoolean("IOS_GAME_CENTER_SUBMITED", true);
				prefs.flush();
			}
		}
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen first; preferences are then flushed so that
		// unsaved values persist before assets and sound are released.
		super.dispose();
		prefs.flush();
		assetsManager.dispose();
		soundManager.dispose();
	}

	/**
	 * On Android this does not call Gdx.app.exit itself; it only hands over to RateDialog. Other
	 * platforms quit directly.
	 */
	public void exit() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			RateDialog rate = new RateDialog(this);
			rate.showRateDialogIfNeeded();
		}
		else Gdx.app.exit();
	}

	public AchievementSystem getAchievementSystem() {
		return as;
	}

	public AdsManager getAdsManager() {
		return adsManager;
	}

	public AssetsManager getAssetsManager() {
		return assetsManager;
	}

	public Color getBackgroundColor() {
		return isLightOn ? light : dark;
	}
	public I18NBundle getBundle() {
		return bundle;
	}

	public int getButtonHeight() {
		return buttonHeight;
	}

	public int getButtonWidth() {
		return buttonWidth;
	}

	public Rectangle getContentBounds() {
		return contentBounds;
	}

	/**
	 * Built on first use from assetsManager, so it must not be called before create has run.
	 */
	public FigureBuilder getFigureBuilder() {
		if (figureBuilder == null)
			figureBuilder = new FigureBuilder(assetsManager);
		return figureBuilder;
	}

	public GameMode getGameMode() {
		return mode;
	}

	public GameServices getGameServices() {
		return gameServices;
	}

	public String getLocalizedModeName() {
		switch (mode) {
		case EASY:
			return bundle.get("squares_easy");
		case HARD:
			return bundle.get("squares_hard");
		case LINES_EASY:
			return bundle.get("lines_easy");
		case LINES_HARD:
			return bundle.get("lines_hard");
		default:
			return null;
		}
	}

	public Preferences getPreferences() {
		return prefs;
	}

	public Stage getStage() {
		return stage;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	public String getVersion() {
		return platform.getVersionName();
	}

	public void goToAppPage(AppPage page) {
		platform.goToAppPage(page);
	}

	public boolean isInEEA() {
		return inEEA;
	}

	public boolean isLightOn() {
		return isLightOn;
	}

	public boolean isPremium() {
		return platform.isPremium();
	}

	public boolean isPurchaseEnabled() {
		return purchaseEnabled;
	}

	/**
	 * One-way switch; the menu's ads button is refreshed only if the menu screen already exists.
	 */
	public void notifyInEEA() {
		inEEA = true;

		if (menuScreen != null) menuScreen.updateAdsConfigButton();
	}

	public void purchasePremium(Runnable onPurchased) {
		platform.purchasePremium(onPurchased);
	}

	public void rate() {
		platform.rate();
	}

	public void restorePurchases() {
		platform.restorePurchases();
	}

	/**
	 * Rebuilds remote state from local preferences: it decodes the four stored best scores (key
	 * MODE_BEST, decoded with the mode name), submits them, then re-unlocks every earned
	 * achievement. One holder is reused, so each value is read right after its decode. A threshold
	 * unlocks when it does not exceed the stored value; for example, a LINES_HARD best of 4500
	 * unlocks 1000 through 4000.
	 */
	public final void resubmitGameServicesData() {
		SecureIntegerHolder encrBest = new SecureIntegerHolder();

		encrBest.decode(prefs.getString(GameMode.EASY.name() + "_BEST"), GameMode.EASY.name());
		int egh = encrBest.getValue();
		gameServices.submitEasyScore(egh);

		encrBest.decode(prefs.getString(GameMode.HARD.name() + "_BEST"), GameMode.HARD.name());
		int hgh = encrBest.getValue();
		gameServices.submitHardScore(hgh);

		encrBest.decode(prefs.getString(GameMode.LINES_EASY.name() + "_BEST"), GameMode.LINES_EASY.name());
		int legh = encrBest.getValue();
		gameServices.submitLinesEasyScore(legh);

		encrBest.decode(prefs.getString(GameMode.LINES_HARD.name() + "_BEST"), GameMode.LINES_HARD.name());
		int lhgh = encrBest.getValue();
		gameServices.submitLinesHardScore(lhgh);

		boolean fs = getPreferences().getBoolean("FIRST_SQUARE", false);
		boolean ds = getPreferences().getBoolean("DOUBLE_SQUARE", false);
		boolean ts = getPreferences().getBoolean("TRIPLE_SQUARE", false);
		boolean qs = getPreferences().getBoolean("QUADRUPLE_SQUARE", false);

		boolean dl = getPreferences().getBoolean("DOUBLE_LINE", false);
		boolean tl = getPreferences().getBoolean("TRIPLE_LINE", false);
		boolean fl = getPreferences().getBoolean("FOUR_LINES", false);
		boolean fil = getPreferences().getBoolean("FIVE_LINES", false);

		// Square clears are reported under EASY with counts 1 to 4, and line clears under
		// LINES_EASY with counts 2 to 5.
		if (fs) gameServices.unlockClearAtOnceAchievement(GameMode.EASY, 1);
		if (ds) gameServices.unlockClearAtOnceAchievement(GameMode.EASY, 2);
		if (ts) gameServices.unlockClearAtOnceAchievement(GameMode.EASY, 3);
		if (qs) gameServices.unlockClearAtOnceAchievement(GameMode.EASY, 4);

		if (dl) gameServices.unlockClearAtOnceAchievement(GameMode.LINES_EASY, 2);
		if (tl) gameServices.unlockClearAtOnceAchievement(GameMode.LINES_EASY, 3);
		if (fl) gameServices.unlockClearAtOnceAchievement(GameMode.LINES_EASY, 4);
		if (fil) gameServices.unlockClearAtOnceAchievement(GameMode.LINES_EASY, 5);

		int tsc = getPreferences().getInteger("TOTAL_SQUARES_CLEARED", 0);
		int tlc = getPreferences().getInteger("TOTAL_LINES_CLEARED", 0);

		// Cumulative totals are reported under EASY and LINES_EASY regardless of the mode that
		// earned them; for example, 750 squares unlocks 50, 100, 200 and 500.
		for (int i = 0; i < Achievements.squaresAchievements.length; i++) {
			if (Achievements.squaresAchievements[i] <= tsc) gameServices.unlockTotalClearedAchievement(GameMode.EASY,
					Achievements.squaresAchievements[i]);
		}
		for (int i = 0; i < Achievements.linesAchievements.length; i++) {
			if (Achievements.linesAchievements[i] <= tlc) gameServices.unlockTotalClearedAchievement(GameMode.LINES_EASY,
					Achievements.linesAchievements[i]);
		}
		// Both square modes use scoreAchievements and both line modes use linesScoreAchievements,
		// each compared with its own decoded best.
		for (int i = 0; i < Achievements.scoreAchievements.length; i++) {
			if (Achievements.scoreAchievements[i] <= egh) gameServices.unlockScoreAchievement(GameMode.EASY,
					Achievements.scoreAchievements[i]);
		}
		for (int i = 0; i < Achievements.scoreAchievements.length; i++) {
			if (Achievements.scoreAchievements[i] <= hgh) gameServices.unlockScoreAchievement(GameMode.HARD,
					Achievements.scoreAchievements[i]);
		}
		for (int i = 0; i < Achievements.linesScoreAchievements.length; i++) {
			if (Achievements.linesScoreAchievements[i] <= legh) gameServices.unlockScoreAchievement(GameMode.LINES_EASY,
					Achievements.linesScoreAchievements[i]);
		}
		for (int i = 0; i < Achievements.linesScoreAchievements.length; i++) {
			if (Achievements.linesScoreAchievements[i] <= lhgh) gameServices.unlockScoreAchievement(GameMode.LINES_HARD,
					Achievements.linesScoreAchievements[i]);
		}
	}

	public void setGameMode(GameMode mode) {
		this.mode = mode;
	}

	public void setPurchaseEnabled(boolean enabled) {
		this.purchaseEnabled = enabled;
	}

	public void setSoundEnabled(boolean enabled) {
		platform.setSoundEnabled(enabled);
	}

	public void share(String title, String text, String subject) {
		platform.share(title, text, subject);
	}

	public void showAchievementsScreen() {
		platform.setTrackerScreenName("Achievements Screen");

		if (achievementsScreen == null)
			achievementsScreen = new AchievementsScreen(this);
		setScreen(achievementsScreen);
	}

	/**
	 * Unlike the menu, a new game screen is built on every call: EASY and HARD get the squares
	 * screen, and every other mode gets the lines screen.
	 */
	public void showGameScreen() {
		platform.setTrackerScreenName("Game Screen: " + getGameMode().name());
		setScreen(mode == GameMode.EASY || mode == GameMode.HARD ? new SquaresGameScreen(
				this) : new LinesGameScreen(this));
	}

	public void showLeaderboards() {
		gameServices.showLeaderboards();
	}

	/**
	 * Gives AdsManager its chance before the menu appears; the menu instance is reused, and its
	 * cart is hidden whenever purchases are off at this point.
	 */
	public void showMenuScreen() {
		platform.setTrackerScreenName("Menu Screen");

		adsManager.showAdIfWasNotShowed();

		if (menuScreen == null)
			menuScreen = new MenuScreen(this);
		if (!purchaseEnabled)
			menuScreen.hideCart();
		setScreen(menuScreen);
	}

	public void showMoreGamesScreen() {
		if (moreGamesScreen == null)
			moreGamesScreen = new MoreGamesScreen(this);
		setScreen(moreGamesScreen);
	}

	public SoundManager sound() {
		return soundManager;
	}

	/**
	 * Each record also resends the cumulative total from preferences: squares for EASY and HARD,
	 * and lines for the line modes; other modes submit nothing.
	 */
	public void submitNewRecord(GameMode mode, int score) {
		switch (mode) {
		case EASY:
			gameServices.submitEasyScore(score);
			gameServices.submitTotalSquares(getPreferences().getInteger("TOTAL_SQUARES_CLEARED", 0));
			break;
		case HARD:
			gameServices.submitHardScore(score);
			gameServices.submitTotalSquares(getPreferences().getInteger("TOTAL_SQUARES_CLEARED", 0));
			break;
		case LINES_EASY:
			gameServices.submitLinesEasyScore(score);
			gameServices.submitTotalLines(getPreferences().getInteger("TOTAL_LINES_CLEARED", 0));
			break;
		case LINES_HARD:
			gameServices.submitLinesHardScore(score);
			gameServices.submitTotalLines(getPreferences().getInteger("TOTAL_LINES_CLEARED", 0));
			break;
		default:
			break;
		}
	}

	/**
	 * The current screen must be a BaseScreen, or the cast throws. The platform receives true for
	 * dark, requestRendering forces a frame even when rendering is not continuous, and the choice
	 * is flushed at once.
	 */
	public void switchLight() {
		if (isLightOn) {
			isLightOn = false;
			((BaseScreen) getScreen()).switchLight(dark);
			platform.setTheme(true);
		} else {
			isLightOn = true;
			((BaseScreen) getScreen()).switchLight(light);
			platform.setTheme(false);
		}
		Gdx.graphics.requestRendering();
		prefs.putBoolean("IS_LIGHT_ON", isLightOn);
		prefs.flush();
	}

	public void configureAds() {
		platform.showConsentDialog();
	}
}
