package tk.teldenia.squatris.domain;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

/**
 * Poolable actor that draws "+score" text using its own alpha. Removing it returns it to its pool,
 * and reset restores opaque white so a reused bubble starts visible.
 */
public class ScoreBubble extends Actor implements Pool.Poolable {

    public String text;
    public final BitmapFont font;
    public final Pool<ScoreBubble> pool;

    public ScoreBubble(BitmapFont font, Pool<ScoreBubble> pool) {
        this.font = font;
        this.pool = pool;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        font.setColor(1, 1, 1, getColor().a);
        font.draw(batch, text, getX(), getY());
        // The font is passed in from outside, so its colour is set back to opaque white after
        // drawing.
        font.setColor(1, 1, 1, 1);
    }

    @Override
    public boolean remove() {
        // The bubble is returned to the pool at the same moment it is detached.
        pool.free(this);
        return super.remove();
    }

    @Override
    public void reset() {
        setColor(1, 1, 1, 1);
    }

    public void setScore(int score) {
        text = "+" + score;
    }
}
