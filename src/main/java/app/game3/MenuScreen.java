/*
 * Builds and animates the main menu: the constructor creates every label and button once, with
 * listeners that pick a difficulty or open achievements, and show adds them to the content group
 * again, places them outside the visible area and queues the actions that bring them in.
 * transitionOut reverses this, sending the header up, the buttons off the left edge and the bottom
 * bar down, and attaches the next screen's task to content so it follows the other actions. The
 * back-key handler removes popup when it is set and only otherwise posts to the application.
 */
package app.game3;

import app.game.GameScreen;
import app.game2.Difficulty;
import app.game2.MenuBar;
import app.game2.MoreGamesDialog;
import c5.x_2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import l1.v_2;

public final class MenuScreen extends BaseScreen {
    public final f2.e_2 content;

    public final Label squaresTitle;
    public final Label linesTitle;
    public final Label separatorLabel;

    public final TextButton squaresEasyButton;
    public final TextButton squaresHardButton;
    public final TextButton linesEasyButton;
    public final TextButton linesHardButton;
    public final TextButton achievementsButton;
    public final HeaderGroup header;
    public final MenuBar bottomBar;
    public final g1.g_2 backHandler;
    /**
     * Public and mutable; the back handler removes it and nulls it, so one back press closes it
     * instead of leaving the menu.
     */
    public f2.b_2 popup;

    public MenuScreen() {

        content = new f2.e_2();
        // Content bounds come from the layout fields as they stand; every later position is a
        // fraction of the resulting width and height.
        content.setPosition(game.layout.width, game.layout.y);
        content.setSize(game.layout.originX, game.layout.originY);
        String dash = "----- ";
        squaresTitle = new Label(dash + game.strings.get("squares_cap") + " -----", game.assets.skin, "info-font", "button");
        squaresTitle.setWidth(content.getWidth());
        squaresTitle.setAlignment(1);
        // Each title sits above its pair of buttons: with content height 800, the squares title is
        // at 540 over buttons at 448 and 368, the lines title at 348 over 256 and 176, and the
        // separator at 168.8 over achievements at 80.
        squaresTitle.setPosition(0f, content.getHeight() * 0.675f);

        linesTitle = new Label(dash + game.strings.get("lines_cap") + " -----", game.assets.skin, "info-font", "button");
        linesTitle.setWidth(content.getWidth());
        linesTitle.setAlignment(1);
        linesTitle.setPosition(0f, content.getHeight() * 0.435f);

        separatorLabel = new Label("-------------", game.assets.skin, "info-font", "button");
        separatorLabel.setWidth(content.getWidth());
        separatorLabel.setAlignment(1);
        separatorLabel.setPosition(0f, content.getHeight() * 0.211f);

        squaresEasyButton = new TextButton(game.strings.get("easy_cap"), game.assets.skin);
        squaresEasyButton.addListener(new h2.d_2() {
            // Passes null where show passes backHandler, and sets the difficulty before
            // transitionOut, so it is already in place when startGame runs at the end of the exit
            // animation.
            @Override public final void a() {
                ((v_2) x_2.t).p(null);
                game.sound.play(1);
                game.difficulty = Difficulty.EASY;
                transitionOut(MenuScreen.this, () -> game.startGame());
            }
        });
        // All five buttons are spanSize by cellSize, and show centres them using spanSize as their
        // width, so changing one size means changing the other.
        squaresEasyButton.setSize(game.spanSize, game.cellSize);
        squaresHardButton = new TextButton(game.strings.get("hard_cap"), game.assets.skin);
        squaresHardButton.addListener(new h2.d_2() {
            @Override public final void a() {
                ((v_2) x_2.t).p(null);
                game.sound.play(1);
                game.difficulty = Difficulty.HARD;
                transitionOut(MenuScreen.this, () -> game.startGame());
            }
        });
        squaresHardButton.setSize(game.spanSize, game.cellSize);
        linesEasyButton = new TextButton(game.strings.get("easy_cap"), game.assets.skin);
        // The lines buttons differ from the squares ones only in the Difficulty value they store.
        linesEasyButton.addListener(new h2.d_2() {
            @Override public final void a() {
                ((v_2) x_2.t).p(null);
                game.sound.play(1);
                game.difficulty = Difficulty.LINES_EASY;
                transitionOut(MenuScreen.this, () -> game.startGame());
            }
        });
        linesEasyButton.setSize(game.spanSize, game.cellSize);
        linesHardButton = new TextButton(game.strings.get("hard_cap"), game.assets.skin);
        linesHardButton.addListener(new h2.d_2() {
            @Override public final void a() {
                ((v_2) x_2.t).p(null);
                game.sound.play(1);
                game.difficulty = Difficulty.LINES_HARD;
                transitionOut(MenuScreen.this, () -> game.startGame());
            }
        });
        linesHardButton.setSize(game.spanSize, game.cellSize);
        achievementsButton = new TextButton(game.strings.get("achievements_cap"), game.assets.skin);
        achievementsButton.addListener(new h2.d_2() {
            // Unlike the four difficulty buttons, this leaves game.difficulty unchanged and ends
            // with an OpenAchievementsTask instead of startGame.
            @Override public final void a() {
                ((v_2) x_2.t).p(null);
                game.sound.play(1);
                transitionOut(MenuScreen.this, new OpenAchievementsTask(game));
            }
        });
        achievementsButton.setSize(game.spanSize, game.cellSize);
        header = new HeaderGroup();
        bottomBar = new MenuBar();
        // The handler returns true for every keycode, including keys other than the two checked.
        backHandler = new g1.g_2(stage, new g1.f_2() {
            @Override public final boolean r(int keycode) {
                // 111 and 4 are the escape and back keys
                if(keycode == 111 || keycode == 4) {
                    // A set popup takes precedence: the first back press only removes it and
                    // clears the field, and the next one, with popup null, reaches the post below.
                    if(popup != null) {
                        popup.remove();
                        popup = null;
                    } else {
                        l1.c_2 application = x_2.q;
                        application.v.post(new l1.b_2(application));
                    }
                }
                return true;
            }
        });
    }

    @Override
    public final void show() {
        super.show();
        ((v_2) x_2.t).p(backHandler);
        // init layout
        content.clear();
        float startHeaderX = (content.getWidth() - header.getWidth()) / 2f;
        // The header starts above the top of content by layout.x, the same Y that transitionOut
        // sends it back to, and its action moves it down until its top meets the content top.
        float startHeaderY = content.getHeight() + GameScreen.getInstance().layout.x;
        header.setPosition(startHeaderX,
                startHeaderY);
        // Buttons start to the right of content by layout.height at the same heights their actions
        // below target, so only X changes as they enter; the fractions here and in those actions
        // must stay equal.
        squaresEasyButton.setPosition(content.getWidth() + GameScreen.getInstance().layout.height, content.getHeight() * .56f);
        squaresHardButton.setPosition(content.getWidth() + GameScreen.getInstance().layout.height, content.getHeight() * .46f);
        linesEasyButton.setPosition(content.getWidth() + GameScreen.getInstance().layout.height, content.getHeight() * .32f);
        linesHardButton.setPosition(content.getWidth() + GameScreen.getInstance().layout.height, content.getHeight() * .22f);
        achievementsButton.setPosition(content.getWidth() + GameScreen.getInstance().layout.height, content.getHeight() * .1f);
        this.bottomBar.setPosition(0, 0);
        if (bottomBar.settingsPanel != null) {
            // The settings panel is optional; rebuildTable runs only when the bar has one.
            bottomBar.settingsPanel.rebuildTable();
        }
        // add them all to the content group
        content.addActor(header);
        content.addActor(squaresEasyButton);
        content.addActor(squaresHardButton);
        content.addActor(linesEasyButton);
        content.addActor(linesHardButton);
        content.addActor(achievementsButton);
        content.addActor(squaresTitle);
        content.addActor(linesTitle);
        content.addActor(separatorLabel);
        content.addActor(bottomBar);
        stage.v(content);
        x_2.r.w();
        // start animation
        float headerX = (content.getWidth() - header.getWidth()) / 2f;
        float headerStartY = content.getHeight();
        float headerEndY = headerStartY - header.getHeight();
        float buttonWidth = game.spanSize;
        // Final centered X for buttons
        float centerX = (content.getWidth() - buttonWidth) / 2f;
        c2.f_2.m_2 moveInterpolation = c2.f_2.d;

        // Labels begin fully transparent; their actions below take alpha to 1.
        squaresTitle.setColor(1, 1, 1, 0);
        linesTitle.setColor(1, 1, 1, 0);
        separatorLabel.setColor(1, 1, 1, 0);
        header.addAction(i4.b_2.h(headerX, headerEndY, 0.5f, moveInterpolation));
        float buttonsCenterX = centerX;
        squaresEasyButton.addAction(i4.b_2.h(buttonsCenterX, content.getHeight() * .56f, 0.5f, moveInterpolation));
        // Each later button's action is wrapped with a first value 0.05 larger than the previous
        // one, up to 0.2 for achievements, while every movement lasts 0.5.
        squaresHardButton.addAction(i4.b_2.l(
                i4.b_2.e(0.05f),
                i4.b_2.h(buttonsCenterX, content.getHeight() * .46f, 0.5f, moveInterpolation)
        ));
        linesEasyButton.addAction(i4.b_2.l(
                i4.b_2.e(0.1f),
                i4.b_2.h(buttonsCenterX, content.getHeight() * .32f, 0.5f, moveInterpolation)
        ));
        linesHardButton.addAction(i4.b_2.l(
                i4.b_2.e(0.15f),
                i4.b_2.h(buttonsCenterX, content.getHeight() * .22f, 0.5f, moveInterpolation)
        ));
        achievementsButton.addAction(i4.b_2.l(
                i4.b_2.e(0.2f),
                i4.b_2.h(buttonsCenterX, content.getHeight() * .1f, 0.5f, moveInterpolation)
        ));
        float titeFadeDelay = 0.5f; // Appear after buttons start moving
        float titeFadeDuration = 0.5f;
        // The title values 0.5, 0.6 and 0.7 rise in 0.1 steps from top to bottom, matching the
        // order the labels sit on screen.
        squaresTitle.addAction(i4.b_2.l(i4.b_2.e(titeFadeDelay), i4.b_2.c(1f, titeFadeDuration, moveInterpolation)));
        linesTitle.addAction(i4.b_2.l(
                i4.b_2.e(0.6f),
                i4.b_2.c(1f, titeFadeDuration, moveInterpolation)
        ));
        separatorLabel.addAction(i4.b_2.l(
                i4.b_2.e(0.7f),
                i4.b_2.c(1f, titeFadeDuration, moveInterpolation)
        ));
        // Bottom buttons start below the bar, a full button size plus layout.y under Y 0, and move
        // to the bar's vertical centre; with bar height 100 and buttonSize 60 that is 50 - 30 =
        // 20.
        float finalButtonY = -this.bottomBar.buttonSize - this.bottomBar.game.layout.y;
        float buttonY = this.bottomBar.getHeight() / 2f - this.bottomBar.buttonSize / 2f;
        this.bottomBar.cartButton.setY(finalButtonY);
        this.bottomBar.leaderboardButton.setY(finalButtonY);
        this.bottomBar.soundButton.setY(finalButtonY);
        this.bottomBar.themeButton.setY(finalButtonY);
        this.bottomBar.settingsButton.setY(finalButtonY);
        c2.f_2.o_2 decelerateInterpolation = c2.f_2.f;
        // X is read from each button so only Y changes; durations 0.4, 0.5, 0.6, 0.5, 0.4 make
        // soundButton in the middle the slowest and the two outer buttons the fastest.
        this.bottomBar.cartButton.addAction(i4.b_2.h(this.bottomBar.cartButton.getX(), buttonY, 0.4f, decelerateInterpolation));
        this.bottomBar.leaderboardButton.addAction(i4.b_2.h(this.bottomBar.leaderboardButton.getX(), buttonY, 0.5f, decelerateInterpolation));
        this.bottomBar.soundButton.addAction(i4.b_2.h(this.bottomBar.soundButton.getX(), buttonY, 0.6f, decelerateInterpolation));
        this.bottomBar.themeButton.addAction(i4.b_2.h(this.bottomBar.themeButton.getX(), buttonY, 0.5f, decelerateInterpolation));
        this.bottomBar.settingsButton.addAction(i4.b_2.h(this.bottomBar.settingsButton.getX(), buttonY, 0.4f, decelerateInterpolation));
    }

    /**
     * Static, so the menu is passed in; the listeners pass MenuScreen.this.
     */
    public static void transitionOut(final MenuScreen menu, final Runnable endTask) {
        x_2.r.w();
        // Running actions are cleared first so the entry animation from show cannot keep moving an
        // actor while it leaves.
        menu.header.clearActions();
        menu.squaresEasyButton.clearActions();
        menu.squaresHardButton.clearActions();
        menu.linesEasyButton.clearActions();
        menu.linesHardButton.clearActions();
        menu.achievementsButton.clearActions();
        menu.squaresTitle.clearActions();
        menu.linesTitle.clearActions();
        menu.separatorLabel.clearActions();
        menu.header.addAction(i4.b_2.h(menu.header.getX(),
                menu.content.getHeight() + GameScreen.getInstance().layout.x,
                0.5f, c2.f_2.c));
        // Buttons leave past the left edge by their own width plus layout.width, keeping their
        // current Y, with the same 0.05 steps between buttons as on entry.
        menu.squaresEasyButton.addAction(i4.b_2.h(-menu.squaresEasyButton.getWidth() - GameScreen.getInstance().layout.width,
                menu.squaresEasyButton.getY(), 0.5f, c2.f_2.c));
        menu.squaresHardButton.addAction(
                i4.b_2.l(i4.b_2.e(0.05f),
                        i4.b_2.h(-menu.squaresHardButton.getWidth() - GameScreen.getInstance().layout.width,
                                menu.squaresHardButton.getY(), 0.5f, c2.f_2.c)
                )
        );
        menu.linesEasyButton.addAction(
                i4.b_2.l(i4.b_2.e(0.1f),
                        i4.b_2.h(-menu.linesEasyButton.getWidth() - GameScreen.getInstance().layout.width,
                                menu.linesEasyButton.getY(), 0.5f, c2.f_2.c)
                )
        );
        menu.linesHardButton.addAction(
                i4.b_2.l(i4.b_2.e(0.15f),
                        i4.b_2.h(-menu.linesHardButton.getWidth() - GameScreen.getInstance().layout.width,
                                menu.linesHardButton.getY(), 0.5f, c2.f_2.c)
                )
        );
        menu.achievementsButton.addAction(
                i4.b_2.l(i4.b_2.e(0.2f),
                        i4.b_2.h(-menu.achievementsButton.getWidth() - GameScreen.getInstance().layout.width,
                                menu.achievementsButton.getY(), 0.5f, c2.f_2.c)
                )
        );
        menu.squaresTitle.addAction(i4.b_2.f());
        menu.linesTitle.addAction(i4.b_2.f());
        menu.separatorLabel.addAction(i4.b_2.f());
        // The same off-screen Y the bar buttons start from in show; here all five share one 0.3
        // duration and one interpolation instead of the varied durations of the entry.
        float finalButtonY = -menu.bottomBar.buttonSize - menu.bottomBar.game.layout.y;
        menu.bottomBar.cartButton.clearActions();
        menu.bottomBar.leaderboardButton.clearActions();
        menu.bottomBar.soundButton.clearActions();
        menu.bottomBar.themeButton.clearActions();
        menu.bottomBar.settingsButton.clearActions();
        c2.f_2.n interpolation = c2.f_2.e;
        float duration = 0.3f;
        menu.bottomBar.cartButton.addAction(i4.b_2.h(
                menu.bottomBar.cartButton.getX(), finalButtonY, duration, interpolation));
        menu.bottomBar.leaderboardButton.addAction(i4.b_2.h(
                menu.bottomBar.leaderboardButton.getX(), finalButtonY, duration, interpolation));
        menu.bottomBar.soundButton.addAction(i4.b_2.h(
                menu.bottomBar.soundButton.getX(), finalButtonY, duration, interpolation));
        menu.bottomBar.themeButton.addAction(i4.b_2.h(
                menu.bottomBar.themeButton.getX(), finalButtonY, duration, interpolation));
        menu.bottomBar.settingsButton.addAction(i4.b_2.h(
                menu.bottomBar.settingsButton.getX(), finalButtonY, duration, interpolation));
        // endTask is wrapped after 0.8, more than the 0.2 + 0.5 = 0.7 of the last button and the
        // 0.3 of the bar, so the next screen comes after the exit animation.
        menu.content.addAction(
                i4.b_2.l(i4.b_2.e(0.8f), i4.b_2.j(endTask))
        );
    }

    /**
     * Inner class so it can reach the outer screen's game assets and strings; its height is 0.52
     * of gameWidth, 249.6 for a width of 480.
     */
    public final class HeaderGroup extends f2.e_2 {
        public HeaderGroup() {
            setSize(GameScreen.gameWidth, GameScreen.gameWidth * .52f);
            p1.e_2 headerBg = game.assets.getDrawable("header_bg");
            Image bg = new Image(headerBg);
            // The background is taller than the group by layout.x, the same distance the header
            // starts above content, and is centred on whatever width it is given.
            bg.setSize(x_2.r.r, getHeight() + GameScreen.getInstance().layout.x);
            bg.setPosition(getWidth() / 2 - bg.getWidth() / 2, 0);
            Image logo = new Image(game.assets.atlas.c(
                    "logo"));
            // The logo is a square 0.3 of gameWidth wide at 0.19 of it; with gameWidth 480 it is
            // 144 by 144 at Y 91.2, above the title at 19.2.
            logo.setSize(GameScreen.gameWidth * .3f, GameScreen.gameWidth * .3f);
            logo.setPosition(getWidth() / 2 - logo.getWidth() /2, GameScreen.gameWidth * .19f);
            Label title = new Label(game.strings.get("game"), game.assets.skin, "logo");
            title.setPosition(0, GameScreen.gameWidth * .04f);
            title.setWidth(getWidth());
            title.setAlignment(1);
            final float moreGamesSize = GameScreen.gameWidth * .118f;
            ImageButton moreGamesImg = new ImageButton(game.assets.skin, "more_games");
            moreGamesImg.setSize(moreGamesSize, moreGamesSize);
            // Pins the more-games button to the group's top-left corner.
            moreGamesImg.setPosition(0, getHeight() - moreGamesImg.getHeight());
            moreGamesImg.addListener(new h2.e_2() {
                // Creates a new MoreGamesDialog on every click; this code does not assign it to
                // popup.
                @Override public final void clicked(f2.g_2 event, float x, float y) {
                    game.sound.play(1);
                    new MoreGamesDialog().show();
                }
            });
            addActor(bg);
            addActor(logo);
            addActor(moreGamesImg);
            addActor(title);
        }
    }
}
