/*
 * Shows a scrollable list of other games, each row opening that game's app page when tapped,
 * framed by a header with a back button and a translucent footer. The constructor builds the
 * widgets once, and each show() rebuilds the list, parks the header above the screen and the list
 * below it, then slides them in through the game's shared TweenManager, which render() advances.
 * Leaving through the back button or the ESC/BACK key first clears the input processor, then runs
 * the exit slide, and only on its completion switches to the menu screen. Continuous rendering is
 * switched on for every slide and off once the entry slide ends.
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
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import tk.teldenia.squatris.AppPage;
import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.util.GameSound;
import tk.teldenia.squatris.util.accessors.ActorAccessor;

public class MoreGamesScreen extends BaseScreen {

    public final Group root = new Group();
    public final int scrollWidth;
    public final int scrollHeight;

    public final Header header;
    public final Table gamesTable;
    public final ScrollPane scrollPane;

    public final Image footer;

    public final InputProcessor ip;

    public final TweenManager tweenManager;



    public MoreGamesScreen (Squatris game) {
        super(game);

        root.setPosition(game.getContentBounds().x, game.getContentBounds().y);
        root.setSize(game.getContentBounds().width, game.getContentBounds().height);

        // Both sizes derive from the content height: with a root height of 1000, the scroll pane
        // is 580 wide and 846 tall.
        scrollWidth = (int) (root.getHeight() * 0.58f);
        scrollHeight = (int) (root.getHeight() * 0.846f);

        // Must follow the root sizing above, because Header reads root.getHeight() and
        // root.getTop() in its constructor.
        header = new Header();

        gamesTable = new Table(game.getAssetsManager().getSkin());
        gamesTable.setSize(scrollWidth, scrollHeight);

        scrollPane = new ScrollPane(gamesTable, game.getAssetsManager().getSkin());
        // Only vertical scrolling is allowed; horizontal scrolling is disabled.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(scrollWidth, scrollHeight);

        footer = new Image(game.getAssetsManager().getAtlas().findRegion("white_color"));
        // As tall as the content bounds' y offset, so the footer exactly fills the margin under
        // the content area and spans the full screen width.
        footer.setSize(Gdx.graphics.getWidth(), game.getContentBounds().y);
        footer.setColor(new Color(0x1B404D99));

        // The stage gets events first; the fallback adapter returns true for every key, so all
        // keys are consumed here.
        ip = new InputMultiplexer(stage, new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    // Clearing input stops further presses from restarting the exit slide while it
                    // runs; show() installs ip again.
                    Gdx.input.setInputProcessor(null);

                    goneAnimation(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            game.showMenuScreen();
                        }
                    });
                }

                return true;
            }
        });

        tweenManager = game.getTweenManager();
    }



    /**
     * Any running tweens, such as an unfinished entry slide, are killed so they cannot fight these
     * targets. The header goes to local y = screenHeight - rootY, putting its bottom at the screen
     * top. The scroll pane goes to stage y -scrollHeight, so its top meets the screen bottom. The
     * footer, in 0.1s, drops to stage y -rootY, just under the screen. The callback runs when the
     * parallel timeline completes.
     */
    public final void goneAnimation(final TweenCallback tweenCallback) {
        Gdx.graphics.setContinuousRendering(true);

        tweenManager.killAll();
        final Timeline go = Timeline.createParallel();

        go.push(Tween.to(header, ActorAccessor.POSITION, 0.5f)
             .target(header.getX(), root.getHeight() + Gdx.graphics.getHeight() - root.getTop())
             .ease(Cubic.IN));

        go.push(Tween.to(scrollPane, ActorAccessor.POSITION, 0.5f)
             .target(scrollPane.getX(), -scrollHeight - root.getY())
             .ease(Cubic.IN));

        go.push(Tween.to(footer, ActorAccessor.POSITION, 0.1f)
             .target(footer.getX(), -root.getY() * 2)
             .ease(Cubic.IN));

        go.setCallback(tweenCallback);
        go.start(tweenManager);
    }



    @Override
    public void render (float delta) {
        // Caps the tween step at 0.033s, so a long gap between frames (for example after rendering
        // was non-continuous) advances the slides by at most one frame instead of jumping.
        tweenManager.update(Math.min(delta, 0.033f));
        super.render(delta);
    }



    @Override
    public void show() {
        super.show();

        // Removes the previous children so the actors can be repositioned and then added again
        // below without duplicates.
        root.clear();
        scrollPane.setScrollPercentY(0);

        // Local y = root height + screen height - root top equals screenHeight - rootY, so in
        // stage coordinates the header starts just above the screen, where the exit slide also
        // ends.
        header.setPosition((root.getWidth() - header.getWidth()) / 2.0f,
                           root.getHeight() + Gdx.graphics.getHeight() - root.getTop());

        scrollPane.setPosition((root.getWidth() - scrollWidth) / 2.0f, -scrollHeight - root.getY());

        // Without clearing, each show() would append another copy of every row.
        gamesTable.clear();

        // With a root height of 1000, rows are 500 by 125; the two rows sized with 1.26 below are
        // 157.5 tall.
        float width = root.getHeight() * 0.5f;
        float height = width / 4.0f;

        // The arguments are the atlas region of the icon, then the bundle keys of the title and
        // the description.
        Actor gameItem = new GameItem("tentwelve", "tentwelve", "tentwelve_descr");
        gameItem.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sound().play(GameSound.CLICK);
                game.goToAppPage(AppPage.TEN_TWELVE);
            }
        });
        // Only the first row gets top padding, 0.5% of the root height.
        gamesTable.add(gameItem).size(width, height).padTop(root.getHeight() * 0.005f).row();

        gameItem = new GameItem("hexamania", "hexamania", "hexamania_descr");
        gameItem.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sound().play(GameSound.CLICK);
                game.goToAppPage(AppPage.HEXAMANIA);
            }
        });
        gamesTable.add(gameItem).size(width, height).row();

        gameItem = new GameItem("foursides", "foursides", "foursides_descr");
        gameItem.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sound().play(GameSound.CLICK);
                game.goToAppPage(AppPage.FOUR_SIDES);
            }
        });
        gamesTable.add(gameItem).size(width, height).row();

        gameItem = new GameItem("inblock", "inblock", "inblock_descr");
        gameItem.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sound().play(GameSound.CLICK);
                game.goToAppPage(AppPage.INBLOCK);
            }
        });
        gamesTable.add(gameItem).size(width, height).row();

        gameItem = new GameItem("g2048", "g2048", "g2048_descr");
        gameItem.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sound().play(GameSound.CLICK);
                game.goToAppPage(AppPage.G2048);
            }
        });
        gamesTable.add(gameItem).size(width, height * 1.26f).row();

        gameItem = new GameItem("tritbits", "tritbits", "tritbits_descr");
        gameItem.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sound().play(GameSound.CLICK);
                game.goToAppPage(AppPage.TRITBITS);
            }
        });
        gamesTable.add(gameItem).size(width, height * 1.26f).row();

        gameItem = new GameItem("hexchains", "hexchains", "hexchains_descr");
        gameItem.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sound().play(GameSound.CLICK);
                game.goToAppPage(AppPage.HEXCHAINS);
            }
        });
        gamesTable.add(gameItem).size(width, height).row();


        // The footer is screen-wide, so centring it in the root gives a negative x when the screen
        // is wider than the content; local y -2*rootY puts it one margin below the screen.
        footer.setPosition((root.getWidth() - footer.getWidth()) / 2.0f, -root.getY() * 2);

        // Started before the actors are attached; the tweens move from the start positions just
        // set, and the first update happens on the next render.
        showAnimation();

        stage.addActor(root);

        // Added in this order, so the header and footer are drawn over the scroll pane.
        root.addActor(scrollPane);
        root.addActor(header);
        root.addActor(footer);

        // Input is enabled only after the list and the slides are set up.
        Gdx.input.setInputProcessor(ip);
    }



    public final void showAnimation() {
        Gdx.graphics.setContinuousRendering(true);

        tweenManager.killAll();
        final Timeline go = Timeline.createParallel();

        // The header lands at 84% of the root height; its height reaches from there to the screen
        // top.
        go.push(Tween.to(header, ActorAccessor.POSITION, 0.5f)
             .target(header.getX(), root.getHeight() * 0.84f)
             .ease(Cubic.OUT));

        // The scroll pane's bottom lands on the content bottom, so its top is at 0.846 of the root
        // height and is covered by the header for 0.006 of it.
        go.push(Tween.to(scrollPane, ActorAccessor.POSITION, 0.5f)
             .target(scrollPane.getX(), 0)
             .ease(Cubic.OUT));

        // Local y -rootY is stage y 0, so the footer fills the bottom margin.
        go.push(Tween.to(footer, ActorAccessor.POSITION, 0.5f)
             .target(footer.getX(), -root.getY())
             .ease(Cubic.OUT));

        go.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // After the entry slide, frames are drawn only on demand.
                Gdx.graphics.setContinuousRendering(false);
            }
        });
        go.start(tweenManager);
    }




    /**
     * A screen-wide bar covering the top 16% of the content area plus the margin above it, holding
     * a background image, the centred wrapped title and a square back button in its top-left
     * corner; the back button clears input and runs the exit slide to the menu, like the ESC/BACK
     * key.
     */
    public class Header extends Group {

        public final Image headerBackground;
        public final TextButton backButton;

        public Header() {
            setSize(Gdx.graphics.getWidth(),
                    root.getHeight() * 0.16f + Gdx.graphics.getHeight() - root.getTop());

            headerBackground = new Image(
                    game.getAssetsManager().getAtlas().findRegion("header_bg_achievements"));
            headerBackground.setSize(getWidth(), getHeight());

            Label title = new Label(game.getBundle().get("more_games"), game.getAssetsManager().getSkin());
            title.setWidth(root.getHeight() * 0.4f);
            title.setWrap(true);
            title.setAlignment(Align.center);
            title.setPosition(getWidth() / 2.0f - title.getWidth() / 2.0f, getHeight() * 0.28f);

            backButton = new TextButton("<", game.getAssetsManager().getSkin(), "transparent");
            backButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.input.setInputProcessor(null);
                    game.sound().play(GameSound.CLICK);
                    goneAnimation(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            game.showMenuScreen();
                        }
                    });
                }
            });
            backButton.setSize(root.getHeight() * 0.07f, root.getHeight() * 0.07f);
            // At construction the header is still at y 0, so getTop() equals its height and the
            // button sits flush with the top edge.
            backButton.setPosition(0, getTop() - backButton.getHeight());

            addActor(headerBackground);
            addActor(title);
            addActor(backButton);
        }
    }




    /**
     * One list row made of a thin gray separator, a square icon and wrapped title and description
     * labels, coloured black when the light setting is on and white otherwise; children are laid
     * out in sizeChanged because the table sets the row size only after construction.
     */
    public class GameItem extends Group {

        public final Image background;
        public final Image icon;
        public final Label title;
        public final Label description;

        public GameItem(final String iconName, final String titleName, final String descriptionName) {
            background = new Image(game.getAssetsManager().getAtlas().findRegion("white_color"));
            background.setColor(Color.GRAY);
            background.setPosition(0, 0);

            icon = new Image(game.getAssetsManager().getAtlas().findRegion(iconName));
            icon.setSize(root.getHeight() * 0.09375f, root.getHeight() * 0.09375f);

            title = new Label(game.getBundle().get(titleName), game.getAssetsManager().getSkin(), "small");
            description = new Label(game.getBundle().get(descriptionName), game.getAssetsManager().getSkin(), "small");

            if (game.isLightOn()) {
                title.setColor(game.getAssetsManager().getSkin().getColor("black"));
                description.setColor(game.getAssetsManager().getSkin().getColor("black"));
            } else {
                title.setColor(game.getAssetsManager().getSkin().getColor("white"));
                description.setColor(game.getAssetsManager().getSkin().getColor("white"));
            }

            addActor(background);
            addActor(icon);
            addActor(title);
            addActor(description);
        }

        @Override
        public void sizeChanged() {
            super.sizeChanged();
            // The background is a separator line along the bottom edge, 1.5 units tall for a root
            // height of 1000.
            background.setSize(getWidth(), root.getHeight() * 0.0015f);
            // The icon is vertically centred; with a root height of 1000 it is 93.75 square, and
            // the text starts at 1.1 times that width, 103.125.
            icon.setPosition(0, getHeight() / 2.0f - icon.getHeight() / 2.0f);

            title.setWidth(getWidth() - icon.getWidth() * 1.1f);
            title.setWrap(true);
            // The title's baseline area sits at 72% of the row height and the description's at
            // 30%.
            title.setPosition(icon.getWidth() * 1.1f, getHeight() * 0.72f);

            description.setWidth(getWidth() - icon.getWidth() * 1.1f);
            description.setWrap(true);
            description.setPosition(icon.getWidth() * 1.1f, getHeight() * 0.3f);
        }
    }
}
