/*
 * Switches to the achievements statistics screen when run, as the end task of the menu's exit
 * animation.
 */
package app.game3;

import app.game.GameScreen;
import tk.teldenia.squatris.android.AndroidLauncher;

public final class OpenAchievementsTask implements Runnable {
    public final GameScreen game;

    public OpenAchievementsTask(GameScreen game) {
        this.game = game;
    }

    @Override
    public final void run() {
        ((AndroidLauncher) game.launcher).trackScreen("Achievements Screen");
        // StatsScreen is created once, then reused through game.baseScreen on later runs.
        if(game.baseScreen == null) {
            game.baseScreen = new StatsScreen();
        }
        game.setScreen(game.baseScreen);
    }
}
