/*
 * Sets up and runs the game session on Android. show() fits a 9:16 play area inside the safe
 * insets, reads preferences, builds four fonts, loads the skin, atlas and sounds before returning,
 * opens the menu and may ask for an in-app review. Other screens reach this object through
 * getInstance() and share its prefs, strings, assets, sound, layout and block pool. The navigation
 * methods swap screens with setScreen, and an interstitial ad may show on the way back to the
 * menu. Billing, ads, sign-in and score reporting go through the Android launcher and the services
 * router, each cast to its concrete type.
 */
package app.game;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import ads.AdSettings;

import app.billing.BillingManager;
import app.billing.ProductMissingNotice;
import app.billing.PurchaseFlow;

import app.core.App;

import app.effects.Particles;

import app.engine.BaseScreen;
import app.engine.ScreenManager;

import app.game2.AchievementTracker;
import app.game2.Difficulty;
import app.game2.PoolableBlock;

import app.game4.LayoutMetrics;
import app.game4.SessionStats;
import app.game4.SoundManager;
import app.game4.UiAssets;

import app.screens.ColorScreen;
import app.game3.GameScreen2;
import app.game3.GameScreen3;
import app.game3.MenuScreen;
import app.game3.StatsScreen;

import app.consent.GameServices;
import app.consent.InterstitialLoader;
import app.services.PlayGameServices;
import app.services.ReviewFlowListener;
import app.services.ReviewHelper;
import app.services.ShowInterstitial;
import app.services.SignInHelper;

import app.storage.Prefs;

import assets.loaders.SkinParameter;

import audio.SoundEffect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import graphics.GlyphFont;
import graphics.SkinAtlas;

import playcore.internal.Logger;
import playcore.internal.ReviewConnectTask;
import playcore.internal.ReviewService;
import playcore.listeners.RemoveSourceListener;
import playcore.review.ReviewClient;
import playcore.review.ReviewException;
import playcore.review.ReviewFlowTask;
import playcore.review.ReviewManager;
import playcore.tasks.ReviewTask;
import playcore.tasks.Task;
import playcore.tasks.Tasks;

import scene.UiAction;

import sceneactions.UiActions;

import store.ProductDetails;

import utils.ObjectArray;
import utils.ResourceMap;
import utils.Strings;

import java.util.Locale;

import tk.teldenia.squatris.android.AndroidLauncher;
import tk.teldenia.squatris.android.MyApplication;

public final class GameScreen extends BaseScreen {

    /**
     * Clear colours that toggleLights puts on the current screen for light and dark mode.
     */
    public static final Color lightColor = Color.valueOf("ffffff");
    public static final Color darkColor = Color.valueOf("242a2d");
    /**
     * Static so every screen reads the same play-area width and its ratio to a 1080-unit reference
     * width; show() sets both.
     */
    public static float gameWidth, scale;

    /**
     * Cast to PlayGameServices by the sign-in and score methods, so at runtime it must be that
     * type.
     */
    public final GameServices router;
    /**
     * Cast to AndroidLauncher throughout for insets, system bars, screen tracking, billing, ads
     * and review.
     */
    public final ActivityContext activity;
    public final ItemPool pool = new ItemPool();
    /**
     * Holds a piece count, the last ad time and the activity; showMenu reads them to decide
     * whether to show an interstitial.
     */
    public SessionStats interstitial;
    public SoundManager sound;
    public AchievementTracker board;
    public MenuScreen menuScreen;
    public StatsScreen baseScreen;
    public Particles particles;
    public Prefs prefs;
    public UiAssets assets;
    public Strings strings;
    public LayoutMetrics layout;
    /**
     * Stays EASY until a caller changes it; startGame and getLevelName both branch on it.
     */
    public Difficulty difficulty = Difficulty.EASY;
    public boolean lightOn, menuAnimated;
    /**
     * Both are derived from gameWidth in show(), so they are zero until then.
     */
    public int cellSize, spanSize;
    public boolean busy = false;
    public Hud hud;

    public GameScreen(ActivityContext activity, GameServices router) {
        this.activity = activity;
        this.router = router;
    }

    /**
     * Works only while App.context.screen holds this object; otherwise the cast throws
     * ClassCastException.
     */
    public static GameScreen getInstance() {
        return (GameScreen) App.context.screen;
    }

    @Override
    public final void show() {

        // Initialize variables

        float screenWidth = App.display.height - ((AndroidLauncher) activity).getSafeInsets().x - ((AndroidLauncher) activity).getSafeInsets().y;
        // The display height, less both insets, gives a 9:16 width: a height of 1920 with zero
        // insets gives a gameWidth of 1080, and each offset is half the width that remains.
        gameWidth = screenWidth * 9f / 16f;
        float left = ((AndroidLauncher) activity).getSafeInsets().x;
        float top = ((AndroidLauncher) activity).getSafeInsets().y;
        float offXLeft = App.display.width / 2f - gameWidth / 2f, offXRight = App.display.width - offXLeft - gameWidth;

        // If the 9:16 width would be wider than the display, the play area takes the full width
        // and has no side margins.
        if (gameWidth > App.display.width) {
            gameWidth = App.display.width;
            offXRight = offXLeft = 0;
        }

        // With a gameWidth of 1080 the scale is 1.0, and with 540 it is 0.5.
        scale = gameWidth / 1080f;

        layout = new LayoutMetrics(left, top, offXLeft, offXRight, gameWidth, screenWidth);

        // A quarter of the play width: 1080 gives a cellSize of 270 and a spanSize of 810.
        cellSize = (int) (gameWidth * 0.25f);
        spanSize = cellSize * 3;

        // Initialize systems

        this.prefs = new Prefs(App.context.getSharedPreferences("squatris.prefs", Context.MODE_PRIVATE));

        // Counts each call to show(); the review check below reads the stored value back.
        int launches = prefs.getInt("LAUNCHES") + 1;
        prefs.putInt("LAUNCHES", launches);

        ((ScreenManager) App.screenManager).setScreenMode(4);

        hud = new Hud();
        // Loaded before the fonts because the glyph sets come from the "chars" and "game" entries.
        strings = Strings.create(App.files.internal("i18n/strings"), Locale.getDefault(), "UTF-8");
        assets = new UiAssets();

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(App.files.internal("font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The sizes scale with the width: at 1080 this passes 76.68 to roundToEven.
        param.size = assets.roundToEven(gameWidth * 0.071f);
        // getInstance() must already return this object here, because strings was only just
        // assigned on it.
        param.characters = GameScreen.getInstance().strings.get("chars");
        GlyphFont fontRegular = generator.generateFont(param);
        param.f = Color.h;
        param.e = 1.0f;
        param.characters = "+0123456789";
        // The bubble font has only digits and a plus sign and is built with f and e set; e is set
        // back to 0 for the later fonts.
        GlyphFont bubbleFont = generator.generateFont(param);
        param.e = 0.0f;
        param.size = assets.roundToEven(gameWidth * 0.0471f);
        param.characters = GameScreen.getInstance().strings.get("chars");
        GlyphFont fontSmall = generator.generateFont(param);
        param.size = assets.roundToEven(gameWidth * 0.1431f);
        param.characters = GameScreen.getInstance().strings.get("game");
        param.i = Color.i;
        param.h = 1;
        GlyphFont fontHuge = generator.generateFont(param);
        // The generator is disposed only after all four fonts are made, since each generateFont
        // call uses it.
        generator.dispose();

        ResourceMap fonts = new ResourceMap();
        // The parameter carries the font map, so the fonts are put in under these names before the
        // skin is queued for loading.
        SkinParameter skinParameter = new SkinParameter(fonts);
        fonts.put("default-font", fontRegular);
        fonts.put("logo-font", fontHuge);
        fonts.put("info-font", fontSmall);
        fonts.put("bubble-font", bubbleFont);
        assets.manager.load("uiskin.json", Skin.class, skinParameter);
        assets.manager.load("textures.atlas", SkinAtlas.class);
        assets.manager.load("sound/click.mp3", SoundEffect.class);
        assets.manager.load("sound/clear.mp3", SoundEffect.class);
        assets.manager.load("sound/place.mp3", SoundEffect.class);
        assets.manager.load("sound/wrong.mp3", SoundEffect.class);
        assets.manager.load("sound/achievement.mp3", SoundEffect.class);
        // Blocks until every queued asset is loaded, so the get calls below find them.
        assets.manager.finishLoading();
        assets.atlas = (SkinAtlas) assets.manager.get("textures.atlas");
        assets.skin = (Skin) assets.manager.get("uiskin.json");
        // Block types 1 to 13 each map to a named atlas region; this code never sets index 0.
        assets.blocks[1] = assets.atlas.findRegion("red");
        assets.blocks[2] = assets.atlas.findRegion("orange");
        assets.blocks[3] = assets.atlas.findRegion("amber");
        assets.blocks[4] = assets.atlas.findRegion("yellow");
        assets.blocks[5] = assets.atlas.findRegion("lightgreen");
        assets.blocks[6] = assets.atlas.findRegion("green");
        assets.blocks[12] = assets.atlas.findRegion("deeppurple");
        assets.blocks[7] = assets.atlas.findRegion("cyan");
        assets.blocks[8] = assets.atlas.findRegion("lightblue");
        assets.blocks[9] = assets.atlas.findRegion("blue");
        assets.blocks[10] = assets.atlas.findRegion("navy");
        assets.blocks[11] = assets.atlas.findRegion("purple");
        assets.blocks[13] = assets.atlas.findRegion("pink");

        // Light mode is the default when the preference was never saved.
        lightOn = prefs.getBoolean("IS_LIGHT_ON", true);

        // Power-save mode turns off continuous rendering; it needs prefs, which is set above.
        App.display.setContinuousRendering(!isPowerSave());

        ((AndroidLauncher) activity).setSystemBarsDark(!lightOn);
        sound = new SoundManager(prefs);
        board = new AchievementTracker();

        interstitial = new SessionStats(activity);

        AndroidLauncher launcher = (AndroidLauncher) activity;
        // The interstitial loader is made only when the application preferences lack this key, the
        // same test that isAdFree uses.
        if (!((MyApplication) launcher.getApplication()).prefs.preferences.contains("hfdSDf32ds")) {
            launcher.interstitialLoader = new InterstitialLoader(launcher);
        }

        // false skips the interstitial check on the first showing of the menu.
        showMenu(false);

        // Ask for an in-app review after five launches, at most about once a month

        int launchCount = prefs.getInt("LAUNCHES");
        long lastReview = prefs.preferences.getLong("REVIEW_TIME", 0L);
        // 2629800000 ms is 30.4375 days, so a review is asked for at most about once a month, and
        // only from the fifth launch on.
        if (launchCount >= 5 && System.currentTimeMillis() - lastReview > 2629800000L) {
            ReviewHelper reviewHelper = ((AndroidLauncher) activity).reviewHelper;
            Context baseContext = reviewHelper.context;
            Context applicationContext = baseContext.getApplicationContext();
            // The application context is used when it exists, otherwise the helper's own context.
            Context context = applicationContext != null ? applicationContext : baseContext;
            ReviewManager reviewManager = new ReviewManager(new ReviewClient(context));
            ReviewClient client = reviewManager.client;
            Logger logger = ReviewClient.logger;
            logger.info("requestInAppReview (%s)", client.packageName);
            Task task;
            // With no service bound, the task fails at once with a ReviewException, but the flow
            // listener is still attached below.
            if (client.service == null) {
                Object[] args = new Object[0];
                if (Log.isLoggable("PlayCore", 6)) {
                    Log.e("PlayCore",
                            Logger.format(logger.tag, "Play Store app is either not installed or not the official version", args));
                }
                task = Tasks.forException(new ReviewException());
            } else {
                ReviewTask source = new ReviewTask<>();
                ReviewService service = client.service;
                ReviewFlowTask flowTask = new ReviewFlowTask(client, source, source);
                synchronized (service.lock) {
                    // The pending source is registered under the service lock, and its completion
                    // listener removes it again.
                    service.pendingTasks.add(source);
                    source.task.addOnCompleteListener(new RemoveSourceListener(service, source));
                }
                synchronized (service.lock) {
                    if (service.bindCount.getAndIncrement() > 0) {
                        Logger serviceLogger = service.logger;
                        Object[] args = new Object[0];
                        if (Log.isLoggable("PlayCore", 3)) {
                            Logger.format(serviceLogger.tag, "Already connected to the service.", args);
                        }
                    }
                }
                ReviewConnectTask connectTask = new ReviewConnectTask(service, source, flowTask);
                // The connection runs on the service handler, so the review task completes
                // asynchronously.
                service.getHandler().post(connectTask);
                task = source.task;
            }
            task.addOnCompleteListener(new ReviewFlowListener(reviewHelper, reviewManager));
            // The time is stored as soon as the request is made, whether it later succeeds or
            // fails, so even a failed attempt starts a new monthly wait.
            long now = System.currentTimeMillis();
            prefs.edit();
            prefs.editor.putLong("REVIEW_TIME", now);
            prefs.apply();
        }
    }

    @Override
    public final void dispose() {
        // Disposes the active child screen before the shared resources that it may use.
        if (screen != null) screen.dispose();
        prefs.apply();
        assets.manager.dispose();
        sound.dispose();
        // Only the blocks sitting free in the pool are discarded; any still obtained are left
        // alone.
        ObjectArray freeObjects = pool.freeObjects;
        int size = freeObjects.size;
        for (int i = 0; i < size; i++) {
            pool.discard(freeObjects.get(i));
        }
        freeObjects.clear();
    }

    public final PoolableBlock obtainItem(int type) {
        // setType runs on every obtain, whether the block is new or reused.
        PoolableBlock obj = (PoolableBlock) pool.obtain();
        obj.setType(type);
        return obj;
    }

    public final String getLevelName() {
        // Maps difficulty ordinals 0 to 3 to string keys; any other ordinal returns null.
        switch (difficulty.ordinal()) {
            case 0: return strings.get("squares_easy");
            case 1: return strings.get("squares_hard");
            case 2: return strings.get("lines_easy");
            case 3: return strings.get("lines_hard");
            default: return null;
        }
    }

    public final boolean isAdFree() {
        // Only the presence of the key counts, not its value.
        return ((MyApplication) ((AndroidLauncher) activity).getApplication()).prefs.preferences.contains("hfdSDf32ds");
    }

    public final void buyNoAds(Runnable r) {
        BillingManager billingManager = ((AndroidLauncher) activity).billing.manager;
        // The callback is stored before the flow starts so that the billing manager can run it
        // after a purchase.
        billingManager.onPurchased = r;
        ProductDetails details = billingManager.productDetails.get("io.example.squatris.noads");
        // With no cached details for the product, a notice runs on the UI thread instead of the
        // purchase flow.
        if (details == null) {
            billingManager.activity.runOnUiThread(new ProductMissingNotice(billingManager));
        } else {
            billingManager.runWhenConnected(new PurchaseFlow(billingManager, details));
        }
    }

    public final void applyVolume() {
        // Ad volume is set only when an interstitial loader exists: full when sound is on, 0.01
        // when it is off; any throwable is ignored.
        if (((AndroidLauncher) activity).interstitialLoader != null) {
            try {
                if (getInstance().sound.soundOn) {
                    AdSettings.setAppVolume(1.0f);
                } else {
                    AdSettings.setAppVolume(0.01f);
                }
            } catch (Throwable e) {}
        }
    }

    public final void startGame() {

        // Track screen

        ((AndroidLauncher) activity).trackScreen("Game Screen: " + difficulty.name());

        // EASY and HARD open GameScreen2; every other difficulty opens GameScreen3.
        if (difficulty == Difficulty.EASY || difficulty == Difficulty.HARD) {
            setScreen(new GameScreen2());
        } else {
            setScreen(new GameScreen3());
        }
    }

    public final void handleBackPress() {
        SignInHelper signIn = ((PlayGameServices) router).signIn;
        // When signed in, this starts the sign-in intent directly; otherwise it signs out first
        // and starts the intent from the callback.
        if (signIn.signedIn) {
            signIn.startSignInIntent();
        } else {
            signIn.signOut(() -> signIn.startSignInIntent());
        }
    }

    public final void launchGame(Difficulty diff, int score) {
        ((PlayGameServices) router).reportScore(diff, score);
    }

    public final void showMenu(boolean sound) {
        ((AndroidLauncher) activity).trackScreen("Menu Screen");
        if (sound) {
            SessionStats stats = interstitial;
            // An ad shows only if the piece count is zero or less, no-ads was not bought, at least
            // 20 s have passed since the last ad, and a loader exists.
            if (stats.pieceCount <= 0 && !getInstance().isAdFree() && System.currentTimeMillis() - stats.lastAdTime >= 20000L) {
                InterstitialLoader loader = ((AndroidLauncher) stats.activity).interstitialLoader;
                if (loader != null) {
                    loader.activity.runOnUiThread(new ShowInterstitial(loader));
                }
            }
        }
        // The menu screen is made once and reused; its bottom bar animates each time unless
        // menuAnimated is set.
        if (menuScreen == null) menuScreen = new MenuScreen();
        if (!menuAnimated) {
            menuScreen.bottomBar.animate();
        }
        setScreen(menuScreen);
    }

    public final void toggleLights() {
        // The current screen must be a ColorScreen, or the casts below throw.
        if (lightOn) {
            lightOn = false;
            ((ColorScreen) screen).clearColor = darkColor;
            ((AndroidLauncher) activity).setSystemBarsDark(true);
        } else {
            lightOn = true;
            ((ColorScreen) screen).clearColor = lightColor;
            ((AndroidLauncher) activity).setSystemBarsDark(false);
        }
        UiAction fadeActor = UiActions.fade(0.1f);
        hud.root.addAction(fadeActor);
        // Saved right away so the choice survives the next launch.
        prefs.putBoolean("IS_LIGHT_ON", lightOn);
        prefs.apply();
    }

    public final boolean isPowerSave() {
        // False when the preference was never saved.
        return prefs.getBoolean("POWER_SAVE", false);
    }
}
