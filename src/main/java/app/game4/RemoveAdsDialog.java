/*
 * Shows an ad-removal panel whose content depends on whether GameScreen reports the player as
 * ad-free. The constructor builds the widgets but adds only the close button to the panel. show()
 * then adds either the purchase button or the confirmation label and resizes the panel to match.
 * The close and purchase buttons, taps on the message and the back or escape keys all close it
 * through hide(), and the key handler only takes effect after show() pushes it onto the input
 * router.
 */
package app.game4;

import app.game.GameScreen;
import app.game2.MessagePanel;

import c5.App;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import g1.BackHandler;
import g1.BackKeyListener;

import h2.ActionListener;
import h2.TapListener;

import java.util.Objects;

import l1.InputManager;
import l1.InputRouter;

import tk.teldenia.squatris.android.AndroidLauncher;

public final class RemoveAdsDialog extends MessagePanel
{
    public final TextButton purchaseButton;
    public final Label adsDisabledLabel;
    public final BackHandler inputHandler;

    public RemoveAdsDialog()
    {
        // The panel is 0.9 of the game width wide; the starting height of 0.8 game widths is
        // replaced in show() by 0.5 or 0.44.
        super(GameScreen.getInstance().strings.get("disable_ads"), GameScreen.gameWidth * 0.9f, GameScreen.gameWidth * 0.8f);
        final GameScreen gameScreen = GameScreen.getInstance();

        final Button restore = new TextButton(gameScreen.strings.get("restore"), gameScreen.assets.skin);
        restore.setSize(gameScreen.spanSize, gameScreen.cellSize);
        restore.setPosition(getWidth() / 2 - restore.getWidth() / 2, GameScreen.gameWidth * 0.25f);
        restore.addListener(new ActionListener()
        {
            @Override
            public void onAction()
            {
                gameScreen.sound.playSound(1);
                Objects.requireNonNull(((AndroidLauncher) gameScreen.activity).purchaseManager);
                hide();
            }
        });

        this.purchaseButton = new TextButton(gameScreen.strings.get("purchase"), gameScreen.assets.skin);
        purchaseButton.setSize(gameScreen.spanSize, gameScreen.cellSize);
        // Centred by subtracting half the button's width from half the panel's width; it shares
        // the low y of 0.03 game widths with the ads-disabled label, so show() adds only one of
        // the two.
        purchaseButton.setPosition(getWidth() / 2 - purchaseButton.getWidth() / 2, GameScreen.gameWidth * 0.03f);
        purchaseButton.addListener(new ActionListener()
        {
            @Override
            public void onAction()
            {
                gameScreen.sound.playSound(1);
                gameScreen.buyNoAds(null);
                hide();
            }
        });

        this.adsDisabledLabel = new Label(gameScreen.strings.get("ads_disabled"), gameScreen.assets.skin);
        // At 0.9 of the panel width and an x of 0.05 panel widths, the label leaves equal margins:
        // for a game width of 1000 the panel is 900 wide, the label 810, and the gap is 45 on each
        // side.
        adsDisabledLabel.setSize(getWidth() * 0.9f, GameScreen.gameWidth * 0.3f);
        adsDisabledLabel.setWrap(true);
        adsDisabledLabel.setAlignment(Align.center);
        adsDisabledLabel.setPosition(getWidth() * 0.05f, GameScreen.gameWidth * 0.03f);

        this.inputHandler = new BackHandler(gameScreen.hud, new BackKeyListener()
        {
            @Override
            public boolean onKey(int keyCode)
            {return switch (keyCode)
            {
                // Both the escape key and the Android back key close the dialog and report the key
                // as handled; any other key returns false so it is not consumed here.
                case Input.Keys.ESCAPE, Input.Keys.BACK ->
                {
                    hide();
                    yield true;
                }
                default -> false;
            };}
        });

        final Button close = new ImageButton(gameScreen.assets.skin, "exit");
        final float buttonSize = GameScreen.gameWidth * 0.1f;
        close.setSize(buttonSize, buttonSize);
        close.setPosition(getWidth() / 2 - close.getWidth() / 2, -GameScreen.gameWidth * 0.15f);
        close.addListener(new TapListener()
        {
            @Override
            public void clicked(final InputEvent event, final float x, final float y)
            {hide();}
        });

        addMessageListener(new TapListener()
        {
            @Override
            public void clicked(final InputEvent event, final float x, final float y)
            {hide();}
        });

        addActor(close);
    }

    @Override
    public void show()
    {
        super.show();
        final InputManager inputManager = App.inputManager;
        ((InputRouter) inputManager).push(this.inputHandler);
        if (GameScreen.getInstance().isAdFree())
        {
            // The ad-free panel is 0.5 game widths tall to fit the wrapped label; layout() runs
            // after the height change so children are placed for the new size.
            setHeight(GameScreen.gameWidth * 0.5f);
            layout();
            addActor(this.adsDisabledLabel);
        }
        else
        {
            addActor(this.purchaseButton);
            Objects.requireNonNull(App.activity);
            setHeight(GameScreen.gameWidth * 0.44f);
            layout();
        }
    }
}
