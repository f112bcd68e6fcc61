// Stand-in for the ad network and its consent SDK (not served here), as the launcher's ADProvider:
// no ad network, so a shown interstitial is reported opened at once; consent reports the EEA when
// the device locale's country is an EEA country; the sound setting and consent-form requests are
// recorded.
package tk.teldenia.squatris.android.stub;

import android.content.Context;

import tk.teldenia.squatris.android.ADProvider;
import tk.teldenia.squatris.desktop.DesktopLauncher;

public class LocalAds implements ADProvider {
    public final Runnable onAdOpened;
    public boolean soundEnabled = true;
    public int consentFormRequests;

    @SuppressWarnings("deprecation")
    public LocalAds(Context context, Runnable onAdOpened, Runnable onInEEA) {
        this.onAdOpened = onAdOpened;
        if (DesktopLauncher.EEA_COUNTRIES.contains(context.getResources().getConfiguration().locale.getCountry())) {
            onInEEA.run();
        }
    }

    @Override
    public void showInterstitial() {
        onAdOpened.run();
    }

    @Override
    public void showConsentForm() {
        consentFormRequests++;
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }
}
