/*
 * Click handler that plays sound 1, then calls GameScreen.openStoreLink with 5; MoreGamesDialog
 * attaches it to its hexchains tile.
 */
package app.game2;

import app.game.GameScreen;
import f2.g_2;
import h2.e_2;

public final class HexChainsListener extends e_2 {

    public final GameScreen game;

    public HexChainsListener(GameScreen game) {
        this.game = game;
    }

    @Override
    public final void clicked(g_2 event, float x, float y) {
        game.sound.play(1);
        game.openStoreLink(5);
    }
}
