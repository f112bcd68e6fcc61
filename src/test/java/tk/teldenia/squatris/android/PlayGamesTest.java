/*
 * Exercises GameServicesImpl through a Robolectric launcher: sign-in before leaderboards, the
 * error dialog on a cancelled sign-in, and the outbox that holds scores and achievement ids while
 * signed out. It also covers the rules that map modes, counts and scores to ids. signIn asks for
 * leaderboards, answers the started sign-in activity with OK or cancelled, idles the main looper
 * so the result is handled, and returns the activity started next. The outbox is saved when a
 * launcher pauses and loaded by the next, and pushing it writes to the local leaderboard and
 * achievement preferences.
 */
package tk.teldenia.squatris.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

import tk.teldenia.squatris.domain.GameMode;

/** Sign-in, leaderboards, the outbox and the game-services rules, through the launcher under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    static GameServicesImpl services(AndroidLauncher launcher) {
        // The cast holds because the launcher builds a GameServicesImpl, as AndroidLauncherTest
        // checks.
        return (GameServicesImpl) launcher.gameServices;
    }

    /** Asks for the leaderboards while signed out and answers the sign-in screen. */
    static ShadowActivity.IntentForResult signIn(AndroidLauncher launcher, boolean accept) {
        launcher.gameServices.showLeaderboards();
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);
        // A cancelled answer carries no data; an accepted one echoes the request intent back as
        // the result data.
        shadowOf(launcher).receiveResult(request.intent,
                accept ? Activity.RESULT_OK : Activity.RESULT_CANCELED, accept ? request.intent : null);
        // Idling lets the result handling posted to the main looper finish before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(launcher).getNextStartedActivityForResult();
    }

    @Test
    public void leaderboardsSignInFirstThenOpenWithScores() {
        AndroidLauncher launcher = AndroidLauncherTest.launcher();
        assertFalse(launcher.gameServices.isSignedIn());
        ShadowActivity.IntentForResult leaderboards = signIn(launcher, true);
        assertTrue(launcher.gameServices.isSignedIn());
        // After sign-in, the held leaderboards request goes through.
        assertEquals(5001, leaderboards.requestCode);

        // While signed in, a submitted score appears in the leaderboards intent under the
        // hard-mode leaderboard id.
        launcher.gameServices.submitHardScore(700);
        launcher.gameServices.showLeaderboards();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(700L, shadowOf(launcher).getNextStartedActivityForResult().intent
                .getLongExtra(launcher.getString(R.string.leaderboard_hard_high_scores), 0));
        // Silent sign-in on resume: a new launcher is signed in.
        assertTrue(AndroidLauncherTest.launcher().gameServices.isSignedIn());
    }

    @Test
    public void cancelledSignInShowsTheErrorDialog() {
        AndroidLauncher launcher = AndroidLauncherTest.launcher();
        // A cancelled sign-in starts no leaderboards, leaves the player signed out and raises an
        // error alert.
        assertEquals(null, signIn(launcher, false));
        assertFalse(launcher.gameServices.isSignedIn());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("12501"));
    }

    @Test
    public void outboxIsSavedLoadedAndPushedAfterSignIn() {
        // While signed out, a score and an achievement go to the outbox; pausing the first
        // launcher saves it for the next one.
        ActivityController<AndroidLauncher> first = Robolectric.buildActivity(AndroidLauncher.class).setup();
        services(first.get()).submitEasyScore(300);
        services(first.get()).unlockClearAtOnceAchievement(GameMode.EASY, 2);
        first.pause();

        AndroidLauncher launcher = AndroidLauncherTest.launcher();
        AccomplishmentsOutbox outbox = services(launcher).gameServices.outbox;
        assertEquals(300, outbox.getEasyScore());
        // Clearing two at once in Easy maps to one id.
        assertEquals(new HashSet<>(Arrays.asList("local_double_square")), outbox.getIds());

        // Signing in pushes the outbox into the local stores and empties it.
        signIn(launcher, true);
        assertFalse(outbox.hasData());
        assertEquals(300L, launcher.getSharedPreferences("local_leaderboards", 0)
                .getLong(launcher.getString(R.string.leaderboard_easy_high_scores), 0));
        assertTrue(launcher.getSharedPreferences("local_achievements", 0).getBoolean("local_double_square", false));
    }

    @Test
    public void scoresBelowOneAreDropped() {
        GameServicesImpl services = services(AndroidLauncherTest.launcher());
        // Scores of zero or below are not queued; 1 is the smallest that is.
        services.submitEasyScore(0);
        services.submitHardScore(-5);
        services.submitLinesEasyScore(0);
        services.submitLinesHardScore(0);
        assertFalse(services.gameServices.outbox.hasData());
        services.submitLinesHardScore(1);
        assertEquals(1, services.gameServices.outbox.getLinesHardScore());
    }

    @Test
    public void hardModesShareClearAndTotalIdsButNotScoreIds() {
        GameServicesImpl services = services(AndroidLauncherTest.launcher());
        // The two squares modes share the clear-at-once and total ids, and so do the two lines
        // modes, while each mode keeps its own score id, so eight ids result.
        for (GameMode mode : GameMode.values()) {
            services.unlockClearAtOnceAchievement(mode, 3);
            services.unlockTotalClearedAchievement(mode, 100);
            services.unlockScoreAchievement(mode, 1000);
        }
        assertEquals(new HashSet<>(Arrays.asList("local_triple_square", "local_triple_line",
                "local_100_squares", "local_100_lines", "local_easy_1000", "local_hard_1000",
                "local_lines_easy_1000", "local_lines_hard_1000")), services.gameServices.outbox.getIds());
    }

    @Test
    public void aCountOrScoreWithNoAchievementSendsNothing() {
        GameServicesImpl services = services(AndroidLauncherTest.launcher());
        // None of these values matches a goal; 1001 is not a score goal although it is above 1000.
        // The outbox stays empty, and the submitted totals leave nothing in it either.
        services.unlockClearAtOnceAchievement(GameMode.LINES_EASY, 1);
        services.unlockClearAtOnceAchievement(GameMode.HARD, 5);
        services.unlockClearAtOnceAchievement(GameMode.EASY, 6);
        services.unlockScoreAchievement(GameMode.LINES_HARD, 15000);
        services.unlockScoreAchievement(GameMode.EASY, 1001);
        services.unlockTotalClearedAchievement(GameMode.LINES_EASY, 50);
        services.submitTotalSquares(100);
        services.submitTotalLines(100);
        assertFalse(services.gameServices.outbox.hasData());
    }
}
