/*
 * Builds a full-screen info dialog with a clickable backdrop, a square panel chosen by the light
 * or dark setting, and labels for the game name, version, author, website and privacy policy.
 * show() saves the current input processor, installs the dialog's own multiplexer, fades in and
 * adds the dialog to the stage. hide() fades out, removes the dialog and restores the saved
 * processor. Clicking the backdrop or pressing Escape or Back calls hide(). The website and
 * privacy labels open app pages through the game.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import tk.teldenia.squatris.AppPage;
import tk.teldenia.squatris.Squatris;

public class InfoMenu extends Group {

    /**
     * The input processor that was active when show() ran; hide() reinstates it, and it stays null
     * until show() has run once.
     */
    public InputProcessor parentIP;
    public final InputProcessor menuIP;

    public final Squatris game;

    public InfoMenu(Squatris game) {
        this.game = game;

        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // The multiplexer offers each event to the stage first, so scene2d listeners such as the
        // backdrop and link clicks keep working while this processor replaces the parent one.
        menuIP = new InputMultiplexer(game.getStage(), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                    hide();
                }
                // InputAdapter's default returns false, so the key event is not reported as
                // consumed even after hide() runs.
                return super.keyDown(keycode);
            }
        });

        Image bg = new Image(game.getAssetsManager().getSkin().getPatch("bar"));
        bg.setFillParent(true);
        bg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // The backdrop is added first, so it is drawn beneath the panel and hit last; clicks on
        // the panel land on the panel image and do not close the dialog.
        addActor(bg);

        Image imgBg;

        if (game.isLightOn())
            imgBg = new Image(game.getAssetsManager().getAtlas().findRegion("dialog_bg"));
        else
            imgBg = new Image(game.getAssetsManager().getAtlas().findRegion("dialog_bg_dark"));

        // The panel is a square whose side is 46% of the content-bounds height; for a height of
        // 1000 it is 460 by 460, centred on the screen.
        imgBg.setSize(game.getContentBounds().height * 0.46f, game.getContentBounds().height * 0.46f);
        imgBg.setPosition((Gdx.graphics.getWidth() - imgBg.getWidth()) / 2f, (Gdx.graphics.getHeight() - imgBg.getHeight()) / 2f);

        Label gameLabel = new Label(game.getBundle().get("game"), game.getAssetsManager().getSkin(), "logo");
        gameLabel.setWidth(Gdx.graphics.getWidth());
        gameLabel.setAlignment(Align.center);
        // Vertical positions are fractions of the panel height measured from its bottom, so for a
        // 460-high panel the title sits about 359 units above the panel's base; the title and
        // version labels span the screen width and are centred.
        gameLabel.setPosition(0, imgBg.getY() + imgBg.getHeight() * 0.78f);

        Label labelVersion = new Label("v" + game.getVersion(), game.getAssetsManager().getSkin());
        labelVersion.setWidth(Gdx.graphics.getWidth());
        labelVersion.setAlignment(Align.center);
        labelVersion.setPosition(0, imgBg.getY() + imgBg.getHeight() * 0.7f);

        Label labelAuthor = new Label(game.getBundle().get("author"), game.getAssetsManager().getSkin());
        labelAuthor.setWidth(imgBg.getWidth() * 0.9f);
        labelAuthor.setAlignment(Align.left);
        // The left inset is 5% of the content-bounds height, not of the panel width, and it
        // matches the website and privacy labels.
        labelAuthor.setPosition(imgBg.getX() + game.getContentBounds().height * 0.05f, imgBg.getY() + imgBg.getHeight() * 0.46f);

        Label labelWebsite = new Label(game.getBundle().get("website"), game.getAssetsManager().getSkin(), "dialog_caption");
        labelWebsite.setWidth(imgBg.getWidth() * 0.9f);
        labelWebsite.setAlignment(Align.left);
        labelWebsite.setPosition(imgBg.getX() + game.getContentBounds().height * 0.05f, imgBg.getY() + imgBg.getHeight() * 0.28f);
        labelWebsite.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.goToAppPage(AppPage.WEBSITE);
            }
        });

        Label labelPrivacy = new Label(game.getBundle().get("privacy"), game.getAssetsManager().getSkin(), "dialog_caption");
        labelPrivacy.setWidth(imgBg.getWidth() * 0.9f);
        // Only the privacy label wraps, within 90% of the panel width, so long text grows onto
        // extra lines instead of running past the panel.
        labelPrivacy.setWrap(true);
        labelPrivacy.setAlignment(Align.left);
        labelPrivacy.setPosition(imgBg.getX() + game.getContentBounds().height * 0.05f, imgBg.getY() + imgBg.getHeight() * 0.11f);
        labelPrivacy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.goToAppPage(AppPage.PRIVACY_POLICY);
            }
        });

        // Children are drawn in the order they are added, so the panel goes first and the labels
        // appear on top of it.
        addActor(imgBg);

        addActor(gameLabel);
        addActor(labelVersion);
        addActor(labelAuthor);
        addActor(labelWebsite);
        addActor(labelPrivacy);
    }

    public final void hide() {
        // Clearing pending actions stops a fade-in that is still running, so the fade-out starts
        // from the current alpha without competing with it.
        clearActions();
        addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor()));
        // Input is handed back at once, before the 0.4 second fade-out finishes.
        Gdx.input.setInputProcessor(parentIP);
    }

    public void show() {
        parentIP = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(menuIP);

        // fadeIn animates from the current alpha up to 1; after a hide() the alpha is 0, so a
        // repeated show fades in visibly.
        addAction(Actions.fadeIn(0.4f));

        game.getStage().addActor(this);
    }
}
