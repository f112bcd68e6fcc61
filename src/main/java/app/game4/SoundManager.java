/*
 * Owns the five game sound effects and the persisted on/off setting. The constructor reads the
 * setting, applies the volume and fetches sounds 1 to 5 from GameScreen's assets, so those assets
 * must be loaded first. playSound checks the setting before playing, and toggleSound saves each
 * change.
 */
package app.game4;

import app.game.GameScreen;

import g1.Preferences;

import i2.Disposable;

import k1.SoundRegion;

import l1.Prefs;

public final class SoundManager implements Disposable
{
    public final Preferences preferences;
    public final SoundRegion clickSound, clearSound, placeSound, wrongSound, achievementSound;
    public boolean soundOn;

    public SoundManager(final Preferences preferences)
    {
        this.preferences = preferences;
        this.soundOn = ((Prefs) preferences).getBoolean("IS_SOUND_ON", true);

        GameScreen.getInstance().applyVolume();

        this.clickSound = GameScreen.getInstance().assets.getSoundRegion(1);
        this.clearSound = GameScreen.getInstance().assets.getSoundRegion(2);
        this.placeSound = GameScreen.getInstance().assets.getSoundRegion(3);
        this.wrongSound = GameScreen.getInstance().assets.getSoundRegion(4);
        this.achievementSound = GameScreen.getInstance().assets.getSoundRegion(5);
    }

    /**
     * When sound is off every id returns silently, even 0; with sound on, 0 throws a
     * NullPointerException, 1 to 5 play, and any other id does nothing.
     */
    public void playSound(final int soundID)
    {
        if (!soundOn)
            return;

        if (soundID == 0)
            throw null;

        switch (soundID)
        {
            case 1 -> this.clickSound.play();
            case 2 -> this.clearSound.play();
            case 3 -> this.placeSound.play();
            case 4 -> this.wrongSound.play();
            case 5 -> this.achievementSound.play();
        }
    }

    @Override
    public void dispose()
    {
        this.clickSound.dispose();
        this.clearSound.dispose();
        this.placeSound.dispose();
        this.wrongSound.dispose();
        this.achievementSound.dispose();
    }

    public void toggleSound()
    {
        this.soundOn = !this.soundOn;
        ((Prefs) this.preferences).putBoolean("IS_SOUND_ON", this.soundOn);
        ((Prefs) this.preferences).flush();
        GameScreen.getInstance().applyVolume();
    }
}
