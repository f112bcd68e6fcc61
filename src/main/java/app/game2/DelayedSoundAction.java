package app.game2;

import app.game.GameScreen;
import f2.a_2;

/**
 * Sound action - plays the stored sound and resets it.
 */
public final class DelayedSoundAction extends a_2 {

    public int pendingClicks;

    @Override
    public final boolean a(float dt) {
        // pendingClicks is used as the sound number and is then cleared to 0.
        GameScreen.getInstance().sound.play(pendingClicks);
        pendingClicks = 0;
        return true;
    }
}
