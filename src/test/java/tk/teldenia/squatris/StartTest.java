package tk.teldenia.squatris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import tk.teldenia.squatris.screen.MenuScreen;

public class StartTest {

    @Test
    public void createBuildsManagersTellsThePlatformAndShowsTheMenu() {
        GameHarness h = GameHarness.start();
        try {
            assertTrue(h.game.getScreen() instanceof MenuScreen);
            assertNotNull(h.game.getAchievementSystem());
            assertNotNull(h.game.getAdsManager());
            assertEquals(Arrays.asList("setTheme(dark=false)", "setSoundEnabled(true)", "onInitialized",
                    "setTrackerScreenName(Menu Screen)"), h.host.calls);
            assertTrue(h.game.isPurchaseEnabled());
        } finally {
            h.stop();
        }
    }
}
