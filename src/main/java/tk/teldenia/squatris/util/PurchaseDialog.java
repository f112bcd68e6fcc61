/*
 * Offers to remove ads in a modal dialog. show() saves the current input processor, builds a
 * fading backdrop and a sliding panel, and sends input through a multiplexer of the stage and a
 * key handler, so Escape or Back closes it. Premium users see a status text and OK; other users
 * get a purchase button, a restore button on iOS only, and Cancel. Each button plays a click and
 * calls hide(), which restores the saved input processor, fades the backdrop and slides the panel
 * away, then removes both.
 */
package tk.teldenia.squatris.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import tk.teldenia.squatris.Squatris;

public class PurchaseDialog extends Group {

    public final Squatris game;
    /**
     * The stage comes first in this multiplexer so touches reach the buttons, and the key handler
     * comes second.
     */
    public InputProcessor ip;
    /**
     * This processor was active before show() and is put back by hide(). hide() needs both this
     * field and bg, which only show() sets.
     */
    public InputProcessor parentInputProcessor;
    public Image bg;

    public PurchaseDialog() {
        this.game = Squatris.self();
    }

    public final void hide() {
        // Input returns to the saved processor at once, before the animations end, so Back cannot
        // trigger hide() again during the slide.
        Gdx.input.setInputProcessor(parentInputProcessor);

        // The backdrop lives on the stage, not in this group, so it gets its own fade. Each actor
        // removes itself when its 0.5 s animation ends.
        bg.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
        addAction(Actions.sequence(
                Actions.moveTo(0, -getHeight() * 0.7f, 0.5f, Interpolation.swingIn),
                Actions.removeActor()
        ));
    }

    public void show() {
        parentInputProcessor = Gdx.input.getInputProcessor();

        float dialogWidth = game.getContentBounds().height * 0.48f;
        float dialogHeight = game.getContentBounds().height * 0.48f;

        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        bg = new Image(game.getAssetsManager().getSkin().getPatch("bar"));
        // Alpha starts at 0 so that fadeIn in show() brings the backdrop up from invisible.
        bg.setColor(1,1,1, 0);
        bg.setFillParent(true);

        Image dialog;
        if(game.isLightOn())
            dialog = new Image(game.getAssetsManager().getAtlas().findRegion("dialog_bg"));
        else
            dialog = new Image(game.getAssetsManager().getAtlas().findRegion("dialog_bg_dark"));
        dialog.setSize(dialogWidth, dialogHeight);
        dialog.setPosition((Gdx.graphics.getWidth()-dialogWidth)/2, (Gdx.graphics.getHeight()-dialogHeight)/2);

        Label text = new Label(game.getBundle().get("disable_ads"), game.getAssetsManager().getSkin(), "dialog_caption");
        text.setWidth(getWidth());
        text.setAlignment(Align.center);
        text.setPosition(0, dialog.getY()+dialog.getHeight()*0.84f);

        Image div = new Image(game.getAssetsManager().getAtlas().findRegion("white_color"));
        div.setSize(dialog.getWidth()*0.94f, dialog.getWidth()*0.01f);
        div.setPosition(dialog.getX()+dialog.getWidth()*0.03f, dialog.getY()+dialog.getHeight() * 0.78f);

        TextButton purchase = new TextButton(game.getBundle().get("purchase"), game.getAssetsManager().getSkin());
        purchase.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.sound().play(GameSound.CLICK);
                // The purchase is started with a null argument and the dialog closes at once,
                // without waiting for a result.
                game.purchasePremium(null);
                hide();
            }
        });
        purchase.setSize(game.getButtonWidth(), game.getButtonHeight());
        // At 50% of panel height the purchase button sits above restore at 27%. When restore is
        // left out, it moves down to 39%.
        purchase.setPosition((getWidth() - purchase.getWidth())/2, dialog.getY()+dialog.getHeight()*0.5f);

        TextButton restore = new TextButton(game.getBundle().get("restore"), game.getAssetsManager().getSkin());
        restore.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.sound().play(GameSound.CLICK);
                game.restorePurchases();
                hide();
            }
        });
        restore.setSize(game.getButtonWidth(), game.getButtonHeight());
        restore.setPosition((getWidth() - restore.getWidth())/2, dialog.getY()+dialog.getHeight()*0.27f);

        Label premAc = new Label(game.getBundle().get("ads_disabled"), game.getAssetsManager().getSkin());
        premAc.setWidth(dialog.getWidth()*0.9f);
        premAc.setWrap(true);
        premAc.setAlignment(Align.center);
        premAc.setPosition(dialog.getX()+dialog.getWidth()*0.05f, dialog.getY()+dialog.getHeight()*0.45f);

        TextButton cancel;
        // Premium users can only close the dialog, so the button reads OK instead of Cancel.
        if(game.isPremium()) {
            cancel = new TextButton(game.getBundle().get("ok"), game.getAssetsManager().getSkin());
        } else {
            cancel = new TextButton(game.getBundle().get("cancel"), game.getAssetsManager().getSkin());
        }
        cancel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.sound().play(GameSound.CLICK);
                hide();
            }
        });
        cancel.setSize(game.getButtonWidth(), game.getButtonHeight());
        cancel.setPosition((getWidth() - restore.getWidth())/2, dialog.getY()+dialog.getHeight()*0.04f);

        game.getStage().addActor(bg);
        addActor(dialog);
        addActor(text);
        addActor(div);
        if(game.isPremium()) {
            addActor(premAc);
        } else {
            addActor(purchase);
            // The restore button is only added on iOS. On other platforms the lone purchase button
            // moves to 39% to sit nearer the middle.
            if(Gdx.app.getType() == Application.ApplicationType.iOS) {
                addActor(restore);
            } else {
                purchase.setPosition((getWidth() - purchase.getWidth())/2, dialog.getY()+dialog.getHeight()*0.39f);
            }
        }
        addActor(cancel);

        game.getStage().addActor(this);

        setPosition(0, -getHeight() * 0.7f);
        bg.addAction(Actions.fadeIn(0.5f));
        addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.swingOut));

        // The key handler returns true for every key, so key events stop here, but only Escape and
        // Back close the dialog.
        ip = new InputMultiplexer(game.getStage(), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    hide();
                }
                return true;
            }
        });

        // This replaces the whole input processor, so the screen underneath gets no input until
        // hide() restores the saved one.
        Gdx.input.setInputProcessor(ip);
    }

}
