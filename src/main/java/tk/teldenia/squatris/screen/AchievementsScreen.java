/*
 * Builds a screen that lists the best scores for four game modes and a scrolling list of
 * achievements, reading all of them from the game preferences each time the screen is shown. A
 * header group holds the records table and a back button and slides down from above. The
 * achievement list slides up from below and a footer band rises, all through tweens that render
 * advances on the game's shared tween manager. Escape, the Android back key or the back button
 * detach input, run the reverse animation and open the menu screen from its completion callback.
 * The constructor creates the actors once, and show refills their contents.
 */
package tk.teldenia.squatris.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import tk.teldenia.squatris.Achievements;
import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.domain.Achievement;
import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.util.GameSound;
import tk.teldenia.squatris.util.SecureIntegerHolder;
import tk.teldenia.squatris.util.accessors.ActorAccessor;

public class AchievementsScreen extends BaseScreen {
    /**
     * Holds all three actors and sits on the game's content bounds, so child positions are
     * relative to its lower-left corner; a negative y places a child below it, in the band the
     * footer covers.
     */
    public final Group root = new Group();
    public final int scrollWidth;
    public final int scrollHeight;
    public final AchievementsHeader header;
    public final Table achievementsTable;
    public final ScrollPane scrollPane;
    public final Image footer;
    public final InputProcessor ip;
    public final TweenManager tweenManager;

    public AchievementsScreen(Squatris game) {
        super(game);
        root.setPosition(game.getContentBounds().x, game.getContentBounds().y);
        root.setSize(game.getContentBounds().width, game.getContentBounds().height);

        // Both sizes scale with root height, not width: a root 1000 pixels tall gives a 580×711
        // list, which show centres horizontally.
        scrollWidth = (int) (root.getHeight() * 0.58f);
        scrollHeight = (int) (root.getHeight() * 0.711f);

        // AchievementsHeader reads root's height in its constructor, so root must already be sized
        // above this line.
        header = new AchievementsHeader();
        // The height is the space between root's top and the screen top, plus 30% of root height.
        // With a 1200-pixel screen and a root at y 100 that is 1000 tall, this gives 1200 + 300 −
        // 1100 = 400, so a header resting at 0.7 of root height reaches exactly the top edge.
        // Setting the size also runs sizeChanged, which lays out the header's children.
        header.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() + root.getHeight() * 0.3f - root.getTop());

        achievementsTable = new Table(game.getAssetsManager().getSkin());
        achievementsTable.setSize(scrollWidth, scrollHeight);

        scrollPane = new ScrollPane(achievementsTable, game.getAssetsManager().getSkin());
        // Horizontal scrolling is off and vertical scrolling is on, so the list only moves up and
        // down.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(scrollWidth, scrollHeight);

        footer = new Image(game.getAssetsManager().getAtlas().findRegion("white_color"));
        // Spans the full screen width and is exactly as tall as the gap below the content bounds.
        footer.setSize(Gdx.graphics.getWidth(), game.getContentBounds().y);
        footer.setColor(new Color(0x1B404D99));

        // Events go to the stage first and reach the adapter only when the stage does not handle
        // them.
        ip = new InputMultiplexer(stage, new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Input is removed before the exit animation starts, so a second press cannot
                // start another exit while the header and list are still moving.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    Gdx.input.setInputProcessor(null);
                    goneAnimation(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            AchievementsScreen.this.game.showMenuScreen();
                        }
                    });
                }
                // Returns true for every key, so the adapter consumes all keys that reach it,
                // including ones it ignores.
                return true;
            }
        });

        // This manager is shared with the game and updated in render; both animations call killAll
        // on it before queuing their own tweens.
        tweenManager = game.getTweenManager();
    }

    /**
     * Stops all running tweens so an unfinished show animation cannot fight the exit. It turns
     * continuous rendering back on because showAnimation switched it off when done. It then moves
     * all three actors out of view in parallel.
     */
    public final void goneAnimation(TweenCallback callback) {
        Gdx.graphics.setContinuousRendering(true);
        tweenManager.killAll();

        Timeline timeline = Timeline.createParallel();
        // In screen terms this target puts the header's bottom at the screen's top edge, the same
        // place show starts it.
        timeline.push(Tween.to(header, ActorAccessor.POSITION, 0.5f)
                .target(header.getX(), Gdx.graphics.getHeight() + root.getHeight() - root.getTop())
                .ease(Cubic.IN));
        // The list moves down until its top meets root's bottom edge.
        timeline.push(Tween.to(scrollPane, ActorAccessor.POSITION, 0.5f)
                .target(scrollPane.getX(), -scrollHeight)
                .ease(Cubic.IN));
        // The footer drops back to its starting position from show, with its top at the screen
        // bottom, in only 0.1 s, so it is gone well before the other tweens finish.
        timeline.push(Tween.to(footer, ActorAccessor.POSITION, 0.1f)
                .target(footer.getX(), -root.getY() * 2)
                .ease(Cubic.IN));
        // The callback fires only when the whole parallel timeline completes, after the 0.5 s
        // tweens.
        timeline.setCallback(callback);
        timeline.start(tweenManager);
    }

    @Override
    public void render(float delta) {
        // Tweens advance at most 0.033 s per frame, so after a stall the animation carries on
        // instead of jumping; a 0.2 s frame still moves tweens only 0.033 s. Updating before
        // super.render means this frame draws the new positions.
        tweenManager.update(Math.min(delta, 0.033f));
        super.render(delta);
    }

    @Override
    public void show() {
        // super.show sets the clear colour from the game's background colour.
        super.show();
        // Removes the actors added by a previous showing, so adding them again below does not
        // duplicate them.
        root.clear();
        // A scroll percent of zero returns the list to its top on every visit.
        scrollPane.setScrollPercentY(0);
        // The start positions mirror goneAnimation's targets: the header sits just above the
        // screen, and the list sits fully below it, with its top at screen y 0 once root's y is
        // subtracted.
        header.setPosition((root.getWidth() - header.getWidth()) / 2,
                Gdx.graphics.getHeight() + root.getHeight() - root.getTop());
        scrollPane.setPosition((root.getWidth() - scrollWidth) / 2, -scrollHeight - root.getY());
        // Both tables are rebuilt from preferences on every show, so they are cleared first to
        // avoid repeated rows.
        header.recordsTable.clear();
        achievementsTable.clear();

        // Each best score is stored as a string under the mode name plus "_BEST" and decoded with
        // the mode name as the second argument. A new holder is used for each mode, and a missing
        // entry passes an empty string.
        SecureIntegerHolder secureIntegerHolder = new SecureIntegerHolder();
        secureIntegerHolder.decode(game.getPreferences().getString(GameMode.EASY.name() + "_BEST", ""), GameMode.EASY.name());
        int bestSquaresEasy = secureIntegerHolder.getValue();

        secureIntegerHolder = new SecureIntegerHolder();
        secureIntegerHolder.decode(game.getPreferences().getString(GameMode.HARD.name() + "_BEST", ""), GameMode.HARD.name());
        int bestSquaresHard = secureIntegerHolder.getValue();

        secureIntegerHolder = new SecureIntegerHolder();
        secureIntegerHolder.decode(game.getPreferences().getString(GameMode.LINES_EASY.name() + "_BEST", ""), GameMode.LINES_EASY.name());
        int bestLinesEasy = secureIntegerHolder.getValue();

        secureIntegerHolder = new SecureIntegerHolder();
        secureIntegerHolder.decode(game.getPreferences().getString(GameMode.LINES_HARD.name() + "_BEST", ""), GameMode.LINES_HARD.name());
        int bestLinesHard = secureIntegerHolder.getValue();

        // The title spans both columns. Each record row below it puts the localised mode name on
        // the left and the decoded best score, in the "digits" style, on the right.
        header.recordsTable.add(new Label(game.getBundle().get("records"), game.getAssetsManager().getSkin())).colspan(2)
                .padBottom(root.getHeight() * 0.01f);
        // The cells of the next row expand horizontally, which spreads the two columns across the
        // table width.
        header.recordsTable.row().expandX();
        header.recordsTable.add(new Label(game.getBundle().get("squares_easy") + ": ", game.getAssetsManager().getSkin())).left();
        header.recordsTable.add(new Label(bestSquaresEasy + "", game.getAssetsManager().getSkin(), "digits")).right();
        header.recordsTable.row();
        header.recordsTable.add(new Label(game.getBundle().get("squares_hard") + ": ", game.getAssetsManager().getSkin())).left();
        header.recordsTable.add(new Label(bestSquaresHard + "", game.getAssetsManager().getSkin(), "digits")).right();
        header.recordsTable.row();
        header.recordsTable.add(new Label(game.getBundle().get("lines_easy") + ": ", game.getAssetsManager().getSkin())).left();
        header.recordsTable.add(new Label(bestLinesEasy + "", game.getAssetsManager().getSkin(), "digits")).right();
        header.recordsTable.row();
        header.recordsTable.add(new Label(game.getBundle().get("lines_hard") + ": ", game.getAssetsManager().getSkin())).left();
        header.recordsTable.add(new Label(bestLinesHard + "", game.getAssetsManager().getSkin(), "digits")).right();
        header.recordsTable.row();
        // This heading sits above the count line, which is added only after every achievement has
        // been counted.
        header.recordsTable.add(new Label(game.getBundle().get("achievements"), game.getAssetsManager().getSkin())).colspan(2)
                .padTop(root.getHeight() * 0.005f);
        header.recordsTable.row();

        // Rows are half the root height wide and one sixth of that tall; a root height of 1000
        // gives 500×83, using integer division.
        int rowWidth = (int) (root.getHeight() * 0.5f);
        int rowHeight = rowWidth / 6;
        // Every achievement row adds one to achievementsCount, and adds one to
        // unlockedAchievements when its preference flag is true; the two totals feed the summary
        // line at the end.
        int achievementsCount = 0;
        int unlockedAchievements = 0;

        achievementsCount++;
        boolean unlocked = game.getPreferences().getBoolean("FIRST_SQUARE", false);
        // The lifetime totals are read once and passed only to the clear-N-squares and
        // clear-N-lines rows, which take the total and the goal as extra arguments; every other
        // row gets only a label and its flag.
        int totalSquaresCleared = game.getPreferences().getInteger("TOTAL_SQUARES_CLEARED", 0);
        int totalLinesCleared = game.getPreferences().getInteger("TOTAL_LINES_CLEARED", 0);
        unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
        Achievement achievement = new Achievement(game, game.getBundle().get("single_square"), unlocked);
        // Only the first row gets top padding, which separates it from the scroll area's top edge.
        achievementsTable.add(achievement).size(rowWidth, rowHeight).padTop(root.getHeight() * 0.005f).row();

        achievementsCount++;
        unlocked = game.getPreferences().getBoolean("DOUBLE_SQUARE", false);
        unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
        achievement = new Achievement(game, game.getBundle().get("double_square"), unlocked);
        achievementsTable.add(achievement).size(rowWidth, rowHeight).row();

        achievementsCount++;
        unlocked = game.getPreferences().getBoolean("TRIPLE_SQUARE", false);
        unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
        achievement = new Achievement(game, game.getBundle().get("triple_square"), unlocked);
        achievementsTable.add(achievement).size(rowWidth, rowHeight).row();

        achievementsCount++;
        unlocked = game.getPreferences().getBoolean("QUADRUPLE_SQUARE", false);
        unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
        achievement = new Achievement(game, game.getBundle().get("quadruple_square"), unlocked);
        achievementsTable.add(achievement).size(rowWidth, rowHeight).row();

        // Adds one row per value in squaresAchievements; its unlock flag key is that value
        // followed by "_SQUARES".
        for (int i : Achievements.squaresAchievements) {
            achievementsCount++;
            String label = game.getBundle().format("clear_n_squares", i);
            unlocked = game.getPreferences().getBoolean(i + "_SQUARES", false);
            unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
            achievement = new Achievement(game, label, unlocked, totalSquaresCleared, i);
            achievementsTable.add(achievement).size(rowWidth, rowHeight).row();
        }

        // The easy and hard squares loops share one threshold list. Their flag keys are "EASY_" or
        // "HARD_" plus the threshold, and the label is formatted with the threshold and the
        // localised mode name.
        for (int i : Achievements.scoreAchievements) {
            achievementsCount++;
            String label = game.getBundle().format("got_n_points_in_mode", i, game.getBundle().get("squares_easy"));
            unlocked = game.getPreferences().getBoolean("EASY_" + i, false);
            unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
            achievement = new Achievement(game, label, unlocked);
            achievementsTable.add(achievement).size(rowWidth, rowHeight).row();
        }

        for (int i : Achievements.scoreAchievements) {
            achievementsCount++;
            String label = game.getBundle().format("got_n_points_in_mode", i, game.getBundle().get("squares_hard"));
            unlocked = game.getPreferences().getBoolean("HARD_" + i, false);
            unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
            achievement = new Achievement(game, label, unlocked);
            achievementsTable.add(achievement).size(rowWidth, rowHeight).row();
        }

        // The line-clear flags use fixed keys, like the square combo rows above.
        achievementsCount++;
        unlocked = game.getPreferences().getBoolean("DOUBLE_LINE", false);
        unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
        achievement = new Achievement(game, game.getBundle().get("double_line"), unlocked);
        achievementsTable.add(achievement).size(rowWidth, rowHeight).row();

        achievementsCount++;
        unlocked = game.getPreferences().getBoolean("TRIPLE_LINE", false);
        unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
        achievement = new Achievement(game, game.getBundle().get("triple_line"), unlocked);
        achievementsTable.add(achievement).size(rowWidth, rowHeight).row();

        achievementsCount++;
        unlocked = game.getPreferences().getBoolean("FOUR_LINES", false);
        unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
        achievement = new Achievement(game, game.getBundle().get("four_lines"), unlocked);
        achievementsTable.add(achievement).size(rowWidth, rowHeight).row();

        achievementsCount++;
        unlocked = game.getPreferences().getBoolean("FIVE_LINES", false);
        unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
        achievement = new Achievement(game, game.getBundle().get("five_lines"), unlocked);
        achievementsTable.add(achievement).size(rowWidth, rowHeight).row();

        // Follows the same pattern as the squares loop, using "_LINES" keys and the lifetime line
        // total.
        for (int i : Achievements.linesAchievements) {
            achievementsCount++;
            String label = game.getBundle().format("clear_n_lines", i);
            unlocked = game.getPreferences().getBoolean(i + "_LINES", false);
            unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
            achievement = new Achievement(game, label, unlocked, totalLinesCleared, i);
            achievementsTable.add(achievement).size(rowWidth, rowHeight).row();
        }

        // The lines modes use their own threshold list, with "LINES_EASY_" and "LINES_HARD_" as
        // key prefixes.
        for (int i : Achievements.linesScoreAchievements) {
            achievementsCount++;
            String label = game.getBundle().format("got_n_points_in_mode", i, game.getBundle().get("lines_easy"));
            unlocked = game.getPreferences().getBoolean("LINES_EASY_" + i, false);
            unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
            achievement = new Achievement(game, label, unlocked);
            achievementsTable.add(achievement).size(rowWidth, rowHeight).row();
        }

        for (int i : Achievements.linesScoreAchievements) {
            achievementsCount++;
            String label = game.getBundle().format("got_n_points_in_mode", i, game.getBundle().get("lines_hard"));
            unlocked = game.getPreferences().getBoolean("LINES_HARD_" + i, false);
            unlockedAchievements = unlocked ? unlockedAchievements + 1 : unlockedAchievements;
            achievement = new Achievement(game, label, unlocked);
            achievementsTable.add(achievement).size(rowWidth, rowHeight).row();
        }

        // Adds a label that uses the skin's "info-font" font and "white" colour to show unlocked
        // out of total, such as 5 of 30.
        header.recordsTable.add(game.getBundle().format("n_of_m_unlocked", unlockedAchievements, achievementsCount),
                "info-font", "white").colspan(2);

        // The footer starts one root-y further down than where it rests, so its top sits at the
        // screen's bottom edge.
        footer.setPosition((root.getWidth() - footer.getWidth()) / 2, -root.getY() * 2);

        // This only queues tweens; nothing moves until the next render updates the manager, so
        // adding the actors afterwards still works.
        showAnimation();
        stage.addActor(root);
        // scrollPane is added before header so the header draws on top. Their edges overlap by
        // 0.011 of root height (0.711 vs 0.7). The footer is drawn on top of both.
        root.addActor(scrollPane);
        root.addActor(header);
        root.addActor(footer);
        // Input is attached last, once the screen is fully built; both exit paths set it back to
        // null.
        Gdx.input.setInputProcessor(ip);
    }

    /**
     * Stops other tweens and forces continuous rendering so the 0.5 s slide is drawn frame by
     * frame. The completion callback turns continuous rendering off, after which frames are drawn
     * only on request. BaseScreen.hide turns it back on when the screen is left.
     */
    public final void showAnimation() {
        Gdx.graphics.setContinuousRendering(true);
        tweenManager.killAll();
        TweenCallback cb = new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                Gdx.graphics.setContinuousRendering(false);
            }
        };

        // The header comes to rest with its bottom at 0.7 of root height and the list at root's
        // bottom. The footer rests at minus root's y, which is screen y 0, so it fills the gap
        // under the content bounds.
        Timeline.createParallel()
                .push(Tween.to(header, ActorAccessor.POSITION, 0.5f).target(header.getX(), root.getHeight() * 0.7f)
                        .ease(Cubic.OUT))
                .push(Tween.to(scrollPane, ActorAccessor.POSITION, 0.5f).target(scrollPane.getX(), .0f)
                        .ease(Cubic.OUT))
                .push(Tween.to(footer, ActorAccessor.POSITION, 0.5f).target(footer.getX(), -root.getY()).ease(Cubic.OUT))
                .setCallback(cb)
                .start(tweenManager);

    }

    /**
     * Is an inner group so it can use the screen's game and root. It reads root's height while it
     * is constructed, and its child layout depends on the size the outer constructor sets.
     */
    public class AchievementsHeader extends Group {
        public final Image headerBackground;
        public final float tableWidth;
        public final Table recordsTable;
        public final TextButton backButton;

        public AchievementsHeader() {
            headerBackground = new Image(game.getAssetsManager().getAtlas().findRegion("header_bg_achievements"));
            // The table is 48% of root height wide, centred on the screen width rather than the
            // header's own width, and sits just above the header's bottom.
            tableWidth = root.getHeight() * 0.48f;
            recordsTable = new Table(game.getAssetsManager().getSkin());
            recordsTable.setPosition((Gdx.graphics.getWidth() - tableWidth) / 2, root.getHeight() * 0.01f);
            backButton = new TextButton("<", game.getAssetsManager().getSkin(), "transparent");
            // Takes the same exit as the key handler, with a click sound added.
            backButton.addListener(
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Detaching input first stops repeated taps from starting a second
                            // exit.
                            Gdx.input.setInputProcessor(null);
                            game.sound().play(GameSound.CLICK);
                            goneAnimation(new TweenCallback() {
                                @Override
                                public void onEvent(int type, BaseTween<?> source) {
                                    game.showMenuScreen();
                                }
                            });
                        }
                    }
            );
            // The button is square, each side 7% of root height.
            backButton.setSize(root.getHeight() * 0.07f, root.getHeight() * 0.07f);
            addActor(headerBackground);
            addActor(recordsTable);
            addActor(backButton);
        }

        @Override
        public void sizeChanged() {
            // Runs whenever the header is resized: the background fills the header, the table gets
            // a fixed size of 30% of root height, and the back button moves to the top-left
            // corner.
            headerBackground.setSize(getWidth(), getHeight());
            recordsTable.setSize(tableWidth, root.getHeight() * 0.3f);
            backButton.setPosition(0, getTop() - backButton.getHeight());
        }
    }
}
