/*
 * Builds a dialog of nine game tiles in a three by three grid, each a GameIcon whose listener
 * plays sound 1 and passes a different openStoreLink index from 1 to 9. The dialog closes through
 * hide from its exit button, from its message listener, or from the back and escape keys through
 * backHandler. show runs the base behaviour and then passes backHandler to c5.x_2.t.p on every
 * opening.
 */
package app.game2;

import app.game.GameScreen;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import f2.g_2;
import h2.e_2;

/**
 * "More games" dialog.
 */
public final class MoreGamesDialog extends MessagePanel {

    /**
     * Menu item - game icon and caption.
     */
    public static final class GameIcon extends f2.e_2 {

        public final Image icon;
        public final Label caption;

        /**
         * Looks up the icon in the atlas and the caption text in strings by the given ids, through
         * the GameScreen instance, which must exist before any tile is built.
         */
        public GameIcon(String iconId, String caption) {
            icon = new Image(GameScreen.getInstance().assets.atlas.c(iconId));
            this.caption = new Label(GameScreen.getInstance().strings.get(caption),
                    GameScreen.getInstance().assets.skin, "small");
            this.caption.setAlignment(2);
            this.caption.setWrap(true);
            addActor(icon);
            addActor(this.caption);
        }

        @Override
        public final void sizeChanged() {
            super.sizeChanged();
            icon.setSize(getWidth(), getWidth());
            icon.setPosition(0, getHeight() - icon.getHeight());
            caption.setWidth(getWidth() * 1.3f);
            caption.setPosition(getWidth() / 2 - caption.getWidth() /2,
                    getHeight() - icon.getHeight() * 1.27f );
        }
    }


    /**
     * Built once in the constructor and handed over at each show; it returns false for any key it
     * does not handle.
     */
    public final g1.g_2 backHandler;

    /**
     * Constructor.
     */
    public MoreGamesDialog() {
        // The dialog is 0.96 by 1.35 of gameWidth: 96 by 135 for a width of 100.
        super(GameScreen.getInstance().strings.get("more_games"),
                GameScreen.gameWidth * 0.96f, GameScreen.gameWidth * 1.35f);
        GameScreen game = GameScreen.getInstance();

        backHandler = new g1.g_2(game.hud, new g1.f_2() {
            @Override
            public final boolean r(int key) {
                // 4 - Android "back" key, 111 - escape
                if (key == 4 || key == 111) {
                    hide();
                    return true;
                }
                return false;
            }
        });

        Label messageLabel = new Label(game.strings.get("more_games_message"), game.assets.skin, "small");
        messageLabel.setWidth(getWidth() * 0.9f);
        // Centred at 90 percent width and 0.25 gameWidth below the top: at gameWidth 100, x 4.8
        // and y 110.
        messageLabel.setPosition(getWidth() / 2 -  messageLabel.getWidth() / 2,
                getHeight() - GameScreen.gameWidth * 0.25f);
        messageLabel.setAlignment(2);
        messageLabel.setWrap(true);

        // Tiles are taller than wide to leave room for the caption under the square icon.
        final float iconSize = GameScreen.gameWidth * 0.2f;
        final float labelHeight = GameScreen.gameWidth * 0.3f;

        // top row

        GameIcon icon1 = new GameIcon("icon_hexamania2", "hexamania2");
        icon1.setSize(iconSize, labelHeight);
        // Columns sit at centre minus 2, minus 0.5 and plus 1 icon widths: at gameWidth 100 that
        // is x 8, 38 and 68, giving equal gaps of 10 with the middle tile centred.
        icon1.setPosition(getWidth() / 2 - iconSize * 2,
                GameScreen.gameWidth * 0.75f);
        icon1.addListener(new HexamaniaPlusListener(game));

        GameIcon icon2 = new GameIcon("icon_tentwelve", "tentwelve");
        icon2.setSize(iconSize, labelHeight);
        icon2.setPosition(getWidth() / 2 - iconSize / 2,
                GameScreen.gameWidth * 0.75f);
        icon2.addListener(new TenTwelveListener(game));

        GameIcon icon3 = new GameIcon("icon_hexamania", "hexamania");
        icon3.setSize(iconSize, labelHeight);
        icon3.setPosition(getWidth() / 2 + iconSize,
                GameScreen.gameWidth * 0.75f);
        icon3.addListener(new HexamaniaListener(game));

        // middle row

        GameIcon icon4 = new GameIcon("icon_g2048", "g2048");
        icon4.setSize(iconSize, labelHeight);
        icon4.setPosition(getWidth() / 2 - iconSize * 2,
                GameScreen.gameWidth * 0.39f);
        icon4.addListener(new G2048Listener(game));

        GameIcon icon5 = new GameIcon("icon_inblock", "inblock");
        icon5.setSize(iconSize, labelHeight);
        icon5.setPosition(getWidth() / 2 - iconSize / 2,
                GameScreen.gameWidth * 0.39f);
        icon5.addListener(new InBlockListener(game));

        GameIcon icon6 = new GameIcon("icon_hexchains", "hexchains");
        icon6.setSize(iconSize, labelHeight);
        icon6.setPosition(getWidth() / 2 + iconSize,
                GameScreen.gameWidth * 0.39f);
        icon6.addListener(new HexChainsListener(game));

        // bottom row

        GameIcon icon7 = new GameIcon("icon_4sides", "foursides");
        icon7.setSize(iconSize, labelHeight);
        // Rows start at 0.75, 0.39 and 0.03 of gameWidth; with tiles 0.3 tall, rows at 75, 39 and
        // 3 leave a gap of 6 between rows at width 100.
        icon7.setPosition(getWidth() / 2 - iconSize * 2,
                GameScreen.gameWidth * 0.03f);
        icon7.addListener(new FourSidesListener(game));

        GameIcon icon8 = new GameIcon("icon_tritbits", "tritbits");
        icon8.setSize(iconSize, labelHeight);
        icon8.setPosition(getWidth() / 2 - iconSize / 2,
                GameScreen.gameWidth * 0.03f);
        icon8.addListener(new TritBitsListener(game));

        GameIcon icon9 = new GameIcon("icon_colorshift", "colorshift");
        icon9.setSize(iconSize, labelHeight);
        icon9.setPosition(getWidth() / 2 + iconSize,
                GameScreen.gameWidth * 0.03f);
        icon9.addListener(new ColorShiftListener(game));

        ImageButton exitButton = new ImageButton(game.assets.skin, "exit");
        final float exitSize = GameScreen.gameWidth * 0.1f;
        exitButton.setSize(exitSize, exitSize);
        // The exit button hangs below the dialog's origin: at gameWidth 100 it is 10 square at x
        // 43, y -15.
        exitButton.setPosition( getWidth() / 2 - exitButton.getWidth() / 2,
                - GameScreen.gameWidth * 0.15f);
        exitButton.addListener(new e_2() {
            @Override
            public final void clicked(g_2 e, float x, float y) {
                hide();
            }
        });

        // Clicks routed through addMessageListener also close the dialog.
        addMessageListener(new e_2() {
            @Override
            public final void clicked(g_2 e, float x, float y) {
                hide();
            }
        });

        addActor(messageLabel);
        addActor(icon1);
        addActor(icon2);
        addActor(icon3);
        addActor(icon4);
        addActor(icon5);
        addActor(icon6);
        addActor(icon7);
        addActor(icon8);
        addActor(icon9);
        addActor(exitButton);
    }

    @Override
    public final void show() {
        // backHandler is handed over after the base show, on every opening.
        super.show();
        c5.x_2.t.p(backHandler);
    }
}
