/*
 * Draws the notification atlas region stretched over the panel's bounds, then a message laid out
 * in one reusable layout with the info-font. Callers set message and call updateLayout; moving or
 * resizing the panel re-runs the layout while a message is set.
 */
package app.game2;

import app.game.GameScreen;
import com.badlogic.gdx.graphics.Color;
import f2.b_2;

/**
 * Visual notifications panel. Draws a background and a message.
 */
public final class NotificationPanel extends b_2 {

    public final p1.o_2.a_2 patch;
    public final p1.b_2 font;

    public final p1.d_2 layout;
    public String message;

    public int textX;
    public int textY;


    /**
     * Constructor.
     */
    public NotificationPanel(GameScreen game) {
        this.patch = game.assets.atlas.c("notification");
        font = game.assets.skin.getFont("info-font");
        layout = new p1.d_2();
    }


    // lays out the message and centers it vertically in the panel
    public final void updateLayout() {
        layout.e(font, message, Color.e, getWidth() * 0.7f, 10);
        // Text starts 1/4.6 of the width in from the left: a 460 wide panel at x 20 gives textX
        // 120; both coordinates are truncated to int.
        textX = (int) (getWidth() / 4.6f + getX());
        textY = (int) (getTop() - (getHeight() - layout.e) / 2);
    }


    @Override
    public final void draw(p1.a_2 batch, float alpha) {
        batch.f(patch, getX(), getY(), getWidth(), getHeight());
        font.c(batch, layout, textX, textY);
    }


    @Override
    public final void positionChanged() {
        super.positionChanged();
        // Skipped until a message is set, since the layout needs text.
        if (message != null) updateLayout();
    }


    @Override
    public final void sizeChanged() {
        super.sizeChanged();
        if (message != null) updateLayout();
    }
}
