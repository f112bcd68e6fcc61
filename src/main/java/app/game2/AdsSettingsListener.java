/*
 * Click handler for the ads settings label in OptionsDialog: plays sound 1, then asks the
 * launcher's consent helper to show its form.
 */
package app.game2;

import app.consent.AdConsentManager;
import app.game.GameScreen;
import f2.g_2;
import h2.e_2;
import tk.teldenia.squatris.android.AndroidLauncher;

public final class AdsSettingsListener extends e_2 {

    public final GameScreen game;

    public AdsSettingsListener(GameScreen game) {
        this.game = game;
    }

    @Override
    public final void clicked(g_2 event, float x, float y) {
        game.sound.play(1);
        // The cast requires the activity to be an AndroidLauncher; any other type throws
        // ClassCastException.
        AdConsentManager helper = ((AndroidLauncher) game.activity).helper;
        // With no helper the click only plays its sound.
        if (helper != null) {
            helper.showConsentForm();
        }
    }
}
