/*
 * Shows achievements and best scores read from prefs inside a root group, and animates them in and
 * out. Each a() rebuilds everything. It puts the header, list and bottom image back off screen,
 * then adds one AchievementItem per achievement to listTable while counting the unlocked ones.
 * Next it fills the header's records table with four best scores and an n-of-m summary, queues the
 * slide-in actions and registers backHandler. Both ways out, the header button and the escape/back
 * keys, pass null to the same p call and then go through animateOut, which runs its follow-up
 * Runnable at the end of the root's action chain.
 */
package app.game3;

import app.game.MainGame;
import app.game2.AchievementItem;
import app.levels.Levels;
import app.util.IntCounter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class StatsScreen extends BaseScreen {

    /**
     * Parent of the header, list and bottom image. Its bounds come from game.layout, and it is
     * cleared and refilled on each a().
     */
    public final f2.e_2 root = new f2.e_2();
    public final Table listTable;
    public final ScrollPane scrollPane;
    public final HeaderBar header;
    public final float panelWidth;
    /**
     * The list height is whatever the root leaves under the header plus 1% of the game width, so
     * the list runs slightly under the header.
     */
    public final float panelHeight;
    /**
     * The bottom image reuses the header_bg region, turned 180° so it mirrors the header.
     */
    public final Image headerImage;
    /**
     * Built once in the constructor. a() passes it to p on c5.x_2.t, and each exit path passes
     * null there before animating out.
     */
    public final g1.g_2 backHandler;

    // Slides the header, the list and the bottom image off screen, then runs nextAction.
    public static void animateOut(StatsScreen screen, Runnable nextAction) {
        // Clearing first removes any slide-in still queued, so only the slide-out moves remain.
        screen.header.clearActions();
        screen.scrollPane.clearActions();
        screen.headerImage.clearActions();
        // In the root's coordinates this works out to c5.x_2.r.s minus the root's y, since the
        // root's top is its y plus its height.
        screen.header.addAction(i4.b_2.h(screen.header.getX(), screen.root.getHeight() + c5.x_2.r.s - screen.root.getTop(), 0.5f, c2.f_2.c));
        // The list moves down by its own height, so its top lands at the root's bottom.
        screen.scrollPane.addAction(i4.b_2.h(screen.scrollPane.getX(), -screen.panelHeight, 0.5f, c2.f_2.c));
        // The bottom image goes to twice the negative root y and uses 0.1f instead of 0.5f.
        screen.headerImage.addAction(i4.b_2.h(screen.headerImage.getX(), -screen.root.getY() * 2, 0.1f, c2.f_2.c));
        // nextAction is chained on the root, not on a moving actor. It comes after e(0.5f), the
        // same 0.5f value the header and list moves use.
        screen.root.addAction(i4.b_2.l(i4.b_2.e(0.5f), i4.b_2.j(nextAction)));
    }

    public StatsScreen() {
        super();
        // The root is placed at layout.y, and a() relies on that to put off-screen positions
        // against the stage's bottom edge.
        this.root.setPosition(game.layout.left, game.layout.y);
        this.root.setSize(game.layout.width, game.layout.height);
        header = new HeaderBar();
        panelWidth = MainGame.gameWidth;
        panelHeight = root.getHeight() - header.getHeight() + MainGame.gameWidth * 0.01f;
        listTable = new Table(this.game.assets.skin);
        listTable.setSize(panelWidth, panelHeight);
        scrollPane = new ScrollPane(listTable, this.game.assets.skin);
        // Horizontal scrolling is off and vertical scrolling is on, since every row has the same
        // fixed width.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(panelWidth, panelHeight);
        p1.e_2 bg = this.game.assets.region("header_bg");
        headerImage = new Image(bg);
        // At the y it slides to in a(), the image reaches from the stage bottom up to 1.3% of the
        // game width inside the root. This is because its height is layout.y plus that 1.3% and
        // the root sits at layout.y.
        headerImage.setSize(c5.x_2.r.r, game.layout.y + MainGame.gameWidth * 0.013f);
        // centered origin
        headerImage.setOrigin(1);
        // Rotating about the centre origin flips the image in place.
        headerImage.rotateBy(180);
        backHandler = new g1.g_2(stage, new g1.f_2() {
            @Override
            public final boolean r(int keycode) {
                // escape or Android back key
                if (keycode == 111 || keycode == 4) {
                    ((l1.v_2) c5.x_2.t).p(null);
                    // Unlike the header button, which chains ReturnToMenu, the key path chains
                    // ResumeRunnable. It is given the anonymous handler, not the screen.
                    StatsScreen.animateOut(StatsScreen.this, new ResumeRunnable(this));
                }
                // Returns true for every keycode, not only the two it acts on.
                return true;
            }
        });
    }

    @Override
    public final void a() {
        super.a();

        // Drops the actors from the previous entry; they are reset below and added again at the
        // end.
        root.clear();
        // The header starts layout.x above the root's top. The list and image start with their
        // tops at -root.getY(), which is the stage's bottom edge, so the actions below slide them
        // in.
        header.setPosition((root.getWidth() - header.getWidth()) / 2,
                root.getHeight() + MainGame.getInstance().layout.x);
        // Each entry starts the list scrolled back to the top.
        scrollPane.setScrollPercentY(0);
        scrollPane.setPosition((root.getWidth() - panelWidth) / 2,
                -panelHeight - root.getY());
        headerImage.setPosition((root.getWidth() - headerImage.getWidth()) / 2,
                -headerImage.getHeight() - root.getY());

        listTable.clear();
        // Rows are 95% of the game width wide and one sixth of that tall; e.g. a width of 720
        // gives 684 × 114 rows.
        float width = MainGame.gameWidth * 0.95f;
        float cellHeight = width / 6;

        boolean isSingleSquared = game.prefs.isSet("FIRST_SQUARE", false);
        boolean isDoubleSquared = game.prefs.isSet("DOUBLE_SQUARE", false);
        boolean isTripleSquared = game.prefs.isSet("TRIPLE_SQUARE", false);
        boolean isQuadrupleSquared = game.prefs.isSet("QUADRUPLE_SQUARE", false);
        int squaresCleared = game.prefs.getCount("TOTAL_SQUARES_CLEARED");
        int linesCleared = game.prefs.getCount("TOTAL_LINES_CLEARED");
        // totalPoints counts the unlocked achievements, one per set pref flag, for the summary in
        // the header.
        int totalPoints = 0;
        // the four square and four line achievements; the loops below add the rest
        int achievementsTotal = 8;

        if (isSingleSquared) {
            totalPoints++;
        }
        if (isDoubleSquared) {
            totalPoints++;
        }
        if (isTripleSquared) {
            totalPoints++;
        }
        if (isQuadrupleSquared) {
            totalPoints++;
        }

        boolean isDoubleLineFilled = game.prefs.isSet("DOUBLE_LINE", false);
        boolean isTripleLineFilled = game.prefs.isSet("TRIPLE_LINE", false);
        boolean isQuadraLineFilled = game.prefs.isSet("FOUR_LINES", false);
        boolean isPentaLineFilled = game.prefs.isSet("FIVE_LINES", false);

        if (isDoubleLineFilled) {
            totalPoints++;
        }
        if (isTripleLineFilled) {
            totalPoints++;
        }
        if (isQuadraLineFilled) {
            totalPoints++;
        }
        if (isPentaLineFilled) {
            totalPoints++;
        }

        AchievementItem singleSquareItem = new AchievementItem(game, game.strings.get("single_square"), isSingleSquared);
        // Fixed order: four square items, nine square-count goals, nine easy and nine hard
        // square-score goals, four line items, six line-count goals, then seven easy and seven
        // hard line-score goals. Only this first row gets top padding.
        listTable.add(singleSquareItem).size(width, cellHeight).padTop(root.getHeight() * 0.005f).row();
        AchievementItem doubleSquareItem = new AchievementItem(game, game.strings.get("double_square"), isDoubleSquared);
        listTable.add(doubleSquareItem).size(width, cellHeight).row();
        AchievementItem tripleSquareItem = new AchievementItem(game, game.strings.get("triple_square"), isTripleSquared);
        listTable.add(tripleSquareItem).size(width, cellHeight).row();
        AchievementItem quadrupleSquareItem = new AchievementItem(game, game.strings.get("quadruple_square"), isQuadrupleSquared);
        listTable.add(quadrupleSquareItem).size(width, cellHeight).row();
        // The loop bounds are fixed, so Levels.n_squares needs at least nine entries. The pref key
        // is the goal plus _SQUARES; e.g. a goal of 100 reads 100_SQUARES.
        for (int i = 0; i < 9; ++i) {
            int squares = Levels.n_squares[i];
            String info = game.strings.format("clear_n_squares", squares);
            boolean isAchieved = game.prefs.isSet(squares + "_SQUARES", false);
            // Count goals use the longer constructor, which also gets the running total and the
            // goal, while score goals pass only the flag.
            AchievementItem item = new AchievementItem(game, info, isAchieved, squaresCleared, squares);
            listTable.add(item).size(width, cellHeight).row();
            if (isAchieved) totalPoints++;
            achievementsTotal++;
        }
        for (int i = 0; i < 9; ++i) {
            int points = Levels.scoreGoals[i];
            String info = game.strings.format("got_n_points_in_mode", points, game.strings.get("squares_easy"));
            // The easy and hard loops share Levels.scoreGoals and differ only in the EASY_/HARD_
            // key prefix and the mode label.
            boolean isAchieved = game.prefs.isSet("EASY_" + points, false);
            AchievementItem item = new AchievementItem(game, info, isAchieved);
            listTable.add(item).size(width, cellHeight).row();
            if (isAchieved) totalPoints++;
            achievementsTotal++;
        }
        for (int i = 0; i < 9; ++i) {
            int points = Levels.scoreGoals[i];
            String info = game.strings.format("got_n_points_in_mode", points, game.strings.get("squares_hard"));
            boolean isAchieved = game.prefs.isSet("HARD_" + points, false);
            AchievementItem item = new AchievementItem(game, info, isAchieved);
            listTable.add(item).size(width, cellHeight).row();
            if (isAchieved) totalPoints++;
            achievementsTotal++;
        }
        AchievementItem doubleLineItem = new AchievementItem(game, game.strings.get("double_line"), isDoubleLineFilled);
        listTable.add(doubleLineItem).size(width, cellHeight).row();
        AchievementItem tripleLineItem = new AchievementItem(game, game.strings.get("triple_line"), isTripleLineFilled);
        listTable.add(tripleLineItem).size(width, cellHeight).row();
        AchievementItem quadraLineItem = new AchievementItem(game, game.strings.get("four_lines"), isQuadraLineFilled);
        listTable.add(quadraLineItem).size(width, cellHeight).row();
        AchievementItem pentaLineItem = new AchievementItem(game, game.strings.get("five_lines"), isPentaLineFilled);
        listTable.add(pentaLineItem).size(width, cellHeight).row();
        for (int i = 0; i < 6; ++i) {
            // Levels.n_lines needs at least six entries; the key is the goal plus _LINES.
            int lines = Levels.n_lines[i];
            String info = game.strings.format("clear_n_lines", lines);
            boolean isAchieved = game.prefs.isSet(lines + "_LINES", false);
            AchievementItem item = new AchievementItem(game, info, isAchieved, linesCleared, lines);
            listTable.add(item).size(width, cellHeight).row();
            if (isAchieved) totalPoints++;
            achievementsTotal++;
        }
        for (int i = 0; i < 7; ++i) {
            // Both line-score loops read seven entries of Levels.lineScoreGoals, with keys
            // prefixed LINES_EASY_ or LINES_HARD_.
            int points = Levels.lineScoreGoals[i];
            String info = game.strings.format("got_n_points_in_mode", points, game.strings.get("lines_easy"));
            boolean isAchieved = game.prefs.isSet("LINES_EASY_" + points, false);
            AchievementItem item = new AchievementItem(game, info, isAchieved);
            listTable.add(item).size(width, cellHeight).row();
            if (isAchieved) totalPoints++;
            achievementsTotal++;
        }
        for (int i = 0; i < 7; ++i) {
            int points = Levels.lineScoreGoals[i];
            String info = game.strings.format("got_n_points_in_mode", points, game.strings.get("lines_hard"));
            boolean isAchieved = game.prefs.isSet("LINES_HARD_" + points, false);
            AchievementItem item = new AchievementItem(game, info, isAchieved);
            listTable.add(item).size(width, cellHeight).row();
            if (isAchieved) totalPoints++;
            // After all loops, achievementsTotal is 8 + 9 + 9 + 9 + 6 + 7 + 7 = 55, and that is
            // the m in the summary.
            achievementsTotal++;
        }

        // records and achievement summary in the header
        header.recordsTable.clear();
        // Each best score goes through its own IntCounter(2) with a single add before its value()
        // is shown; the four modes repeat the same pattern.
        IntCounter easyCounter = new IntCounter(2);
        easyCounter.add(game.prefs.getValue("EASY_BEST"), "EASY");
        int easyBest = easyCounter.value();
        IntCounter hardCounter = new IntCounter(2);
        hardCounter.add(game.prefs.getValue("HARD_BEST"), "HARD");
        int hardBest = hardCounter.value();
        IntCounter linesEasyCounter = new IntCounter(2);
        linesEasyCounter.add(game.prefs.getValue("LINES_EASY_BEST"), "LINES_EASY");
        int linesEasyBest = linesEasyCounter.value();
        IntCounter linesHardCounter = new IntCounter(2);
        linesHardCounter.add(game.prefs.getValue("LINES_HARD_BEST"), "LINES_HARD");
        int linesHardBest = linesHardCounter.value();
        // The heading rows span both columns. Each score row puts the mode label on the left and
        // the number, in the digits style, on the right.
        header.recordsTable.add(new Label(game.strings.get("records"), game.assets.skin)).colspan(2);
        header.recordsTable.row().expandX();
        header.recordsTable.add(new Label(game.strings.get("squares_easy") + ": ", game.assets.skin)).left();
        header.recordsTable.add(new Label("" + easyBest, game.assets.skin, "digits")).right();
        header.recordsTable.row();
        header.recordsTable.add(new Label(game.strings.get("squares_hard") + ": ", game.assets.skin)).left();
        header.recordsTable.add(new Label("" + hardBest, game.assets.skin, "digits")).right();
        header.recordsTable.row();
        header.recordsTable.add(new Label(game.strings.get("lines_easy") + ": ", game.assets.skin)).left();
        header.recordsTable.add(new Label("" + linesEasyBest, game.assets.skin, "digits")).right();
        header.recordsTable.row();
        header.recordsTable.add(new Label(game.strings.get("lines_hard") + ": ", game.assets.skin)).left();
        header.recordsTable.add(new Label("" + linesHardBest, game.assets.skin, "digits")).right();
        header.recordsTable.row();
        header.recordsTable.add(new Label(game.strings.get("achievements"), game.assets.skin)).colspan(2).padTop(MainGame.gameWidth * 0.01f);
        header.recordsTable.row();
        // Shows unlocked against total, e.g. 12 of 55 when twelve flags are set.
        header.recordsTable.add(game.strings.format("n_of_m_unlocked", Integer.valueOf(totalPoints), Integer.valueOf(achievementsTotal)), "info-font", "white")
                .colspan(2);

        // Cleared before the slide-in is queued, in the same way animateOut clears before its
        // slide-out.
        header.clearActions();
        scrollPane.clearActions();
        headerImage.clearActions();
        // The header ends with its top at the root's top.
        header.addAction(i4.b_2.h(
                header.getX(),
                root.getHeight() - header.getHeight(), 0.5f, c2.f_2.d));
        // At y 0 the list's top sits panelHeight above the root bottom, which is 1% of the game
        // width under the header's bottom.
        scrollPane.addAction(i4.b_2.h(
                scrollPane.getX(), 0, 0.5f, c2.f_2.d));
        // The image move is chained after e(0.4f) and ends with its top 1.3% of the game width
        // above the root's bottom.
        headerImage.addAction(i4.b_2.l(
                i4.b_2.e(0.4f),
                i4.b_2.h(
                headerImage.getX(),
                -headerImage.getHeight() + MainGame.gameWidth * 0.013f,
                0.5f, c2.f_2.d)));

        stage.v(root);
        // Add order sets draw order: the header goes after the list so it covers the list's
        // overlapping top, and the image goes last, above the list's bottom.
        root.addActor(scrollPane);
        root.addActor(header);
        root.addActor(headerImage);
        ((l1.v_2) c5.x_2.t).p(backHandler);
    }

    /**
     * Top bar 60% of the game width tall. It holds its own header_bg image, the records table that
     * a() refills, and a "<" back button in the top-left corner.
     */
    public final class HeaderBar extends f2.e_2 {
        public final Table recordsTable;

        public HeaderBar() {
            final StatsScreen screen = StatsScreen.this;
            setSize(MainGame.gameWidth, MainGame.gameWidth * 0.6f);
            Actor headerImage = new Image(screen.game.assets.region("header_bg"));
            // The image is taller than the bar by layout.x, the same distance the header starts
            // above the root in a().
            headerImage.setSize(c5.x_2.r.r, getHeight() + screen.game.layout.x);
            headerImage.setPosition(getWidth() / 2 - headerImage.getWidth() / 2, 0);
            recordsTable = new Table(screen.game.assets.skin);
            recordsTable.setSize(getWidth() * 0.94f, getHeight() - MainGame.gameWidth * 0.03f);
            // The table is inset 3% of the bar width on the left and 3% of the game width at the
            // bottom. At 94% width it leaves a matching 3% margin on the right, since the bar is
            // gameWidth wide.
            recordsTable.setPosition(getWidth() * 0.03f, MainGame.gameWidth * 0.03f);
            Actor backButton = new TextButton("<", screen.game.assets.skin, "transparent");
            backButton.setSize(MainGame.gameWidth * 0.12f, MainGame.gameWidth * 0.12f);
            // y is the bar's top minus the button height, which puts the button in the top-left
            // corner.
            backButton.setPosition(0, getTop() - backButton.getHeight());
            backButton.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    ((l1.v_2) c5.x_2.t).p(null);
                    screen.game.sound.play(1);
                    animateOut(StatsScreen.this, new ReturnToMenu(StatsScreen.this));
                }
            });
            // The image is added first so the table and button draw over it.
            addActor(headerImage);
            addActor(recordsTable);
            addActor(backButton);
        }
    }

}
