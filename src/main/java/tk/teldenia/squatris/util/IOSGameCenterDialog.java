/*
 * Shows a leaderboards notice that slides up from below the screen. show() puts a dim full-screen
 * backdrop on the stage, builds a centred panel inside this group with caption, divider, wrapped
 * text and an OK button, then animates the group into place. OK plays a click and calls hide(),
 * which slides the group back down and then removes both it and the backdrop. hide() depends on
 * the backdrop that show() creates, so show() must run first.
 */
package tk.teldenia.squatris.util;

import com.badlogic.gdx.Gdx;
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

public class IOSGameCenterDialog extends Group {
    public final Squatris game;

    /**
     * The backdrop goes on the stage rather than into this group, so it stays still during the
     * slide and must be removed on its own.
     */
    public Image bg;

    public IOSGameCenterDialog(Squatris game) {
        this.game = game;
    }

    public final void hide() {
        // The removal is the second step of the sequence, so it runs only after the 0.5 s slide
        // has finished.
        addAction(Actions.sequence(
                Actions.moveTo(0, -getHeight() * 0.7f, 0.5f, Interpolation.swingIn),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        IOSGameCenterDialog.this.remove();
                        bg.remove();
                    }
                })
        ));
    }

    public void show() {
        // The panel is square, 48% of content height; a height of 1000 gives a 480 by 480 panel.
        float dialogWidth = game.getContentBounds().height * 0.48f;
        float dialogHeight = game.getContentBounds().height * 0.48f;

        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        bg = new Image(game.getAssetsManager().getSkin().getPatch("bar"));
        bg.setFillParent(true);

        Image dialog;
        if(game.isLightOn())
            dialog = new Image(game.getAssetsManager().getAtlas().findRegion("dialog_bg"));
        else
            dialog = new Image(game.getAssetsManager().getAtlas().findRegion("dialog_bg_dark"));
        dialog.setSize(dialogWidth, dialogHeight);
        // The group covers the whole screen, so panel coordinates are screen pixels. A 480 panel
        // on a 1080 by 1920 screen lands at x 300, y 720.
        dialog.setPosition((Gdx.graphics.getWidth()-dialogWidth)/2, (Gdx.graphics.getHeight()-dialogHeight)/2);

        Label text = new Label(game.getBundle().get("leaderboards"), game.getAssetsManager().getSkin(), "dialog_caption");
        text.setWidth(getWidth());
        text.setAlignment(Align.center);
        // The caption spans the whole group width with centre alignment, so it centres on screen.
        // Its baseline sits at 84% of the panel height.
        text.setPosition(0, dialog.getY()+dialog.getHeight()*0.84f);

        Image grayDiv = new Image(game.getAssetsManager().getAtlas().findRegion("white_color"));
        grayDiv.setSize(dialog.getWidth()*0.94f, dialog.getWidth()*0.01f);
        grayDiv.setPosition(dialog.getX()+dialog.getWidth()*0.03f, dialog.getY()+dialog.getHeight() * 0.78f);

        Label infoLabel = new Label(game.getBundle().get("gamecenter_dialog_text"), game.getAssetsManager().getSkin());
        infoLabel.setAlignment(Align.center);
        infoLabel.setWidth(dialog.getWidth()*0.86f);
        infoLabel.setWrap(true);
        infoLabel.setPosition(dialog.getX()+dialog.getWidth()*0.05f, dialog.getY()+dialog.getHeight()*0.5f);

        TextButton ok = new TextButton(game.getBundle().get("ok"), game.getAssetsManager().getSkin());
        ok.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.sound().play(GameSound.CLICK);
                hide();
            }
        });
        ok.setSize(game.getButtonWidth(), game.getButtonHeight());
        ok.setPosition((getWidth() - ok.getWidth())/2, dialog.getY()+dialog.getHeight()*0.04f);

        // The backdrop is added to the stage before this group, so it draws underneath the panel.
        game.getStage().addActor(bg);
        addActor(dialog);
        addActor(text);
        addActor(grayDiv);
        addActor(infoLabel);
        addActor(ok);

        game.getStage().addActor(this);

        // The group starts 70% of its height below the origin and eases up to (0, 0) over 0.5 s.
        setPosition(0, -getHeight() * 0.7f);
        addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.swingOut));

    }
}
