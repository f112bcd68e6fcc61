/*
 * Draws an achievement tile as a scene2d actor: a background chosen by completion state, a wrapped
 * description and, for unfinished countable achievements, a progress bar beneath it. The text
 * layout is computed in sizeChanged and read in draw, so the actor must be sized before any text
 * appears. The font colour follows the game's light setting at construction time.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import tk.teldenia.squatris.Squatris;

public class Achievement extends Actor {
	/**
	 * Set only by the progress constructor, and only when current is below target; a finished
	 * count draws no bar.
	 */
	public boolean showProgress = false;
	public int current;
	public int target;
	public final TextureRegion background;
	public final String text;
	public final BitmapFont font;
	public final GlyphLayout layout;
	public NinePatch progress;
	public NinePatch progress_bg;

	public Achievement (Squatris game, String text, boolean completed){
		if (completed)
			this.background = game.getAssetsManager().getAtlas().findRegion("achievement");
		else
			this.background = game.getAssetsManager().getAtlas().findRegion("achievement_inactive");
		this.text = text;
		this.font = game.getAssetsManager().getSkin().getFont("info-font");
		if (game.isLightOn())
			this.font.setColor(game.getAssetsManager().getSkin().getColor("black"));
		else
			this.font.setColor(game.getAssetsManager().getSkin().getColor("white"));
		this.layout = new GlyphLayout();
	}

	public Achievement (Squatris game, String text, boolean completed, int current, int target){
		this(game, text, completed);
		this.progress = game.getAssetsManager().getSkin().getPatch("progress");
		this.progress_bg = game.getAssetsManager().getSkin().getPatch("progress_bg");
		this.current = current;
		this.target = target;
		if (current < target){
			this.showProgress = true;
		}
	}

	@Override
	public void draw (Batch batch, float parentAlpha){
		batch.draw(background, getX(), getY(), getWidth(), getHeight());

		// Shift text higher if there's a progress bar below.
		int textYShift = 0;
		if (showProgress){
			progress_bg.draw(batch, (int)(getX() + (getWidth() / 5.2f)), getY() + (getHeight() / 10f),
					getWidth() * 0.75f, getHeight() / 5f);
			// An empty count draws only the background track.
			if (current > 0){
				// The fill width scales the track by current/target; e.g. a 400-wide actor gives a
				// 300-wide track, and 3 of 10 fills 90 of it.
				progress.draw(batch, (int)(getX() + (getWidth() / 5.2f)), getY() + (getHeight() / 10f),
						(getWidth() * 0.75f) * current / target, getHeight() / 5f);
			}
			textYShift = (int) (getHeight() / 6.1f);
		}
		// The top edge minus half the height left over by the text centres the wrapped block
		// vertically; textYShift then lifts it clear of the bar.
		font.draw(batch, layout, (int)(getX() + (getWidth() / 5.2f)), (int)(getTop() -
				(getHeight() - layout.height ) / 2f) + textYShift );
	}

	@Override
	public void sizeChanged (){
		super.sizeChanged();
		// Wraps the text at the same 0.75 width as the bar; draw relies on this layout's height,
		// so the layout stays empty until the first size change.
		layout.setText(font, text, font.getColor(), getWidth() * 0.75f, Align.left, true);
	}
}
