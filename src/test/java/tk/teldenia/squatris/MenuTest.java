/*
 * Drives the whole game through GameHarness to check the main menu and where its buttons lead: the
 * mode buttons, achievements, the more-games list, the info dialog, the theme and sound switches,
 * purchases, leaderboards, the ads-consent button and the back key. Each test starts a harness and
 * acts through clicks, keys and timed steps. It then checks the current screen, the actors on
 * stage, stored preferences and the ordered list of calls the recording host received. Tests that
 * change the platform set the static GameHarness.type before starting, and the @After hook puts it
 * back and stops the harness last held.
 */
package tk.teldenia.squatris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import tk.teldenia.squatris.domain.Achievement;
import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.domain.InfoMenu;
import tk.teldenia.squatris.screen.AchievementsScreen;
import tk.teldenia.squatris.screen.LinesGameScreen;
import tk.teldenia.squatris.screen.MenuScreen;
import tk.teldenia.squatris.screen.MoreGamesScreen;
import tk.teldenia.squatris.screen.SquaresGameScreen;
import tk.teldenia.squatris.util.IOSGameCenterDialog;
import tk.teldenia.squatris.util.PurchaseDialog;
import tk.teldenia.squatris.util.RateDialog;
import tk.teldenia.squatris.util.SecureIntegerHolder;

public class MenuTest {

    /**
     * Holds the harness of the current test; relaunch or a second start replaces it, and only the
     * one held here last is stopped after the test.
     */
    GameHarness h;

    @After
    public void stop() {
        // The type is static and shared by every test, so it is reset to Desktop here; otherwise
        // an iOS or Android test would change the platform of the tests after it.
        GameHarness.type = ApplicationType.Desktop;
        if (h != null) h.stop();
    }

    @Test
    public void startBuildsManagersTellsThePlatformAndShowsTheMenu() {
        h = GameHarness.start();
        assertTrue(h.game.getScreen() instanceof MenuScreen);
        assertNotNull(h.game.getAchievementSystem());
        assertNotNull(h.game.getAdsManager());
        // The host records calls in order: the saved theme and sound first, then initialisation,
        // then the menu's tracker name. Any new start-up call to the platform breaks this exact
        // list.
        assertEquals(Arrays.asList("setTheme(dark=false)", "setSoundEnabled(true)", "onInitialized",
                "setTrackerScreenName(Menu Screen)"), h.host.calls);
        assertTrue(h.menu().footer.cart.hasParent());
    }

    @Test
    public void modeButtonsStartTheirModeAndAchievementsOpensItsScreen() {
        h = GameHarness.start();
        for (GameMode mode : GameMode.values()) {
            h.openMode(mode);
            assertEquals(mode, h.game.getGameMode());
            // Easy and Hard are expected on the squares screen; every other mode on the lines
            // screen.
            Class<?> screen = mode == GameMode.EASY || mode == GameMode.HARD ? SquaresGameScreen.class : LinesGameScreen.class;
            assertEquals(screen, h.game.getScreen().getClass());
            assertTrue(h.host.calls.contains("setTrackerScreenName(Game Screen: " + mode + ")"));
            // The Y is read in the same block that shows the menu, so it is the button's position
            // before any step has moved it.
            float startY = h.get(() -> { h.game.showMenuScreen(); return h.menu().linesEasyButton.getY(); });
            // A step of 1.5 seconds is taken as enough for the slide-in to end.
            h.step(1.5f);
            // The buttons slide in level: each starts at the height it comes to rest at.
            assertEquals(startY, h.menu().linesEasyButton.getY(), 0.01f);
        }
        h.click(h.menu().achievementsButton);
        h.step(1f);
        assertTrue(h.game.getScreen() instanceof AchievementsScreen);
    }

    @Test
    public void achievementsScreenShowsBestsProgressAndUnlockedCount() {
        h = GameHarness.start();
        // The best is stored encoded with the mode name, and the plain 1234 must come back as a
        // label.
        SecureIntegerHolder best = new SecureIntegerHolder();
        best.set(1234);
        h.putPrefs("EASY_BEST", best.encode("EASY"));
        // One unlocked flag gives the count of 1 of 55 below, and 30 stored clears feed the
        // progress of the fifty-squares goal.
        h.putPrefs("FIRST_SQUARE", true);
        h.putPrefs("TOTAL_SQUARES_CLEARED", 30);
        h.click(h.menu().achievementsButton);
        h.step(1f);

        AchievementsScreen screen = (AchievementsScreen) h.game.getScreen();
        assertNotNull(h.label("1234"));
        assertNotNull(h.label("1 of 55 unlocked"));
        // There is one row per achievement; the first row is expected to use the atlas's
        // achievement region, and row 4 shows progress 30 of 50.
        assertEquals(55, screen.achievementsTable.getChildren().size);
        Achievement first = (Achievement) screen.achievementsTable.getChildren().get(0);
        Achievement fiftySquares = (Achievement) screen.achievementsTable.getChildren().get(4);
        assertEquals(h.game.getAssetsManager().getAtlas().findRegion("achievement"), first.background);
        assertTrue(fiftySquares.showProgress);
        assertEquals(30, fiftySquares.current);
        assertEquals(50, fiftySquares.target);
        assertTrue(screen.footer.hasParent());

        h.click(screen.header.backButton);
        h.step(1f);
        assertTrue(h.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void moreGamesRowsOpenTheirStorePages() {
        h = GameHarness.start();
        h.click(h.menu().footer.moreGames);
        h.step(1f);
        MoreGamesScreen screen = (MoreGamesScreen) h.game.getScreen();
        // The rows are copied out first, so this loop does not hold the children array's reusable
        // libGDX iterator while clicks run.
        List<Actor> rows = new ArrayList<>();
        for (Actor row : screen.gamesTable.getChildren()) rows.add(row);
        assertEquals(7, rows.size());
        for (Actor row : rows) {
            // Each row is scrolled into view and the visual scroll applied at once, skipping the
            // smooth scroll, so the click lands on that row.
            h.run(() -> {
                screen.scrollPane.scrollTo(row.getX(), row.getY(), row.getWidth(), row.getHeight());
                screen.scrollPane.updateVisualScroll();
            });
            h.click(row);
        }
        // Only the last seven calls are compared, in table order, so the start-up calls before
        // them do not matter.
        assertEquals(Arrays.asList("goToAppPage(TEN_TWELVE)", "goToAppPage(HEXAMANIA)", "goToAppPage(FOUR_SIDES)",
                "goToAppPage(INBLOCK)", "goToAppPage(G2048)", "goToAppPage(TRITBITS)", "goToAppPage(HEXCHAINS)"),
                h.host.calls.subList(h.host.calls.size() - 7, h.host.calls.size()));
        h.key(Keys.BACK);
        h.step(1f);
        assertTrue(h.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void infoDialogShowsVersionAndOpensWebsiteAndPrivacy() {
        h = GameHarness.start();
        h.click(h.menu().header.infoBtn);
        assertNotNull(h.actor(InfoMenu.class));
        // The label is expected to read v, the version name and the platform type, which is
        // Desktop by default.
        assertNotNull(h.label("v1.0-desktop"));
        h.click(h.label("Website"));
        h.click(h.label("Privacy policy"));
        assertTrue(h.host.calls.containsAll(Arrays.asList("goToAppPage(WEBSITE)", "goToAppPage(PRIVACY_POLICY)")));
        // ESCAPE closes only the dialog; the game must still run, although the same key on the
        // bare menu exits (see the back test below).
        h.key(Keys.ESCAPE);
        h.step(0.5f);
        assertNull(h.actor(InfoMenu.class));
        assertTrue(h.isRunning());
    }

    @Test
    public void themeAndSoundSwitchesPersistAndReachThePlatform() {
        h = GameHarness.start();
        // One click on each switch turns the light theme and the sound off, and the menu must take
        // the game's dark colour.
        h.click(h.menu().footer.light);
        h.click(h.menu().footer.sound);
        assertFalse(h.game.isLightOn());
        assertEquals(h.game.dark, h.menu().color);
        assertFalse(h.game.sound().isSoundEnabled());
        assertTrue(h.host.calls.containsAll(Arrays.asList("setTheme(dark=true)", "setSoundEnabled(false)")));

        // On the next launch the stored choices must be the platform's first two calls, and both
        // switches must show as checked.
        h = h.relaunch();
        assertEquals(Arrays.asList("setTheme(dark=true)", "setSoundEnabled(false)"), h.host.calls.subList(0, 2));
        assertTrue(h.menu().footer.light.isChecked());
        assertTrue(h.menu().footer.sound.isChecked());
    }

    @Test
    public void cartOpensThePurchaseDialogWhichAsksForPurchaseButStaysUnpaid() {
        h = GameHarness.start();
        h.click(h.menu().footer.cart);
        assertNotNull(h.actor(PurchaseDialog.class));
        // Buy only asks the platform; the recording host never completes the purchase, so premium
        // stays false and the dialog closes within a second.
        h.click(h.button("Buy"));
        assertTrue(h.host.calls.get(h.host.calls.size() - 1).startsWith("purchasePremium"));
        assertFalse(h.game.isPremium());
        h.step(1f);
        assertNull(h.actor(PurchaseDialog.class));
    }

    @Test
    public void premiumPurchaseDialogOnlySaysAdsAreDisabled() {
        // The host reports premium from the start, so the dialog offers only OK.
        GameHarness.RecordingHost paid = new GameHarness.RecordingHost();
        paid.premium = true;
        h = GameHarness.start(paid);
        h.click(h.menu().footer.cart);
        assertNotNull(h.label("Ads are disabled. Thank you!"));
        assertNull(h.button("Buy"));
        h.click(h.button("OK"));
        h.step(1f);
        assertNull(h.actor(PurchaseDialog.class));
    }

    @Test
    public void leaderboardsButtonAsksGameServicesAndOnIOSSignedOutShowsTheGameCenterDialog() {
        h = GameHarness.start();
        h.click(h.menu().footer.leaderboards);
        // On Desktop the button goes straight to game services.
        assertEquals("showLeaderboards", h.host.calls.get(h.host.calls.size() - 1));
        h.stop();

        // On iOS, with the default host, the Game Center dialog shows instead and no leaderboards
        // are requested.
        GameHarness.type = ApplicationType.iOS;
        h = GameHarness.start();
        h.click(h.menu().footer.leaderboards);
        assertNotNull(h.actor(IOSGameCenterDialog.class));
        assertFalse(h.host.calls.contains("showLeaderboards"));
    }

    @Test
    public void adsConsentButtonShowsInTheEeaAndOpensTheConsentDialog() {
        // The default locale is JVM-wide state, so it is restored in finally even when an
        // assertion fails.
        Locale locale = Locale.getDefault();
        try {
            // US lies outside the EEA and Germany inside it, and that decides whether the consent
            // button is in the header.
            Locale.setDefault(Locale.US);
            h = GameHarness.start();
            assertFalse(h.menu().header.confAdsBtn.hasParent());
            h.stop();

            Locale.setDefault(Locale.GERMANY);
            h = GameHarness.start();
            assertTrue(h.menu().header.confAdsBtn.hasParent());
            h.click(h.menu().header.confAdsBtn);
            assertEquals("showConsentDialog", h.host.calls.get(h.host.calls.size() - 1));
            h.stop();

            // A premium host keeps the button out of the header even under the German locale.
            GameHarness.RecordingHost paid = new GameHarness.RecordingHost();
            paid.premium = true;
            h = GameHarness.start(paid);
            h.step(1f);
            assertFalse(h.menu().header.confAdsBtn.hasParent());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void backOnTheMenuExitsOnDesktopAndGoesThroughTheRateDialogOnAndroid() {
        h = GameHarness.start();
        h.key(Keys.ESCAPE);
        // On Desktop, ESCAPE on the menu ends the application; awaitExit reports whether it did.
        assertTrue(h.awaitExit());

        GameHarness.type = ApplicationType.Android;
        h = GameHarness.start();
        // Six stored launches are enough for back to show the rate dialog instead of exiting.
        h.putPrefs("LAUNCH_TIMES", 6);
        h.key(Keys.BACK);
        assertNotNull(h.actor(RateDialog.class));
        assertTrue(h.isRunning());
        h.click(h.button("Rate now"));
        assertTrue(h.awaitExit());
        // Rate now sends rate to the platform, stores DONT_SHOW_RATE and then exits.
        assertEquals("rate", h.host.calls.get(h.host.calls.size() - 1));
        assertTrue(h.game.getPreferences().getBoolean("DONT_SHOW_RATE", false));
    }

    @Test
    public void rateDialogComesOnlyAfterSevenLaunchesAndLaterStartsTheCountAgain() {
        GameHarness.type = ApplicationType.Android;
        h = GameHarness.start();
        // Five stored launches are one short, so back exits at once; after a relaunch the dialog
        // shows.
        h.putPrefs("LAUNCH_TIMES", 5);
        h.key(Keys.BACK);
        assertTrue(h.awaitExit());

        h = h.relaunch();
        h.key(Keys.BACK);
        h.click(h.button("Later"));
        assertTrue(h.awaitExit());
        // Later resets the stored count to zero, so the dialog waits for the threshold again.
        assertEquals(0, h.game.getPreferences().getInteger("LAUNCH_TIMES", 0));
    }
}
