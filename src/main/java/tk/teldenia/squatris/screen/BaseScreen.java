/*
 * Base for the game's screens: it holds the game and the stage obtained from it, clears the screen
 * with a per-screen colour, advances and draws the stage each frame, and empties the stage when
 * hidden.
 */
package tk.teldenia.squatris.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

import tk.teldenia.squatris.Squatris;

public class BaseScreen extends ScreenAdapter{
    public final Stage stage;
    public final Squatris game;
    public Color color = Color.WHITE;

    public BaseScreen(Squatris game) {
        this.game = game;
        this.stage = game.getStage();
    }

    @Override
    public void hide() {
        stage.clear();
        // A screen may have switched to on-demand rendering; this restores continuous rendering
        // and requests one frame so the next screen gets drawn.
        if (Gdx.graphics.isContinuousRendering() == false) {
            Gdx.graphics.setContinuousRendering(true);
            Gdx.graphics.requestRendering();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Math.min(delta, 0.033f));

        stage.draw();
    }

    @Override
    public void show() {
        switchLight(game.getBackgroundColor());
    }

    public void switchLight(Color color) {
        this.color = color;
    }
}
