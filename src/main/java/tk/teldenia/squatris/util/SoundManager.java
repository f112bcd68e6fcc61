/*
 * Loads five sound effects, plays them on request, and keeps an on/off switch stored under the
 * IS_SOUND_ON preference key, which defaults to on. The constructor reads the setting and passes
 * it to Squatris.self(). Every later change goes through setSoundEnabled, which saves the setting
 * and passes it on the same way. dispose releases all five sounds, so play must not be called
 * afterwards.
 */
package tk.teldenia.squatris.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

import tk.teldenia.squatris.Squatris;

public class SoundManager implements Disposable {

    public final Sound CLICK, CLEAR, PLACE, WRONG, ACHIEVEMENT;
    public final Preferences prefs;
    public boolean soundEnabled;

    public SoundManager(Preferences prefs) {
        this.prefs = prefs;
        soundEnabled = prefs.getBoolean("IS_SOUND_ON", true);
        Squatris.self().setSoundEnabled(soundEnabled);
        CLICK = Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3"));
        CLEAR = Gdx.audio.newSound(Gdx.files.internal("sound/clear.mp3"));
        PLACE = Gdx.audio.newSound(Gdx.files.internal("sound/place.mp3"));
        WRONG = Gdx.audio.newSound(Gdx.files.internal("sound/wrong.mp3"));
        ACHIEVEMENT = Gdx.audio.newSound(Gdx.files.internal("sound/achievement.mp3"));
    }

    @Override
    public void dispose() {
        CLICK.dispose();
        CLEAR.dispose();
        PLACE.dispose();
        WRONG.dispose();
        ACHIEVEMENT.dispose();
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void play(GameSound sound) {
        // When sound is off, requests are dropped rather than queued.
        if (!soundEnabled)
            return;
        switch (sound) {
            case CLICK: CLICK.play(); break;
            case CLEAR: CLEAR.play(); break;
            case PLACE: PLACE.play(); break;
            case WRONG: WRONG.play(); break;
            case ACHIEVEMENT: ACHIEVEMENT.play(); break;
        }
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        prefs.putBoolean("IS_SOUND_ON", soundEnabled);
        // Flushed at once so the choice is written to storage immediately.
        prefs.flush();
        Squatris.self().setSoundEnabled(soundEnabled);
    }

    /**
     * Returns the new state after flipping it.
     */
    public boolean switchSound() {
        setSoundEnabled(!soundEnabled);
        return soundEnabled;
    }
}
