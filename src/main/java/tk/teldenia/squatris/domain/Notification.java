/*
 * Actor that draws a background region stretched to its bounds, with wrapped text over it.
 * setMessage stores the text and lays it out. Any later move or resize lays it out again, keeping
 * textX and textY tied to the bounds, and draw only paints the cached layout.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import tk.teldenia.squatris.Squatris;

public class Notification extends Actor {

    public final TextureRegion background;

    public final BitmapFont font;
    public final GlyphLayout layout;

    public String text;
    public int textX;
    public int textY;

    public Notification(Squatris game) {
        background = game.getAssetsManager().getAtlas().findRegion("notification");

        font = game.getAssetsManager().getSkin().getFont("info-font");
        layout = new GlyphLayout();
    }

    public final void calculateTextPosition() {
        // The text is white, aligned top-left and wrapped at 70% of the width.
        layout.setText(font, text, Color.WHITE, getWidth() * 0.7f, Align.topLeft, true);
        // Text starts width/4.6 from the left edge, so a width of 460 gives an offset of 100.
        // BitmapFont draws downward from y, so taking half the spare height off the top centres
        // the block: a height of 100 with 40 of text puts textY 30 below the top.
        textX = (int) (getX() + getWidth() / 4.6f);
        textY = (int) (getTop() - (getHeight() - layout.height) / 2f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(background, getX(), getY(), getWidth(), getHeight());
        font.draw(batch, layout, textX, textY);
    }

    @Override
    public void positionChanged() {
        super.positionChanged();

        // Layout is skipped until a message has been set.
        if (text != null)
            calculateTextPosition();
    }

    public void setMessage(String text) {
        this.text = text;
        calculateTextPosition();
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();

        if (text != null)
            calculateTextPosition();
    }
}
