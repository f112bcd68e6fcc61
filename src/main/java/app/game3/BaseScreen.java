/*
 * Base screen that takes the MainGame instance and uses the game's hud as its stage; a() picks the
 * clear colour from the light setting and c() resets that shared stage.
 */
package app.game3;

import app.game.MainGame;

import com.badlogic.gdx.graphics.Color;

public class BaseScreen implements g1.k {

    public final MainGame game;
    public final f2.i_2 stage;
    public Color clearColor = Color.e;

    public BaseScreen() {
        game = MainGame.getInstance();
        stage = this.game.hud;
    }

    @Override
    public void a() {
        // Re-read on every a() call, so a change to game.lightOn shows the next time a() runs.
        clearColor = game.lightOn ? MainGame.lightColor : MainGame.darkColor;
    }

    @Override
    public void b() {
        // no-op
    }

    @Override
    public void c() {
        stage.C(null);
        stage.B();
        stage.x(null, null);
        stage.s.clear();
        c5.x_2.r.w();
    }
}
