/*
 * Checks when the ads manager has the host show an interstitial, by counting recorded host calls
 * equal to AD. Instead of waiting, startedLongAgo moves the manager's createTime 21 s back through
 * reflection, past the 20 s the first test names. That test finishes a real game early and expects
 * no ad, then calls onGameOver directly on the game thread and expects ads on the first and third
 * calls only. The second checks that the menu shows one while none was opened yet, and that a
 * premium host sees none.
 */
package tk.teldenia.squatris;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.domain.SquaresDispenser;
import tk.teldenia.squatris.util.AdsManager;

public class AdsTest {

    static final String AD = "showInterstitial: stand-in ad shown";

    GameHarness h;

    @After
    public void stop() {
        if (h != null) h.stop();
    }

    int ads() {
        int count = 0;
        for (String call : h.host.calls) if (call.equals(AD)) count++;
        return count;
    }

    /** Moves the ads manager's start 21 s into the past. */
    void startedLongAgo() throws Exception {
        AdsManager ads = h.game.getAdsManager();
        Field createTime = AdsManager.class.getField("createTime");
        createTime.setAccessible(true);
        createTime.setLong(ads, ads.createTime - 21000);
    }

    @Test
    public void gameOverShowsAnAdAfterTwentySecondsThenEverySecondTime() throws Exception {
        h = GameHarness.start();
        // All cells but (0,0) and (12,12) are filled, so dropping the current figure at (0,0) ends
        // the game and brings up the Finish button clicked next.
        h.openSavedGame(GameMode.EASY, GameHarness.fieldState(GameMode.EASY, 13, 13, 0, 0,
                (c, r) -> !(c == 0 && r == 0) && !(c == 12 && r == 12)), "null,OFigure,PointFigure,true");
        h.drop(((SquaresDispenser) h.screen().dispenser).getCurrentFigure(), 0, 0);
        h.step(1f);
        h.click(h.button("Finish"));
        assertEquals(0, ads());

        startedLongAgo();
        AdsManager ads = h.game.getAdsManager();
        h.run(ads::onGameOver);
        assertEquals(1, ads());
        assertEquals(1, ads.adsCounter);
        h.run(ads::onGameOver);
        assertEquals(1, ads());
        h.run(ads::onGameOver);
        assertEquals(2, ads());
        // One was opened already, so the menu shows none.
        h.run(() -> h.game.showMenuScreen());
        assertEquals(2, ads());
    }

    @Test
    public void theMenuShowsAnAdWhileNoneWasOpenedAndPremiumSeesNone() throws Exception {
        h = GameHarness.start();
        startedLongAgo();
        h.run(() -> h.game.showMenuScreen());
        assertEquals(1, ads());
        h.stop();

        GameHarness.RecordingHost paid = new GameHarness.RecordingHost();
        paid.premium = true;
        h = GameHarness.start(paid);
        startedLongAgo();
        h.run(() -> h.game.showMenuScreen());
        h.run(h.game.getAdsManager()::onGameOver);
        assertEquals(0, ads());
    }
}
