/*
 * Builds an options dialog holding a table with a power-save toggle, an optional ads settings row
 * and privacy and website links, plus an exit button and a handler that hides the dialog on the
 * back or escape key. Every show syncs the checkbox from the stored setting and rebuilds the
 * table, so the ads row follows the current busy and ad-free state. The link labels hand clicks to
 * their listener classes.
 */
package app.game2;

import app.game.GameScreen;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import f2.g_2;
import h2.e_2;

/**
 * Options dialog.
 */
public final class OptionsDialog extends MessagePanel {

    /**
     * Built once in the constructor and handed over at each show.
     */
    public final g1.g_2 backHandler;
    /**
     * Emptied and refilled by rebuildTable on every show.
     */
    public final Table table;

    public final ImageButton powerSaveCheckbox;
    public final Label powerSaveLabel;

    public final Label adsLabel;

    public final Label websiteLabel;
    public final Label privacyLabel;

    /**
     * Constructor.
     */
    public OptionsDialog() {
        super(GameScreen.getInstance().strings.get("options"),
                GameScreen.gameWidth * 0.9f, GameScreen.gameWidth * 0.9f);
        final GameScreen game = GameScreen.getInstance();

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

        table = new Table();
        // 90 percent wide, 75 percent high, inset 5 percent from the left: at gameWidth 100 the
        // dialog is 90 square and the table 81 by 67.5 at x 4.5, y 5.
        table.setSize(getWidth() * 0.9f,
                getHeight() * 0.75f);
        table.setPosition(getWidth() * 0.05f,
                GameScreen.gameWidth * 0.05f);
        table.defaults().expand().left();

        // power-save mode checkbox & label

        powerSaveLabel = new Label(game.strings.get("power_save"), game.assets.skin);

        powerSaveCheckbox = new ImageButton(game.assets.skin, "checkbox");
        powerSaveCheckbox.addListener(new e_2() {
            @Override
            public final void clicked(g_2 event, float x, float y) {
                game.sound.play(1);
                // Writes the inverse of the current isPowerSave value, then flushes so it
                // persists.
                game.prefs.putBoolean("POWER_SAVE", !game.isPowerSave());
                // isPowerSave is read again here, after the write.
                c5.x_2.r.x(!game.isPowerSave());
                game.prefs.flush();
                // The checkbox is set from the game's value rather than left to the button's own
                // toggle.
                powerSaveCheckbox.setChecked(GameScreen.getInstance().isPowerSave());
            }
        });

        // ads settings (shown if busy and ads are not disabled)

        adsLabel = new Label(game.strings.get("ads_settings"), game.assets.skin, "dialog_caption");
        // Kept as a field so rebuildTable can add it again on each opening when its condition
        // holds.
        adsLabel.addListener(new AdsSettingsListener(game));

        // web links

        websiteLabel = new Label(game.strings.get("website"), game.assets.skin, "dialog_caption");
        websiteLabel.addListener(new WebsiteListener(game));

        privacyLabel = new Label(game.strings.get("privacy"), game.assets.skin, "dialog_caption");
        privacyLabel.addListener(new PrivacyListener(game));


        // "back" button

        final ImageButton exitButton = new ImageButton(game.assets.skin, "exit");
        final float exitSize = GameScreen.gameWidth * 0.1f;
        exitButton.setSize(exitSize, exitSize);
        exitButton.setPosition( getWidth() / 2 - exitButton.getWidth() / 2,
                - GameScreen.gameWidth * 0.15f);
        exitButton.addListener(new e_2() {
            @Override
            public final void clicked(g_2 e, float x, float y) {
                hide();
            }
        });

        addMessageListener(new e_2() {
            @Override
            public final void clicked(g_2 e, float x, float y) {
                hide();
            }
        });

        addActor(table);
        addActor(exitButton);
    }

    
    @Override
    public final void show() {
        super.show();
        c5.x_2.t.p(backHandler);
        // Synced before the table is rebuilt.
        powerSaveCheckbox.setChecked(GameScreen.getInstance().isPowerSave());
        rebuildTable();
    }


    public final void rebuildTable() {
        final float checkboxSize = GameScreen.gameWidth * 0.1f;

        // Clearing first keeps rows from piling up across openings.
        table.clear();
        table.add(powerSaveLabel).expandX();
        // Power-save is the only two-cell row; the rest span both columns with colspan 2.
        table.add(powerSaveCheckbox).size(checkboxSize, checkboxSize).right();
        table.row();

        if (GameScreen.getInstance().busy && !GameScreen.getInstance().isAdFree()) {
            table.add(adsLabel).colspan(2);
            table.row();
        }

        table.add(privacyLabel).colspan(2);
        table.row();

        table.add(websiteLabel).colspan(2);
        table.row();
    }
}
