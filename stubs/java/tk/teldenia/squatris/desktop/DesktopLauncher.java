/*
 * Runs the game on the desktop. main makes one host that serves Squatris as both Platform and
 * GameServices, sets game before opening the 540×960 LWJGL3 window (the callbacks use it), and
 * logs device calls with an "[host]" prefix. onInitialized enables purchasing and reports the EEA
 * from the default locale's country.
 */
package tk.teldenia.squatris.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import tk.teldenia.squatris.AppPage;
import tk.teldenia.squatris.GameServices;
import tk.teldenia.squatris.Platform;
import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.domain.GameMode;

/**
 * Stand-in for the Android host: starts the game in a desktop window and answers the Platform and
 * GameServices calls by printing them. There is no store, billing, ad network or game service
 * behind it: nothing is ever purchased (premium stays off), the player is never signed in, and an
 * interstitial is only a printed line that is reported as opened.
 */
public class DesktopLauncher implements Platform, GameServices {

    /** EU member states plus Iceland, Liechtenstein and Norway. */
    public static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO"));

    public Squatris game;

    public static void main(String[] args) {
        DesktopLauncher host = new DesktopLauncher();
        host.game = new Squatris(host, host);

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Squatris");
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(host.game, config);
    }

    public void log(String call) {
        System.out.println("[host] " + call);
    }

    @Override
    public String getVersionName() {
        return "1.0-desktop";
    }

    @Override
    public void showInterstitial() {
        log("showInterstitial: stand-in ad shown");
        game.getAdsManager().onAdOpened();
    }

    @Override
    public void rate() {
        log("rate");
    }

    @Override
    public void share(String title, String text, String subject) {
        log("share(" + title + ", " + text + ", " + subject + ")");
    }

    @Override
    public void goToAppPage(AppPage page) {
        log("goToAppPage(" + page + ")");
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public void purchasePremium(Runnable onPurchased) {
        log("purchasePremium: no store here, not purchased");
    }

    @Override
    public void restorePurchases() {
        log("restorePurchases: nothing to restore");
    }

    @Override
    public void showConsentDialog() {
        log("showConsentDialog");
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        log("setSoundEnabled(" + enabled + ")");
    }

    @Override
    public void setTrackerScreenName(String name) {
        log("setTrackerScreenName(" + name + ")");
    }

    @Override
    public void setTheme(boolean dark) {
        log("setTheme(dark=" + dark + ")");
    }

    @Override
    public void onInitialized() {
        log("onInitialized");
        game.setPurchaseEnabled(true);
        if (EEA_COUNTRIES.contains(Locale.getDefault().getCountry())) {
            game.notifyInEEA();
        }
    }

    @Override
    public void submitEasyScore(int points) {
        log("submitEasyScore(" + points + ")");
    }

    @Override
    public void submitHardScore(int points) {
        log("submitHardScore(" + points + ")");
    }

    @Override
    public void submitLinesEasyScore(int points) {
        log("submitLinesEasyScore(" + points + ")");
    }

    @Override
    public void submitLinesHardScore(int points) {
        log("submitLinesHardScore(" + points + ")");
    }

    @Override
    public void submitTotalSquares(int squares) {
        log("submitTotalSquares(" + squares + ")");
    }

    @Override
    public void submitTotalLines(int lines) {
        log("submitTotalLines(" + lines + ")");
    }

    @Override
    public void unlockClearAtOnceAchievement(GameMode mode, int lines) {
        log("unlockClearAtOnceAchievement(" + mode + ", " + lines + ")");
    }

    @Override
    public void unlockTotalClearedAchievement(GameMode mode, int cleared) {
        log("unlockTotalClearedAchievement(" + mode + ", " + cleared + ")");
    }

    @Override
    public void unlockScoreAchievement(GameMode mode, int score) {
        log("unlockScoreAchievement(" + mode + ", " + score + ")");
    }

    @Override
    public void showLeaderboards() {
        log("showLeaderboards");
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }
}
