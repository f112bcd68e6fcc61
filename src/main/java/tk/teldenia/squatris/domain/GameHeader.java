package tk.teldenia.squatris.domain;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.screen.AbstractGameScreen;
import tk.teldenia.squatris.util.GameSound;

/**
 * Header for the game screen, contains score fields, pause and help buttons
 */
public class GameHeader extends Group implements GameFieldInfoListener {
    private final Squatris game;

    final Score cleared;
    final Score score;
    final Score best;

    private final int contentWidth;
    private final int contentHeight;

    private final Label headerLabel;

    private final TextButton pauseBtn, helpBtn;

    /**
     * Creates a header
     *
     * @param game the game
     */
    public GameHeader(final Squatris game) {
        super();
        this.game = game;

        // Both come from content height: 1000 gives a 520 x 240 content box centred in the header.
        contentWidth = (int) (game.getContentBounds().height * 0.52f);
        contentHeight = (int) (game.getContentBounds().height * 0.24f);

        Image bgImage = new Image(game.getAssetsManager().getAtlas().findRegion("header_bg_game"));
        bgImage.setScaling(Scaling.stretch);
        bgImage.setFillParent(true);

        BitmapFont big = game.getAssetsManager().getSkin().getFont("info-font");
        BitmapFont small = game.getAssetsManager().getSkin().getFont("default-font");

        // Score's constructor recolors these shared skin fonts, affecting every other user of
        // them.
        cleared = new GameHeader.Score(big, small, game.getBundle().get("squares_cap"));
        score = new GameHeader.Score(big, small, game.getBundle().get("score_cap"));
        best = new GameHeader.Score(big, small, game.getBundle().get("best_cap"));

        headerLabel = new Label("", game.getAssetsManager().getSkin());

        pauseBtn = new TextButton("II", game.getAssetsManager().getSkin(), "transparent");
        pauseBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.sound().play(GameSound.CLICK);
                // Pause only applies while a game screen is showing.
                if (game.getScreen() instanceof AbstractGameScreen) {
                    ((AbstractGameScreen) game.getScreen()).showPauseMenu();
                }
            }
        });

        helpBtn = new TextButton("?", game.getAssetsManager().getSkin(), "transparent");
        helpBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.sound().play(GameSound.CLICK);
                if (game.getScreen() instanceof AbstractGameScreen) {
                    ((AbstractGameScreen) game.getScreen()).showTutorial(false);
                }
            }
        });

        // Child order is draw order, so the background goes first.
        addActor(bgImage);
        addActor(cleared);
        addActor(score);
        addActor(best);
        addActor(headerLabel);
        addActor(pauseBtn);
        addActor(helpBtn);
    }

    @Override
    public void bestChanged(int newBest) {
        setBest(newBest);
    }

    @Override
    public void clearedChanged(int newCleared) {
        setCleared(newCleared);
    }

    /**
     * Initializes the "Best" field with the given value (without animation)
     *
     * @param initBest best score
     */
    public void initBest(int initBest) {
        best.setInitialScore(initBest);
    }

    /**
     * Initializes the "Cleared" field with the given value (without animation)
     *
     * @param initCleared count of cleared blocks
     */
    public void initCleared(int initCleared) {
        cleared.setInitialScore(initCleared);
    }

    /**
     * Initializes the score field with the given value (without animation)
     *
     * @param initScore current score
     */
    public void initScore(int initScore) {
        score.setInitialScore(initScore);
    }

    @Override
    public void scoreChanged(int newScore) {
        setScore(newScore);
    }

    /**
     * Sets new best score.
     *
     * @param newBest new best score, MUST be equal or greater than current best score
     */
    public void setBest(int newBest) {
        best.setScore(newBest);
    }

    /**
     * Sets count of cleared squares with animation.
     *
     * @param newCleared new count of cleared squares, MUST be greater than current
     */
    public void setCleared(int newCleared) {
        cleared.setScore(newCleared);
    }

    /**
     * Sets the caption text of the "Cleared" field
     *
     * @param newText text to show
     */
    public void setClearedText(String newText) {
        cleared.setText(newText);
    }

    /**
     * Sets header text for {@link GameHeader#headerLabel}
     *
     * @param newText text to show
     */
    public void setHeaderText(String newText) {
        headerLabel.setText(newText);
    }

    /**
     * Changes the score with animation
     *
     * @param newScore new score
     */
    public void setScore(int newScore) {
        score.setScore(newScore);

        // Keeps the shown best in step when score overtakes it, even without bestChanged.
        if (score.getScore() > best.getScore()) {
            best.setScore(newScore);
        }
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Three boxes, each a third of content width, aligned left, centre and right within the
        // content band.
        cleared.setSize(contentWidth * 0.33f, getHeight() * 0.35f);
        score.setSize(contentWidth * 0.33f, getHeight() * 0.35f);
        best.setSize(contentWidth * 0.33f, getHeight() * 0.35f);

        cleared.setPosition((getWidth() - contentWidth) / 2,
                contentHeight * 0.05f);
        score.setPosition((getWidth() - score.getWidth()) / 2, contentHeight * 0.05f);
        best.setPosition((getWidth() + contentWidth) / 2 - best.getWidth(),
                contentHeight * 0.05f);

        headerLabel.setPosition((getWidth() - contentWidth) / 2 + (contentWidth * 0.05f), contentHeight * 0.85f);

        pauseBtn.setSize(game.getContentBounds().height * 0.08f, game.getContentBounds().height * 0.08f);
        // Square buttons of 8% content height, vertically centred on the header label line at 85%.
        pauseBtn.setPosition((getWidth() + contentWidth) / 2 - pauseBtn.getWidth(), contentHeight * 0.85f - (pauseBtn.getHeight() * 0.49f));

        helpBtn.setSize(game.getContentBounds().height * 0.08f, game.getContentBounds().height * 0.08f);
        // Help sits one button width left of pause; both share the same size.
        helpBtn.setPosition((getWidth() + contentWidth) / 2 - pauseBtn.getWidth() * 2, contentHeight * 0.85f - (helpBtn.getHeight() * 0.49f));
    }

    /**
     * Simple actor which contains info about some field.
     * Shows a caption with big font and the {@link GameHeader.Score#realScore} count with
     * small font
     */
    private static class Score extends Actor {
        private final BitmapFont font, dFont;
        private final GlyphLayout textLayout, digitsLayout;
        /**
         * realScore is the target; showedScore counts up toward it and only rises through
         * animation.
         */
        private int realScore, showedScore;

        private float scoreUpdateTimer = 0;
        private float updateTime;

        public Score(BitmapFont titleFont, BitmapFont digitsFont, final String text) {
            font = titleFont;
            dFont = digitsFont;

            font.setColor(Color.WHITE);
            dFont.setColor(0.7f, 0.9f, 1.0f, 1.0f);

            textLayout = new GlyphLayout(titleFont, text);
            digitsLayout = new GlyphLayout();
        }

        @Override
        public void act(float delta) {
            // Decreases never animate; setScore jumps to them directly.
            if (showedScore < realScore) {
                scoreUpdateTimer += delta;
                if (scoreUpdateTimer > updateTime) {
                    // Several steps may pass in one frame and the remainder carries over: 0.035 s
                    // at 0.01 s per step adds 3 and keeps 0.005 s.
                    int diff = (int) (scoreUpdateTimer / updateTime);
                    showedScore += diff;
                    if (showedScore > realScore) showedScore = realScore;

                    digitsLayout.setText(dFont, showedScore + "");

                    scoreUpdateTimer = scoreUpdateTimer - updateTime * diff;
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Caption sits above the middle, digits below it, both centred horizontally.
            font.draw(batch, textLayout, getX() + (getWidth() - textLayout.width) / 2, getY() + (getHeight() / 1.6f) + textLayout.height);
            dFont.draw(batch, digitsLayout, getX() + (getWidth() - digitsLayout.width) / 2, getY() + getHeight() / 2.1f);
        }

        /**
         * Returns the real score, which may not be fully displayed yet
         *
         * @return current score
         */
        int getScore() {
            return realScore;
        }

        /**
         * Sets score without animation. MUST BE CALLED BEFORE FIRST {@link GameHeader.Score#setScore(int)} call!
         *
         * @param newScore score to display
         */
        public void setInitialScore(int newScore) {
            // No animation; later setScore calls count up from this value.
            realScore = newScore;
            showedScore = newScore;
            digitsLayout.setText(dFont, newScore + "");
        }

        /**
         * Sets the real score, prepares it for animated updating. MUST be called only after
         * {@link GameHeader.Score#setInitialScore(int)}
         *
         * @param newScore new real score
         */
        public void setScore(int newScore) {
            realScore = newScore;
            // Zero is shown at once instead of counted.
            if (newScore == 0) {
                showedScore = 0;
                digitsLayout.setText(dFont, "0");
            }
            if (showedScore < realScore) {
                // Any rise takes about half a second: 0 to 50 gives 0.01 s per step.
                updateTime = 0.5f / (newScore - showedScore);
            } else {
                // Lower or equal targets are shown at once.
                showedScore = realScore;
                digitsLayout.setText(dFont, realScore + "");
            }
        }

        void setText(String newText) {
            // Only the caption changes; draw re-centres it from the new layout width.
            textLayout.setText(font, newText);
        }
    }
}
