/*
 * Counts app launches and tracks install time in preferences, and shows a rate-the-app prompt once
 * seven launches or one week since install is reached. The constructor reads the opt-out flag,
 * stores the install date the first time, and increments the launch count. showRateDialogIfNeeded
 * either builds the prompt or calls close() at once. Each button saves its choice; close() removes
 * the group and exits the app unless setExitOnHide(false) was called.
 */
package tk.teldenia.squatris.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.Date;

import tk.teldenia.squatris.Squatris;

public class RateDialog extends Group {
    /**
     * Static, so it holds whatever the latest constructor set. It is left unset when the opt-out
     * flag is true.
     */
    public static Date installDate;
    public static int launchTimes;
    /**
     * When true, the constructor returns before reading the install date, and shouldShowRateDialog
     * returns false before it reads installDate.
     */
    public static boolean dontShow = false;

    public final Squatris game;

    /**
     * Defaults to true, so close() exits the app unless this is changed first.
     */
    public boolean exitOnHide = true;

    public RateDialog(final Squatris game) {
        this.game = game;

        final Preferences preferences = game.getPreferences();

        dontShow = preferences.getBoolean("DONT_SHOW_RATE", false);
        if(dontShow) return;

        // Get an install date and increase launch times
        if(preferences.getLong("INSTALL_DATE", 0) == 0) {
            installDate = new Date();
            preferences.putLong("INSTALL_DATE", installDate.getTime());
        } else {
            installDate = new Date(preferences.getLong("INSTALL_DATE", 0));
        }
        launchTimes = preferences.getInteger("LAUNCH_TIMES", 0);
        launchTimes++;
        preferences.putInteger("LAUNCH_TIMES", launchTimes);
        // flush writes the new values to storage; without it they are not saved.
        preferences.flush();
    }

    public final void close() {
        this.remove();
        if(exitOnHide) Gdx.app.exit();
    }

    public void setExitOnHide(boolean value) {
        exitOnHide = value;
    }

    public final boolean shouldShowRateDialog() {
        if(dontShow) return false;
        else if (launchTimes >= 7)
            return true;
        else return new Date().getTime() - installDate.getTime() >= 604800000;
    }

    public void showRateDialog() {
        final float dialogWidth = game.getContentBounds().height * 0.48f;
        final float dialogHeight = game.getContentBounds().height * 0.48f;
        // Fifteen percent of dialog width is the base unit for padding, button height and divider
        // thickness. A width of 480 gives 72, so buttons are 72 high and the divider is 4.8.
        final int margin = (int) (dialogWidth * 0.15f);

        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Image bg = new Image(game.getAssetsManager().getSkin().getPatch("bar"));
        bg.setFillParent(true);
        // Here the backdrop is a child of this group, so close() removes it along with the dialog.
        addActor(bg);

        Image dialog;
        if(game.isLightOn())
            dialog = new Image(game.getAssetsManager().getAtlas().findRegion("dialog_bg"));
        else
            dialog = new Image(game.getAssetsManager().getAtlas().findRegion("dialog_bg_dark"));
        dialog.setSize(dialogWidth, dialogHeight);
        dialog.setPosition((Gdx.graphics.getWidth()-dialogWidth)/2,(Gdx.graphics.getHeight()-dialogHeight)/2);
        addActor(dialog);

        Table table = new Table(game.getAssetsManager().getSkin());
        table.center();
        table.setSize(dialogWidth*0.94f, dialogHeight*0.94f);
        table.setPosition((Gdx.graphics.getWidth()-table.getWidth())/2, (Gdx.graphics.getHeight()-table.getHeight())/2);

        // Rate button
        TextButton rate = new TextButton(game.getBundle().get("rate"), game.getAssetsManager().getSkin(), "dialog");
        rate.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.sound().play(GameSound.CLICK);
                // Rate and No thanks both set the opt-out flag, so the next constructor returns
                // early and the prompt never shows again.
                RateDialog.this.game.getPreferences().putBoolean("DONT_SHOW_RATE", true);
                RateDialog.this.game.getPreferences().flush();
                RateDialog.this.game.rate();
                close();
            }
        });

        // Ask later button
        TextButton askLater = new TextButton(game.getBundle().get("remind_later"), game.getAssetsManager().getSkin(), "dialog");
        askLater.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.sound().play(GameSound.CLICK);
                // Removing both keys resets tracking: the next constructor stores a fresh install
                // date and a launch count of 1, so the prompt waits another seven launches or
                // week.
                RateDialog.this.game.getPreferences().remove("INSTALL_DATE");
                RateDialog.this.game.getPreferences().remove("LAUNCH_TIMES");
                RateDialog.this.game.getPreferences().flush();
                close();
            }
        });

        // No thanks button
        TextButton dontShow = new TextButton(game.getBundle().get("no_thanks"), game.getAssetsManager().getSkin(), "dialog");
        dontShow.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.sound().play(GameSound.CLICK);
                RateDialog.this.game.getPreferences().putBoolean("DONT_SHOW_RATE", true);
                RateDialog.this.game.getPreferences().flush();

                close();
            }
        });

        // Text
        Label label = new Label(game.getBundle().get("please_rate"), game.getAssetsManager().getSkin());
        label.setWrap(true);

        // Adding table elements
        table.add(game.getBundle().get("rate_app"), "dialog_caption").width(dialogWidth*0.88f).padTop(margin/3f).padBottom(margin/4f).top().colspan(6);
        table.row();
        table.add(new Image(game.getAssetsManager().getAtlas().findRegion("white_color"))).size(table.getWidth(), margin/15f).colspan(6);
        table.row();
        // expandY gives the message the spare height, which pushes the buttons to the bottom.
        table.add(label).width(dialogWidth*0.88f).padTop(margin/4f).top().expandY().colspan(6);
        table.row().padBottom(0);
        table.add(dontShow).size(table.getWidth() / 2, margin).colspan(3);
        table.add(askLater).size(table.getWidth()/ 2, margin).colspan(3);
        table.row();
        table.add(rate).size(table.getWidth(), margin).colspan(6);

        addActor(table);
        game.getStage().addActor(this);
    }

    public void showRateDialogIfNeeded() {
        if(shouldShowRateDialog()) showRateDialog();
        else close();
    }
}
