/*
 * Text actor for pooled use: draw lays the text out through the font's cache with the actor's
 * colour component applied, remove passes the actor to its pool before detaching it, and reset
 * restores opaque white before the next use.
 */
package app.game2;

import f2.b_2;
import i2.x_2;
import i2.y_2;

public final class PoolableText extends b_2 implements x_2.a_2 {

    public final x_2<PoolableText> pool;
    public final p1.b_2 font;
    public String text;

    public PoolableText(p1.b_2 font, x_2<PoolableText> pool) {
        this.font = font;
        this.pool = pool;
    }

    @Override
    public final void draw(p1.a_2 batch, float alpha) {
        // The tint is set back to 1,1,1,1 at the end so later draws with this font start from
        // opaque white.
        font.e(1f, 1f, 1f, getColor().d);
        float x = getX();
        float y = getY();
        // lay out the text into the font's cache and draw it
        font.r.b();
        p1.c_2 cache = font.r;
        // text must be set before drawing; a null text throws here.
        int length = text.length();
        p1.d_2 layout = y_2.c(p1.d_2.class);
        cache.d.d(layout);
        layout.d(cache.a, text, length, cache.h, 0.0f, 8, false, null);
        cache.a(layout, x, y);
        font.r.c(batch);
        font.e(1f, 1f, 1f, 1f);
    }

    @Override
    public final boolean remove() {
        // Every removal passes the actor to the pool, so a removed instance may be handed out
        // again.
        pool.a(this);
        return super.remove();
    }

    @Override
    public final void reset() {
        // Clears any colour change made while the actor was in use.
        this.setColor(1f, 1f, 1f, 1f);
    }
}
