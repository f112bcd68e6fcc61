/*
 * Builds a horizontal bar of menu buttons sized from the game width, and each button plays sound 1
 * and acts on the shared GameScreen instance. The constructor creates five buttons but adds only
 * four. layoutButtons adds the cart button and spreads the buttons over equal cells according to
 * app.purchasesEnabled, and it can be called again after that flag changes. setParent resyncs the
 * sound and theme toggles with the current settings each time the bar is attached.
 */
package app.game2;

import app.game.GameScreen;
import app.game4.RemoveAdsDialog;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import platform.App;
import ui.TapListener;

import java.util.Objects;

/** The menu bar holds the cart, leaderboard, sound, theme and settings buttons */
public final class MenuBar extends Group {

  public final GameScreen app;

  public final ImageButton cartButton;
  public final ImageButton leaderboardButton;
  public final ImageButton soundButton;
  public final ImageButton themeButton;
  public final ImageButton settingsButton;
  /**
   * Side length of every button, 11.8% of the game width; the bar itself is 18% of the width tall.
   */
  public final float buttonSize;

  /**
   * Created on the first settings tap and reused for every later tap.
   */
  public OptionsDialog settingsPanel;

  public MenuBar() {
    app = GameScreen.getInstance();
    setSize(GameScreen.gameWidth, 0.18f * GameScreen.gameWidth);
    buttonSize = .118f * GameScreen.gameWidth;
    cartButton = new ImageButton(app.assets.skin, "cart");
    cartButton.setSize(buttonSize, buttonSize);
    cartButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            app.sound.playSound(1);
            new RemoveAdsDialog().show();
          }
        });
    leaderboardButton = new ImageButton(app.assets.skin, "leaderboards");
    leaderboardButton.setSize(buttonSize, buttonSize);
    leaderboardButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            app.sound.playSound(1);
            // Throws if App.q is null; otherwise the tap is handled as a back press.
            Objects.requireNonNull(App.q);
            app.handleBackPress();
          }
        });
    soundButton = new ImageButton(app.assets.skin, "sound-dark");
    soundButton.setSize(buttonSize, buttonSize);
    // The checked state is the inverse of the flag, so a checked sound button means sound is off;
    // the theme button follows the same rule with lightsOn.
    soundButton.setChecked(!app.sound.soundOn);
    soundButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            app.sound.toggleSound();
            app.sound.playSound(1);
          }
        });
    themeButton = new ImageButton(app.assets.skin, "theme-dark");
    themeButton.setSize(buttonSize, buttonSize);
    themeButton.setChecked(!app.lightsOn);
    themeButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            app.sound.playSound(1);
            app.toggleLights();
          }
        });
    settingsButton = new ImageButton(app.assets.skin, "settings");
    settingsButton.setSize(buttonSize, buttonSize);
    settingsButton.addListener(
        new TapListener() {
          @Override
          public void onTap() {
            app.sound.playSound(1);
            if (settingsPanel == null) settingsPanel = new OptionsDialog();
            settingsPanel.show();
          }
        });
    addActor(leaderboardButton);
    addActor(soundButton);
    addActor(themeButton);
    addActor(settingsButton);
    layoutButtons();
  }

  /** Creates an aligned layout of the menu buttons */
  public void layoutButtons() {
    // Removing the cart first keeps it from lingering when purchases were switched off since the
    // last layout. It is re-added below only when they are on.
    cartButton.remove();
    // The cart button is only shown when purchases are enabled; the rest of the buttons are
    // aligned accordingly
    int available = 4;
    if (app.purchasesEnabled) available++;
    // Each button is centered in one of the equal cells. With a game width of 1000, the bar is 180
    // high and the buttons are 118 wide. With five cells, dx is 200, so the cart sits at x = 100 -
    // 59 = 41, and every button sits at y = 90 - 59 = 31.
    float dx = (float) getWidth() / available;
    if (app.purchasesEnabled) { // with the cart button
      cartButton.setPosition(dx * .5f - buttonSize / 2, getHeight() / 2 - buttonSize / 2);
      leaderboardButton.setPosition(dx * 1.5f - buttonSize / 2, getHeight() / 2 - buttonSize / 2);
      settingsButton.setPosition(dx * 2.5f - buttonSize / 2, getHeight() / 2 - buttonSize / 2);
      themeButton.setPosition(dx * 3.5f - buttonSize / 2, getHeight() / 2 - buttonSize / 2);
      soundButton.setPosition(dx * 4.5f - buttonSize / 2, getHeight() / 2 - buttonSize / 2);
      addActor(cartButton);
    } else {
      leaderboardButton.setPosition(dx * .5f - buttonSize / 2, getHeight() / 2 - buttonSize / 2);
      settingsButton.setPosition(dx * 1.5f - buttonSize / 2, getHeight() / 2 - buttonSize / 2);
      themeButton.setPosition(dx * 2.5f - buttonSize / 2, getHeight() / 2 - buttonSize / 2);
      soundButton.setPosition(dx * 3.5f - buttonSize / 2, getHeight() / 2 - buttonSize / 2);
    }
  }

  /**
   * Whenever the menu bar gets a new parent the sound and theme buttons are checked against the
   * current settings
   */
  @Override
  public void setParent(Group parent) {
    super.setParent(parent);
    soundButton.setChecked(!app.sound.soundOn);
    themeButton.setChecked(!app.lightsOn);
  }
}
