/*
 * Modal panel that pops out over a full-screen overlay bar on the game HUD. show saves the current
 * input processor, fades the bar in, scales the panel from 0 to 1 over half a second and adds both
 * to the HUD. hide restores the saved processor and plays the reverse animations, each ending with
 * a RemoveAction. layout centres the panel on the game layout and arranges the background, title
 * and accent line inside it.
 */
package app.game2;

import actions.RemoveAction;
import animation.Actions;
import app.game.GameScreen;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import core.InputHandler;
import input.InputRouter;
import math.Easing;
import platform.App;
import scene.UiGroup;
import widgets.RegionDrawable;
import widgets.TouchListener;

public class MessagePanel extends UiGroup {

    public final Image background;
    public final Image bar;
    public final Image accentBar;
    public final Label titleLabel;
    /**
     * This is the input processor active when show ran. hide hands input back to it, so show must
     * come before hide.
     */
    public InputHandler savedScreen;

    /**
     * This is the alpha the overlay bar fades to in show.
     */
    public float scale;

    public MessagePanel(String title, float width, float height) {
        background = new Image();
        scale = 1;
        setSize(width, height);
        bar = new Image(GameScreen.getInstance().assets.skin.getPatch("bar"));
        bar.setFillParent(true);
        // The overlay starts fully transparent until show fades it in.
        bar.setColor(1, 1, 1, 0);
        titleLabel = new Label(title, GameScreen.getInstance().assets.skin);
        // Alignment 1 centres the title across the width that layout gives it.
        titleLabel.setAlignment(1);
        accentBar = new Image(GameScreen.getInstance().assets.atlas.findRegion("blue_color"));
        accentBar.setColor(1, 1, 1, 0.75f);
        layout();
        addActor(background);
        addActor(titleLabel);
        addActor(accentBar);
        // The panel starts at zero scale and stays invisible until show animates it.
        setScale(0f);
    }

    public final void hide() {
        ((InputRouter) App.input).setProcessor(savedScreen);
        bar.clearActions();
        bar.addAction(Actions.sequence(
                Actions.alpha(0, .5f, null),
                Actions.action(RemoveAction.class)));
        // Clearing first stops a running show animation, so it cannot fight the shrink.
        clearActions();
        addAction(Actions.sequence(
                Actions.scaleTo(0, 0, .5f, Easing.closing),
                Actions.action(RemoveAction.class)));
    }

    public void show() {
        savedScreen = ((InputRouter) App.input).processor;
        updateBackground();
        bar.clearActions();
        bar.addAction(Actions.alpha(scale, .5f, null));
        clearActions();
        addAction(Actions.scaleTo(1, 1, .5f, Easing.opening));
        // The bar is added to the HUD before the panel, so it draws beneath it.
        GameScreen.getInstance().hud.addActor(bar);
        GameScreen.getInstance().hud.addActor(this);
    }

    public final void updateBackground() {
        if (GameScreen.getInstance().lightOn) {
            background.setDrawable(new RegionDrawable(
                    GameScreen.getInstance().assets.getRegion("menu_bg")));
        } else {
            background.setDrawable(new RegionDrawable(
                    GameScreen.getInstance().assets.getRegion("menu_bg_dark")));
        }
    }

    /**
     * Positions are measured from the panel's top in fractions of the game width, so they follow
     * resizes only when layout is called again.
     */
    public final void layout() {
        this.setPosition(
                App.screen.width / 2f - getWidth() / 2f,
                GameScreen.getInstance().layout.y + GameScreen.getInstance().layout.height / 2f - getHeight() / 2);
        background.setSize(getWidth(), getHeight());
        titleLabel.setWidth(getWidth());
        titleLabel.setPosition(0, getHeight() - GameScreen.gameWidth * 0.12f);
        accentBar.setSize(getWidth() - GameScreen.gameWidth * 0.022f, GameScreen.gameWidth * 0.008f);
        accentBar.setPosition(getWidth() / 2 - accentBar.getWidth() / 2, getHeight() - GameScreen.gameWidth * 0.15f);
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();
        // The origin is re-applied after each resize, so the scale animations pivot from the
        // current size.
        setOrigin(1);
    }

    public final void addMessageListener(TouchListener listener) {
        // Touches on the overlay bar, not the panel, reach this listener.
        bar.addListener(listener);
    }
}
