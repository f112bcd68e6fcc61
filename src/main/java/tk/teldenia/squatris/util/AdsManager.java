/*
 * Decides when to show interstitial ads. It counts opened ads and game overs, and it shows no ads
 * to premium users or within 20 seconds of this object being created.
 */
package tk.teldenia.squatris.util;

import tk.teldenia.squatris.Platform;
import tk.teldenia.squatris.Squatris;

public class AdsManager {
    public final Platform platform;

    public int adsCounter = 0;
    public int gameOverCounter = 0;
    public final long createTime = System.currentTimeMillis();

    public AdsManager(Platform platform) {
        this.platform = platform;
    }

    public void onAdOpened() {
        adsCounter++;
    }

    public void onGameOver() {
        if (Squatris.self().isPremium()) return;
        if(System.currentTimeMillis() - createTime < 20000) return; // 20 seconds

        if(gameOverCounter % 2 == 0  || adsCounter < 1) { // every second game over, or while no ad has been opened yet
            platform.showInterstitial();
        }

        // The counter goes up after the check, so game overs with counter values 0, 2 and 4 show
        // an ad.
        gameOverCounter++;
    }

    public void showAdIfWasNotShowed() {
        if(adsCounter <= 0 && !Squatris.self().isPremium()) {
            if(System.currentTimeMillis() - createTime < 20000) return; // 20 seconds
            platform.showInterstitial();
        }
    }
}
