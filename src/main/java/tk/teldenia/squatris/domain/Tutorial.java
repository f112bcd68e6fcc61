/*
 * Shows a three-page tutorial as a group laid over the game's content area; each page has a
 * full-size picture, a caption at the top and a button at the bottom. The page set and its
 * textures are chosen by game mode when the group is built: EASY and HARD get one set, every other
 * mode gets the other. Each click advances current, swapping caption and picture and relabelling
 * the button on the last page. The click after that calls hide, which detaches the group, unloads
 * the tutorial textures and notifies the finish listener.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.util.GameSound;

public class Tutorial extends Group {
  /**
   * Index of the page on screen; it reaches tutorImages.length on the click that ends the
   * tutorial.
   */
  public int current = 0;

  public final Squatris game = Squatris.self();
  public Texture[] tutorImages;
  public String[] tutorLabels;
  public FinishListener finishListener;

  public Tutorial() {
    setSize(game.getContentBounds().width, game.getContentBounds().height);
    setPosition(game.getContentBounds().x, game.getContentBounds().y);
    Actor bgUp = new Image(game.getAssetsManager().getAtlas().findRegion("white_color"));
    bgUp.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    // A y of minus the content offset puts bgUp's bottom at the screen's bottom in this group's
    // coordinates, so it covers the whole screen.
    bgUp.setPosition(getWidth() / 2 - bgUp.getWidth() / 2, -game.getContentBounds().y);
    Actor bgDown = new Image(game.getAssetsManager().getAtlas().findRegion("white_color"));
    bgDown.setSize(Gdx.graphics.getWidth(),
        Gdx.graphics.getHeight() - game.getContentBounds().height);
    // bgDown's top edge sits at the screen's top, so it fills a tinted strip as tall as the screen
    // minus the content area.
    bgDown.setPosition(getWidth() / 2 - bgDown.getWidth() / 2,
        Gdx.graphics.getHeight() - bgDown.getHeight() - game.getContentBounds().y);
    bgDown.setColor(new Color(0x607d8bff));

    tutorImages = new Texture[3];
    tutorLabels = new String[3];
    if (game.getGameMode() != GameMode.EASY && game.getGameMode() != GameMode.HARD) {
      // Textures are loaded before getTexture fetches them by file name.
      game.getAssetsManager().loadLinesTutorialTextures();
      tutorImages[0] = game.getAssetsManager().getTexture("tutor_4.png");
      tutorImages[1] = game.getAssetsManager().getTexture("tutor_5.png");
      tutorImages[2] = game.getAssetsManager().getTexture("tutor_6.png");
      tutorLabels[0] = game.getBundle().get("tutor4");
      tutorLabels[1] = game.getBundle().get("tutor5");
      tutorLabels[2] = game.getBundle().get("tutor6");
    } else {
      game.getAssetsManager().loadSquaresTutorialTextures();
      tutorImages[0] = game.getAssetsManager().getTexture("tutor_1.png");
      tutorImages[1] = game.getAssetsManager().getTexture("tutor_2.png");
      tutorImages[2] = game.getAssetsManager().getTexture("tutor_3.png");
      tutorLabels[0] = game.getBundle().get("tutor1");
      tutorLabels[1] = game.getBundle().get("tutor2");
      tutorLabels[2] = game.getBundle().get("tutor3");
    }

    final Image currentImage = new Image(tutorImages[current]);
    currentImage.setScaling(Scaling.fill);
    currentImage.setFillParent(true);
    final Label description = new Label(tutorLabels[current], game.getAssetsManager().getSkin(),
        "small");
    description.setWrap(true);
    description.setAlignment(Align.center, Align.center);
    // The caption takes the top 17.5 percent of the group with 5 percent side margins; the button
    // sits half its height above the bottom.
    description.setSize(getWidth() * 0.9f, getHeight() * 0.175f);
    description.setPosition(getWidth() * 0.05f, getHeight() * 0.825f);

    final TextButton nextButton = new TextButton(
        game.getBundle().get("next"),
        game.getAssetsManager().getSkin(), "tutorial");
    nextButton.setSize(
        game.getButtonWidth(),
        game.getButtonHeight() / 2.0f);
    nextButton.setPosition((getWidth() - nextButton.getWidth()) / 2, nextButton.getHeight() / 2);
    nextButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        game.sound().play(GameSound.CLICK);
        current++;
        // Past the last page the click hides the tutorial instead of indexing the arrays.
        if (current < tutorImages.length){
          description.setText(tutorLabels[current]);
          currentImage.setDrawable(
              new TextureRegionDrawable(new TextureRegion(tutorImages[current])));
          // The button is relabelled on the last page, so the following click finishes.
          if (current == tutorImages.length - 1) {
            nextButton.setText(game.getBundle().get("finish"));
          }
        } else {
          hide();
        }
      }
    });

    addActor(bgUp);
    addActor(bgDown);
    addActor(currentImage);
    addActor(description);
    addActor(nextButton);
  }

  public void hide() {
    if (getParent() != null) {
      getParent().removeActor(this);
    }
    // Releases the textures loaded in the constructor; the listener is told last, after the group
    // has left its parent.
    game.getAssetsManager().unloadTutorialTextures();
    tutorImages = null;
    tutorLabels = null;
    if (finishListener != null) {
      finishListener.onFinish();
    }
  }

  public void setFinishListener(FinishListener listener) {
    finishListener = listener;
  }

  public interface FinishListener {
    void onFinish();
  }
}
