/*
 * Achievement row actor that draws a background patch chosen by unlocked state, an optional
 * progress bar and wrapped text. The text layout is filled only in sizeChanged, so the item must
 * be sized before its text appears. The five-argument constructor loads the progress patches and
 * turns the bar on only while progress is below maxProgress. When the bar is on, draw raises the
 * text by about a sixth of the height so it clears the bar.
 */
package app.game2;

import app.game.GameScreen;
import graphics.DrawBatch;
import graphics.GlyphFont;
import graphics.PatchBatch;
import graphics.ScalablePatch;
import graphics.SkinAtlas;
import graphics.TextLayout;
import scene.UiActor;

public final class AchievementItem extends UiActor {

    public final SkinAtlas.Patch background;
    public final String text;
    public final GlyphFont font;
    public final TextLayout layout;

    public int maxProgress;

    public boolean showProgress = false;

    public int progress;

    public ScalablePatch progressPatch;

    public AchievementItem(GameScreen context, String text, boolean unlocked) {
        if (unlocked) {
            background = context.assets.atlas.findRegion("achievement");
        } else {
            background = context.assets.atlas.findRegion("achievement_inactive");
        }
        this.text = text;
        this.font = context.assets.skin.getFont("info-font");
        if (context.lightOn) {
            font.setColor(context.assets.skin.getColor("black"));
        } else {
            font.setColor(context.assets.skin.getColor("white"));
        }
        this.layout = new TextLayout();
    }

    @Override
    public void draw(DrawBatch batch, float parentAlpha) {
        PatchBatch b = (PatchBatch)batch;
        b.drawRegion(background,
                getX(), getY(), getWidth(), getHeight());
        int yOffset = 0;

        if (showProgress) {
            // The bar track spans 75% of the width and starts a little under a fifth of the width
            // in from the left and a tenth of the height up.
            progressBackgroundPatch.draw(b, (int)(getX() + getWidth()/5.2f), getY() + getHeight()/10f, getWidth() * 0.75f, getHeight()/5f);
            // The fill is drawn only above zero, and showProgress needs progress below
            // maxProgress, so maxProgress is positive here. Example: width 200 with progress 3 of
            // 10 gives a fill 200 × 0.75 × 3 / 10 = 45 wide.
            if (progress > 0) {
                progressPatch.draw(b, (int)(getX() + getWidth()/5.2f), getY() + getHeight()/10f, getWidth() * 0.75f * progress / maxProgress, getHeight()/5f);
            }
            yOffset += (int)(getHeight()/6.1f);
        }

        // The text block is centred vertically in the item, then shifted by yOffset when the bar
        // is shown.
        font.draw(b, layout, (int)(getX() + getWidth()/5.2f),
                (int)(getTop() - (getHeight() - layout.height) / 2) + yOffset);
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();
        // 8 is the left alignment flag
        layout.setText(font, text, font.style.color,
                getWidth() * 0.75f, 8);
    }

    public AchievementItem(GameScreen context, String text, boolean unlocked, int progress, int maxProgress) {
        this(context, text, unlocked);
        this.progressPatch = context.assets.skin.getPatch("progress");
        this.progressBackgroundPatch = context.assets.skin.getPatch("progress_bg");
        this.progress = progress;
        this.maxProgress = maxProgress;
        // Progress equal to or above maxProgress leaves showProgress false, so completed items
        // draw no bar.
        if (progress < maxProgress) {
            showProgress = true;
        }
    }

    public ScalablePatch progressBackgroundPatch;
}
