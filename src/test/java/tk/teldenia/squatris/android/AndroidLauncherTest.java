/*
 * Runs the Android activities under Robolectric and checks the platform calls the launcher answers
 * for the game: start from the splash, store and web pages, rating, sharing, the version, premium
 * state, ads and the EEA report, bar colours and screen tracking. Each test builds a fresh
 * launcher with launcher(); the launcher becomes Gdx.app and owns the Squatris instance. Started
 * intents are read back from the activity's shadow. Work the launcher posts for the game is
 * queued, so tests that check it drain the queue with runGameThread.
 */
package tk.teldenia.squatris.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import tk.teldenia.squatris.AppPage;
import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.android.stub.LocalAds;
import tk.teldenia.squatris.util.AdsManager;

/** The Android launcher under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    static AndroidLauncher launcher() {
        // setup() takes the activity through create, start and resume, so each test gets a running
        // launcher.
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    /** Runs what was posted to the game's thread (its render loop does not run here). */
    static void runGameThread(AndroidLauncher launcher) {
        // Runs the queued tasks in list order, then clears the list so a second call does not run
        // them again.
        for (Runnable runnable : launcher.getRunnables()) runnable.run();
        launcher.getRunnables().clear();
    }

    @Test
    public void splashStartsLauncherAndFinishes() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash must start the launcher and finish itself; the launcher built from that
        // intent must register as Gdx.app.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, started).setup().get();
        assertSame(launcher, Gdx.app);
    }

    @Test
    public void launcherStartsSquatrisWithItselfAsPlatform() {
        AndroidLauncher launcher = launcher();
        assertSame(launcher, launcher.game.platform);
        assertTrue(launcher.game.gameServices instanceof GameServicesImpl);
        assertSame(launcher, Gdx.app);
        assertSame(launcher.game, Squatris.self());
    }

    @Test
    public void eachPageOpensItsStorePageOrItsWebPage() {
        AndroidLauncher launcher = launcher();
        for (AppPage page : AppPage.values()) {
            launcher.goToAppPage(page);
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Only the website and privacy pages are web links; every other page must open a
            // market link.
            boolean game = page != AppPage.WEBSITE && page != AppPage.PRIVACY_POLICY;
            assertEquals(page.name(), game ? "market" : "https", intent.getData().getScheme());
        }
        // No store app: only a browser answers.
        shadowOf(launcher.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(launcher.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
        launcher.goToAppPage(AppPage.TEN_TWELVE);
        assertEquals("https://games.example/1012.html", shadowOf(launcher).getNextStartedActivity().getDataString());
        launcher.rate();
        assertEquals("https", shadowOf(launcher).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        AndroidLauncher launcher = launcher();
        launcher.rate();
        assertEquals("market://details?id=tk.teldenia.squatris.android",
                shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOpensAChooserWithTheScoreText() {
        AndroidLauncher launcher = launcher();
        // The chooser wraps a plain-text send intent: the title goes on the chooser, and the text
        // and subject on the send intent.
        launcher.share("Share via", "I got 120 points", "Squatris score");
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("I got 120 points", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Squatris score", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void versionNameComesFromThePackage() {
        assertEquals("1.0", launcher().getVersionName());
    }

    @Test
    public void premiumIsKeptAndBillingLeavesTheAppUnpaid() {
        AndroidLauncher launcher = launcher();
        // onInitialized turns purchases on in the game; here purchase and restore neither run the
        // success callback nor mark premium.
        launcher.onInitialized();
        assertTrue(launcher.game.isPurchaseEnabled());
        boolean[] purchased = {false};
        launcher.purchasePremium(() -> purchased[0] = true);
        launcher.restorePurchases();
        assertFalse(purchased[0]);
        assertFalse(launcher.isPremium());

        launcher.onPremiumPurchased();
        // Premium state outlives the activity: a fresh launcher() sees it set, then cleared.
        assertTrue(launcher().isPremium());
        launcher.onPremiumRevoked();
        assertFalse(launcher().isPremium());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void adsReachTheGameAndAnEeaLocaleIsReported() {
        AndroidLauncher launcher = launcher();
        // A real AdsManager replaces the game's, so its counter can be read.
        launcher.game.adsManager = new AdsManager(launcher);
        launcher.showInterstitial();
        launcher.showConsentDialog();
        launcher.setSoundEnabled(false);
        // Nothing reaches the game before the queue is drained. After that come the EEA flag, one
        // counted interstitial, one consent-form request and sound off.
        assertFalse(launcher.game.isInEEA());
        runGameThread(launcher);
        assertTrue(launcher.game.isInEEA());
        assertEquals(1, launcher.game.getAdsManager().adsCounter);
        LocalAds ads = (LocalAds) launcher.ads;
        assertEquals(1, ads.consentFormRequests);
        assertFalse(ads.soundEnabled);
    }

    @Test
    public void outsideTheEeaNothingIsReported() {
        AndroidLauncher launcher = launcher();
        runGameThread(launcher);
        // The default locale here is outside the EEA, so draining leaves the flag false.
        assertFalse(launcher.game.isInEEA());
    }

    @Test
    public void themeSetsTheBarColours() {
        AndroidLauncher launcher = launcher();
        // Both bars take their colours from the resources for the chosen theme.
        launcher.setTheme(true);
        assertEquals(launcher.getColor(R.color.statusbar_dark), launcher.getWindow().getStatusBarColor());
        assertEquals(launcher.getColor(R.color.navbar_dark), launcher.getWindow().getNavigationBarColor());
        launcher.setTheme(false);
        assertEquals(launcher.getColor(R.color.statusbar_light), launcher.getWindow().getStatusBarColor());
    }

    @Test
    public void screenNameIsLoggedAsScreenView() {
        AndroidLauncher launcher = launcher();
        // Each tracker name becomes a screen_view event carrying screen_name.
        launcher.setTrackerScreenName("Achievements Screen");
        Pair<String, Bundle> event = launcher.analytics.events.get(launcher.analytics.events.size() - 1);
        assertEquals("screen_view", event.first);
        assertEquals("Achievements Screen", event.second.getString("screen_name"));
    }
}
