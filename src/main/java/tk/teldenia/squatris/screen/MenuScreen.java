/*
 * Builds the game's main menu as one scene2d group sized to the game's content bounds, holding a
 * header, five text buttons for the four game modes and achievements, section labels and a footer
 * row of icon buttons. Each show() puts every actor at an offscreen start and runs startAnimation,
 * which slides them in using the shared tween manager that render advances. Choosing a mode,
 * achievements or more games first disables input, then runs goneAnimation to slide everything
 * out, and only that timeline's callback switches screens. The header's layout reads the outer
 * root, so root must exist before the header is built.
 */
package tk.teldenia.squatris.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.domain.InfoMenu;
import tk.teldenia.squatris.util.GameSound;
import tk.teldenia.squatris.util.IOSGameCenterDialog;
import tk.teldenia.squatris.util.PurchaseDialog;
import tk.teldenia.squatris.util.accessors.ActorAccessor;

public class MenuScreen extends BaseScreen {

    /**
     * Parent of every menu actor, placed at the content bounds so children use coordinates
     * relative to the content area; the header and footer math uses root.getY and root.getTop to
     * reach past these bounds to the real screen edges.
     */
    public final Group root;
    /**
     * Shared through game.getTweenManager(); startAnimation and goneAnimation call killAll on it,
     * which stops every tween it holds, not only this screen's.
     */
    public final TweenManager tweenManager;
    /**
     * Installed in show(); the stage gets events first, and the key adapter behind it sees only
     * what the stage leaves unhandled.
     */
    public final InputProcessor ip;
    public final MenuFooter footer;
    public final MenuHeader header;
    public final Label squaresLabel, linesLabel, dashesLabel;
    public final TextButton squareEasyButton, squareHardButton, linesEasyButton, linesHardButton, achievementsButton;

    /**
     * Window that Escape or Back closes first; while it is null, those keys exit the game instead.
     */
    public Actor dialogWindow;

    public MenuScreen(Squatris game) {
        super(game);

        root = new Group();
        tweenManager = game.getTweenManager();

        ip = new InputMultiplexer(stage,
                new InputAdapter() {
                    @Override
                    public boolean keyDown(int keycode) {
                        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                            if (dialogWindow != null) {
                                dialogWindow.remove();
                                dialogWindow = null;
                            } else {
                                game.exit();
                            }
                        }

                        // Reports every key as handled, including keys other than Escape and Back.
                        return true;
                    }
                }
        );

        root.setPosition(game.getContentBounds().x, game.getContentBounds().y);
        root.setSize(game.getContentBounds().width, game.getContentBounds().height);

        // Section titles come from localized bundle strings; their y fractions sit just above the
        // matching button rows placed in show(): squares buttons at 0.56 and 0.46 of root height,
        // lines buttons at 0.32 and 0.22.
        squaresLabel = new Label("----- " + game.getBundle().get("squares_cap") + " -----", game.getAssetsManager().getSkin(), "info-font", "button");
        squaresLabel.setWidth(root.getWidth());
        squaresLabel.setAlignment(Align.center);
        squaresLabel.setPosition(0, root.getHeight() * 0.675f);

        linesLabel = new Label("----- " + game.getBundle().get("lines_cap") + " -----", game.getAssetsManager().getSkin(), "info-font", "button");
        linesLabel.setWidth(root.getWidth());
        linesLabel.setAlignment(Align.center);
        linesLabel.setPosition(0, root.getHeight() * 0.435f);

        // Plain dashes above the achievements button, which sits at 0.1 of root height.
        dashesLabel = new Label("-------------", game.getAssetsManager().getSkin(), "info-font", "button");
        dashesLabel.setWidth(root.getWidth());
        dashesLabel.setAlignment(Align.center);
        dashesLabel.setPosition(0, root.getHeight() * 0.211f);

        squareEasyButton = new TextButton(game.getBundle().get("easy_cap"), game.getAssetsManager().getSkin());
        squareEasyButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Input is cut off first so a second tap cannot start another transition
                        // while the exit tween runs; show() installs ip again when this screen is
                        // shown again.
                        Gdx.input.setInputProcessor(null);
                        MenuScreen.this.game.sound().play(GameSound.CLICK);
                        // The mode is stored before the animation starts, so it is already set
                        // when showGameScreen runs from the callback.
                        MenuScreen.this.game.setGameMode(GameMode.EASY);

                        goneAnimation(new TweenCallback() {
                            public void onEvent(int type, BaseTween<?> source) {
                                MenuScreen.this.game.showGameScreen();
                            }
                        });
                    }
                }
        );
        squareEasyButton.setSize(game.getButtonWidth(), game.getButtonHeight());

        squareHardButton = new TextButton(game.getBundle().get("hard_cap"), game.getAssetsManager().getSkin());
        squareHardButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.input.setInputProcessor(null);
                        MenuScreen.this.game.sound().play(GameSound.CLICK);
                        MenuScreen.this.game.setGameMode(GameMode.HARD);

                        goneAnimation(new TweenCallback() {
                            public void onEvent(int type, BaseTween<?> source) {
                                MenuScreen.this.game.showGameScreen();
                            }
                        });
                    }
                }
        );
        squareHardButton.setSize(game.getButtonWidth(), game.getButtonHeight());

        // The lines buttons repeat the squares pair, differing only in LINES_EASY and LINES_HARD.
        linesEasyButton = new TextButton(game.getBundle().get("easy_cap"), game.getAssetsManager().getSkin());
        linesEasyButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.input.setInputProcessor(null);
                        MenuScreen.this.game.sound().play(GameSound.CLICK);
                        MenuScreen.this.game.setGameMode(GameMode.LINES_EASY);

                        goneAnimation(new TweenCallback() {
                            public void onEvent(int type, BaseTween<?> source) {
                                MenuScreen.this.game.showGameScreen();
                            }
                        });
                    }
                }
        );
        linesEasyButton.setSize(game.getButtonWidth(), game.getButtonHeight());

        linesHardButton = new TextButton(game.getBundle().get("hard_cap"), game.getAssetsManager().getSkin());
        linesHardButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.input.setInputProcessor(null);
                        MenuScreen.this.game.sound().play(GameSound.CLICK);
                        MenuScreen.this.game.setGameMode(GameMode.LINES_HARD);

                        goneAnimation(new TweenCallback() {
                            public void onEvent(int type, BaseTween<?> source) {
                                MenuScreen.this.game.showGameScreen();
                            }
                        });
                    }
                }
        );
        linesHardButton.setSize(game.getButtonWidth(), game.getButtonHeight());

        achievementsButton = new TextButton(game.getBundle().get("achievements_cap"), game.getAssetsManager().getSkin());
        achievementsButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // No game mode is set here; only the screen reached at the end differs.
                        Gdx.input.setInputProcessor(null);
                        MenuScreen.this.game.sound().play(GameSound.CLICK);

                        goneAnimation(new TweenCallback() {
                            public void onEvent(int type, BaseTween<?> source) {
                                // Switches screens only on the timeline's COMPLETE event.
                                if (type == TweenCallback.COMPLETE)
                                    MenuScreen.this.game.showAchievementsScreen();
                            }
                        });
                    }
                }
        );
        achievementsButton.setSize(game.getButtonWidth(), game.getButtonHeight());

        header = new MenuHeader();
        // Header width is the whole screen width, and its height spans from 0.7 of root height up
        // to the screen top. For a root 800 high at y 40 on an 880-high screen, root top is 840,
        // so height = 240 + 880 − 840 = 280.
        header.setSize(Gdx.graphics.getWidth(), root.getHeight() * 0.3f + Gdx.graphics.getHeight() - root.getTop());

        footer = new MenuFooter();
        // Footer height is 70% of a button height. setSize triggers sizeChanged, which derives
        // buttonSize and lays out the icons, so the footer's buttons must already be built at this
        // point.
        footer.setSize(root.getWidth(), game.getButtonHeight() * 0.7f);
    }

    /**
     * Exit transition as one parallel timeline. Mode buttons slide past the left edge 0.05 s
     * apart, the header rises offscreen, the labels fade, and footer icons drop below the screen
     * 0.1 s apart. The callback runs when the timeline ends at 0.7 s, which is when achievements
     * (0.2 s delay + 0.5 s) and moreGames (0.4 s + 0.3 s) finish.
     */
    public final void goneAnimation(TweenCallback callback) {
        // Render continuously while the tweens run
        Gdx.graphics.setContinuousRendering(true);
        Gdx.graphics.requestRendering();

        // Stops a still-running entrance timeline, so two timelines never drive the same actors at
        // once.
        tweenManager.killAll();

        // Tween type 1 moves an actor to (x, y), type 5 fades its alpha
        Timeline timeline = Timeline.createParallel();
        // Target y is root height plus the gap above root, which is the screen top in root
        // coordinates. The header ends just above the visible area, at 840 in the example above.
        timeline.push(Tween.to(header, ActorAccessor.POSITION, 0.5f).target(header.getX(), root.getHeight() + Gdx.graphics.getHeight() - root.getTop()).ease(Cubic.IN));
        // Target x puts the button's right edge 20% of root width to the left of root's left edge;
        // y is left unchanged.
        timeline.push(Tween.to(squareEasyButton, ActorAccessor.POSITION, 0.5f).target(-squareEasyButton.getWidth() - root.getWidth() * 0.2f, squareEasyButton.getY()).ease(Cubic.IN));
        timeline.push(Tween.to(squareHardButton, ActorAccessor.POSITION, 0.5f).target(-squareHardButton.getWidth() - root.getWidth() * 0.2f, squareHardButton.getY()).ease(Cubic.IN).delay(0.05f));
        timeline.push(Tween.to(linesEasyButton, ActorAccessor.POSITION, 0.5f).target(-linesEasyButton.getWidth() - root.getWidth() * 0.2f, linesEasyButton.getY()).ease(Cubic.IN).delay(0.1f));
        timeline.push(Tween.to(linesHardButton, ActorAccessor.POSITION, 0.5f).target(-linesHardButton.getWidth() - root.getWidth() * 0.2f, linesHardButton.getY()).ease(Cubic.IN).delay(0.15f));
        timeline.push(Tween.to(achievementsButton, ActorAccessor.POSITION, 0.5f).target(-achievementsButton.getWidth() - root.getWidth() * 0.2f, achievementsButton.getY()).ease(Cubic.IN).delay(0.2f));

        timeline.push(Tween.to(squaresLabel, ActorAccessor.ALPHA, 0.5f).target(0).ease(Back.OUT));
        timeline.push(Tween.to(linesLabel, ActorAccessor.ALPHA, 0.5f).target(0).ease(Back.OUT));
        timeline.push(Tween.to(dashesLabel, ActorAccessor.ALPHA, 0.5f).target(0).ease(Back.OUT));

        // In footer coordinates, y = −buttonSize − root.getY() puts an icon's top at the screen
        // bottom, because the footer sits at root's origin and root is root.getY() above the
        // screen edge.
        timeline.push(Tween.to(footer.cart, ActorAccessor.POSITION, 0.3f).target(footer.cart.getX(), -footer.buttonSize - root.getY()).ease(Back.IN));
        timeline.push(Tween.to(footer.leaderboards, ActorAccessor.POSITION, 0.3f).target(footer.leaderboards.getX(), -footer.buttonSize - root.getY()).ease(Back.IN).delay(0.1f));
        timeline.push(Tween.to(footer.sound, ActorAccessor.POSITION, 0.3f).target(footer.sound.getX(), -footer.buttonSize - root.getY()).ease(Back.IN).delay(0.2f));
        timeline.push(Tween.to(footer.light, ActorAccessor.POSITION, 0.3f).target(footer.light.getX(), -footer.buttonSize - root.getY()).ease(Back.IN).delay(0.3f));
        timeline.push(Tween.to(footer.moreGames, ActorAccessor.POSITION, 0.3f).target(footer.moreGames.getX(), -footer.buttonSize - root.getY()).ease(Back.IN).delay(0.4f));

        // The screen switch is left to the caller's callback, which runs from tweenManager.update
        // in render.
        timeline.setCallback(callback);
        timeline.start(tweenManager);
    }

    /**
     * Drops the cart icon and re-centers the remaining footer icons.
     */
    public void hideCart() {
        footer.removeCart();
    }

    @Override
    public void render(float delta) {
        // Delta is capped at 0.033 s so that after a pause or a slow frame the tweens advance by
        // at most about one 30 fps frame instead of jumping. For example, a 0.25 s delta moves
        // them only 0.033 s.
        tweenManager.update(Math.min(delta, 0.033f));

        super.render(delta);
    }

    @Override
    public void show() {
        super.show();

        // Restores the input that the mode, achievements and more-games buttons set to null before
        // leaving.
        Gdx.input.setInputProcessor(ip);

        // Empties root so the children can be re-added below in a fixed order, which is their draw
        // order: header at the back, footer in front.
        root.clear();

        // Every actor starts offscreen. The header sits just above the screen top, and the buttons
        // sit at 1.2 × root width, past the right edge, at the same heights they will end at.
        // Footer icons are moved below the screen by startAnimation.
        header.setPosition((root.getWidth() - header.getWidth()) / 2, root.getHeight() + Gdx.graphics.getHeight() - root.getTop());
        squareEasyButton.setPosition(root.getWidth() * 1.2f, root.getHeight() * 0.56f);
        squareHardButton.setPosition(root.getWidth() * 1.2f, root.getHeight() * 0.46f);
        linesEasyButton.setPosition(root.getWidth() * 1.2f, root.getHeight() * 0.32f);
        linesHardButton.setPosition(root.getWidth() * 1.2f, root.getHeight() * 0.22f);
        achievementsButton.setPosition(root.getWidth() * 1.2f, root.getHeight() * 0.1f);
        footer.setPosition(0, 0);

        // Decides whether the ads-config button is in the header before the header is added and
        // animated.
        updateAdsConfigButton();

        root.addActor(header);
        root.addActor(squareEasyButton);
        root.addActor(squareHardButton);
        root.addActor(linesEasyButton);
        root.addActor(linesHardButton);
        root.addActor(achievementsButton);
        root.addActor(squaresLabel);
        root.addActor(linesLabel);
        root.addActor(dashesLabel);
        root.addActor(footer);

        // Root is added to the stage on every show; addActor takes it from any earlier parent
        // first.
        stage.addActor(root);

        startAnimation();
    }

    /**
     * Entrance transition as a sequence: instant sets first, a 0.1 s pause, then one parallel
     * block. Footer icons snap below the screen and buttons slide to the centered x at their rows.
     * Labels fade in after a 0.5 s delay, once the buttons have mostly arrived, and footer icons
     * rise over 0.4 s to 0.8 s so they land one after another.
     */
    public final void startAnimation() {
        // Labels start fully transparent with white RGB, so only alpha needs tweening.
        squaresLabel.setColor(1, 1, 1, 0);
        linesLabel.setColor(1, 1, 1, 0);
        dashesLabel.setColor(1, 1, 1, 0);

        tweenManager.killAll();

        Timeline timeline = Timeline.createSequence();
        timeline.push(Tween.set(footer.cart, ActorAccessor.POSITION).target(footer.cart.getX(), -footer.buttonSize - root.getY()));
        timeline.push(Tween.set(footer.leaderboards, ActorAccessor.POSITION).target(footer.leaderboards.getX(), -footer.buttonSize - root.getY()));
        timeline.push(Tween.set(footer.light, ActorAccessor.POSITION).target(footer.light.getX(), -footer.buttonSize - root.getY()));
        timeline.push(Tween.set(footer.sound, ActorAccessor.POSITION).target(footer.sound.getX(), -footer.buttonSize - root.getY()));
        timeline.push(Tween.set(footer.moreGames, ActorAccessor.POSITION).target(footer.moreGames.getX(), -footer.buttonSize - root.getY()));
        timeline.pushPause(0.1f);
        timeline.beginParallel();
        // At 0.70 of root height the header's top meets the screen top, since its height is 0.3 of
        // root plus the gap above root.
        timeline.push(Tween.to(header, ActorAccessor.POSITION, 0.5f).target(header.getX(), root.getHeight() * 0.70f).ease(Cubic.OUT));
        // Centered x: for a root width of 480 and a button width of 300, this is 90.
        timeline.push(Tween.to(squareEasyButton, ActorAccessor.POSITION, 0.5f).target((root.getWidth() - game.getButtonWidth()) / 2, root.getHeight() * 0.56f).ease(Cubic.OUT));
        timeline.push(Tween.to(squareHardButton, ActorAccessor.POSITION, 0.5f).target((root.getWidth() - game.getButtonWidth()) / 2, root.getHeight() * 0.46f).ease(Cubic.OUT).delay(0.05f));
        timeline.push(Tween.to(linesEasyButton, ActorAccessor.POSITION, 0.5f).target((root.getWidth() - game.getButtonWidth()) / 2, root.getHeight() * 0.32f).ease(Cubic.OUT).delay(0.1f));
        timeline.push(Tween.to(linesHardButton, ActorAccessor.POSITION, 0.5f).target((root.getWidth() - game.getButtonWidth()) / 2, root.getHeight() * 0.22f).ease(Cubic.OUT).delay(0.15f));
        timeline.push(Tween.to(achievementsButton, ActorAccessor.POSITION, 0.5f).target((root.getWidth() - game.getButtonWidth()) / 2, root.getHeight() * 0.1f).ease(Cubic.OUT).delay(0.2f));

        timeline.push(Tween.to(squaresLabel, ActorAccessor.ALPHA, 0.5f).target(1).ease(Back.OUT).delay(0.5f));
        timeline.push(Tween.to(linesLabel, ActorAccessor.ALPHA, 0.5f).target(1).ease(Back.OUT).delay(0.5f));
        timeline.push(Tween.to(dashesLabel, ActorAccessor.ALPHA, 0.5f).target(1).ease(Back.OUT).delay(0.5f));

        // Back.OUT overshoots, then settles each icon at y 0.
        timeline.push(Tween.to(footer.cart, ActorAccessor.POSITION, 0.4f).target(footer.cart.getX(), 0).ease(Back.OUT));
        timeline.push(Tween.to(footer.leaderboards, ActorAccessor.POSITION, 0.5f).target(footer.leaderboards.getX(), 0).ease(Back.OUT));
        timeline.push(Tween.to(footer.sound, ActorAccessor.POSITION, 0.6f).target(footer.sound.getX(), 0).ease(Back.OUT));
        timeline.push(Tween.to(footer.light, ActorAccessor.POSITION, 0.7f).target(footer.light.getX(), 0).ease(Back.OUT));
        timeline.push(Tween.to(footer.moreGames, ActorAccessor.POSITION, 0.8f).target(footer.moreGames.getX(), 0).ease(Back.OUT));

        timeline.end();
        // Once the entrance ends, continuous rendering is switched off; goneAnimation switches it
        // back on for the exit.
        timeline.setCallback(
                new TweenCallback() {
                    public void onEvent(int type, BaseTween<?> source) {
                        Gdx.graphics.setContinuousRendering(false);
                    }
                }
        );
        timeline.start(tweenManager);
    }

    /**
     * The ads-config button is shown only when game.isInEEA() is true and game.isPremium() is
     * false; any other combination hides it.
     */
    public void updateAdsConfigButton() {
        if (game.isInEEA() && !game.isPremium()) {
            header.showConfAdsButton();
        } else {
            header.hideConfAdsButton();
        }
    }

    /**
     * Header group with a fixed background, logo, title and info button, plus the ads-config
     * button, which is added and removed at runtime. Its layout mixes its own size with the outer
     * root's height.
     */
    public class MenuHeader extends Group {

        public final ImageButton confAdsBtn, infoBtn;
        public final Image headerBackground, logo;
        public final Label squatris;

        public MenuHeader() {

            confAdsBtn = new ImageButton(game.getAssetsManager().getSkin(), "conf_ads");
            // Square icon buttons are sized by screen height: on a 1280-high screen, 1280 ×
            // 0.078125 = 100 pixels.
            confAdsBtn.setSize(Gdx.graphics.getHeight() * 0.078125f, Gdx.graphics.getHeight() * 0.078125f);
            confAdsBtn.addListener(
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            game.sound().play(GameSound.CLICK);
                            game.configureAds();
                        }
                    }
            );

            infoBtn = new ImageButton(game.getAssetsManager().getSkin(), "info");
            infoBtn.setSize(Gdx.graphics.getHeight() * 0.078125f, Gdx.graphics.getHeight() * 0.078125f);
            infoBtn.addListener(
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            game.sound().play(GameSound.CLICK);
                            // A new InfoMenu is built on each click.
                            new InfoMenu(game).show();
                        }
                    }
            );

            headerBackground = new Image(game.getAssetsManager().getAtlas().findRegion("header_bg_menu"));
            logo = new Image(game.getAssetsManager().getAtlas().findRegion("logo"));
            squatris = new Label(game.getBundle().get("game"), game.getAssetsManager().getSkin(), "logo");

            // confAdsBtn is not added here; showConfAdsButton adds it.
            addActor(headerBackground);
            addActor(logo);
            addActor(infoBtn);
            addActor(squatris);
        }

        public void hideConfAdsButton() {
            // Clears a fade-in that may still be running, so it does not mix with the fade-out.
            // The removal happens only after the fade ends, and actions only advance while the
            // button is in a group on the stage.
            confAdsBtn.clearActions();

            confAdsBtn.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
        }

        public void showConfAdsButton() {
            // The check skips a button already in the header. clearActions drops any leftover
            // fade-out and remove action before the new fade-in starts.
            if (!confAdsBtn.hasParent()) {
                confAdsBtn.clearActions();
                confAdsBtn.setColor(1, 1, 1, 0);
                confAdsBtn.addAction(Actions.fadeIn(0.5f));
                addActor(confAdsBtn);
            }
        }

        @Override
        public void sizeChanged() {
            headerBackground.setSize(getWidth(), getHeight());
            headerBackground.setPosition(0, 0);
            logo.setSize(root.getHeight() * 0.16f, root.getHeight() * 0.16f);
            logo.setPosition((getWidth() - logo.getWidth()) / 2, root.getHeight() * 0.13f);
            squatris.setPosition((getWidth() - squatris.getWidth()) / 2, root.getHeight() * 0.04f);
            confAdsBtn.setPosition(0, getHeight() - confAdsBtn.getHeight());
            infoBtn.setPosition(getWidth() - infoBtn.getWidth(), getHeight() - infoBtn.getHeight());
        }
    }

    /**
     * Footer row of square icon buttons. The buttons list sets which icons show, left to right,
     * and positionButtons re-centers them whenever the list or the size changes.
     */
    public class MenuFooter extends Group {

        public final ImageButton cart, leaderboards, sound, light, moreGames;

        /**
         * Icons to show, in left-to-right order; it holds cart only when purchases are enabled.
         */
        public final Array<ImageButton> buttons;

        /**
         * Side of each icon in pixels: 80% of the footer height, truncated to int. Set by
         * sizeChanged and read by the outer class's tweens.
         */
        public int buttonSize;

        public MenuFooter() {
            buttons = new Array<>();

            cart = new ImageButton(game.getAssetsManager().getSkin(), "cart");
            cart.addListener(
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            MenuScreen.this.game.sound().play(GameSound.CLICK);
                            new PurchaseDialog().show();
                        }
                    }
            );

            leaderboards = new ImageButton(game.getAssetsManager().getSkin(), "leaderboards");
            leaderboards.addListener(
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            MenuScreen.this.game.sound().play(GameSound.CLICK);
                            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                                if (!game.getGameServices().isSignedIn()) {
                                    new IOSGameCenterDialog(MenuScreen.this.game).show();
                                } else {
                                    MenuScreen.this.game.showLeaderboards();
                                }
                            } else {
                                MenuScreen.this.game.showLeaderboards();
                            }
                        }
                    }
            );

            sound = new ImageButton(game.getAssetsManager().getSkin(), "sound-dark");
            // Checked means sound is off.
            sound.setChecked(!MenuScreen.this.game.sound().isSoundEnabled());
            sound.addListener(
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // The button flips its own checked state on click, which keeps it in
                            // step with the switched setting.
                            MenuScreen.this.game.sound().switchSound();
                            MenuScreen.this.game.sound().play(GameSound.CLICK);
                        }
                    }
            );

            light = new ImageButton(game.getAssetsManager().getSkin(), "theme-dark");
            // Checked means the light theme is off.
            light.setChecked(!MenuScreen.this.game.isLightOn());
            light.addListener(
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            MenuScreen.this.game.sound().play(GameSound.CLICK);
                            MenuScreen.this.game.switchLight();
                        }
                    }
            );

            moreGames = new ImageButton(game.getAssetsManager().getSkin(), "plus");
            // Unlike the other icons, this one listens for ChangeEvent and leaves the menu the
            // same way the mode buttons do.
            moreGames.addListener(
                    new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            Gdx.input.setInputProcessor(null);
                            MenuScreen.this.game.sound().play(GameSound.CLICK);

                            goneAnimation(new TweenCallback() {
                                public void onEvent(int type, BaseTween<?> source) {
                                    if (type == TweenCallback.COMPLETE)
                                        MenuScreen.this.game.showMoreGamesScreen();
                                }
                            });
                        }
                    }
            );

            // The order of these adds is the left-to-right order on screen.
            if (game.isPurchaseEnabled()) {
                buttons.add(cart);
            }
            buttons.add(leaderboards);
            buttons.add(sound);
            buttons.add(light);
            buttons.add(moreGames);
        }

        /**
         * Removes all five icons and re-adds only those in buttons, so one dropped from the list
         * stays off the footer. For a footer 480 wide and 70 high: buttonSize is 56 and spacing is
         * (int) 16.8 = 16. Five icons span 5×56 + 4×16 = 344, so x starts at 68 and steps by 72;
         * with four icons the span is 272 and x starts at 104.
         */
        public final void positionButtons() {
            cart.remove();
            leaderboards.remove();
            light.remove();
            sound.remove();
            moreGames.remove();

            int spacing = (int) (buttonSize * 0.3f);
            int x = (int) ((getWidth() - buttonSize * buttons.size - spacing * (buttons.size - 1)) / 2);
            for (ImageButton button : buttons) {
                // Only x is set; y stays where the tweens leave it.
                button.setPosition(x, button.getY());
                addActor(button);
                x += buttonSize + spacing;
            }
        }

        public void removeCart() {
            // Uses identity comparison, so only this cart instance is dropped; the remaining icons
            // are then re-centered.
            buttons.removeValue(cart, true);
            positionButtons();
        }

        @Override
        public void setParent(Group parent) {
            // setParent runs when show() adds the footer to root and also on removal. Re-reading
            // the settings then keeps the sound and light icons in step with changes made on other
            // screens.
            super.setParent(parent);

            sound.setChecked(!MenuScreen.this.game.sound().isSoundEnabled());
            light.setChecked(!MenuScreen.this.game.isLightOn());
        }

        @Override
        public void sizeChanged() {
            super.sizeChanged();

            // Icon size follows the footer height on every resize; all five icons get the new size
            // before the row is laid out again.
            buttonSize = (int) (getHeight() * 0.8f);

            cart.setSize(buttonSize, buttonSize);
            leaderboards.setSize(buttonSize, buttonSize);
            light.setSize(buttonSize, buttonSize);
            sound.setSize(buttonSize, buttonSize);
            moreGames.setSize(buttonSize, buttonSize);

            positionButtons();
        }
    }

}
