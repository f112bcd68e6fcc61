/*
 * Owns the libGDX AssetManager and loads the UI assets in one blocking pass: four FreeType fonts
 * sized from the content height, the skin built around those fonts, the texture atlas and the
 * block colour regions. load() must run before getAtlas, getSkin or getBlockTexture return
 * anything but null. Tutorial textures load on demand in two sets of three, are fetched by file
 * name through getTexture, and are dropped together by unloadTutorialTextures.
 */
package tk.teldenia.squatris.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;

import tk.teldenia.squatris.Squatris;

public class AssetsManager {
    public TextureAtlas atlas;
    public Skin skin;
    public final AssetManager manager;

    public final TextureRegion[] blockTextures;

    public AssetsManager() {
        manager = new AssetManager();

        // load() fills slots 1 to 13; slot 0 is never assigned, so getBlockTexture(0) returns
        // null.
        blockTextures = new TextureRegion[14];

    }

    /** Unloads TextureAtlas and Skin, frees up some memory. **/
    public void dispose() {
        manager.dispose();
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    public TextureRegion getBlockTexture(int i) {
        return blockTextures[i];
    }

    public Skin getSkin() {
        return skin;
    }

    public Texture getTexture(String name) {
        return manager.get(name);
    }

    public void load() {
        float worldHeight = Squatris.self().getContentBounds().height;
        BitmapFont defaultFont, logoFont, infoFont, bubbleFont;

        // Loading fonts
        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font sizes scale with content height and are truncated to int. For example, a height of
        // 1000 gives 36 px here, 24 px for the info font and 73 px for the logo font.
        fontParameter.size = (int) (worldHeight * 0.036);
        fontParameter.characters = Squatris.self().getBundle().get("chars");
        defaultFont = fontGenerator.generateFont(fontParameter);

        // One parameter object is reused, so each later font keeps earlier settings unless they
        // are reset. This bubble font adds a one-pixel dark border and holds only digits and the
        // plus sign.
        fontParameter.borderColor = Color.DARK_GRAY;
        fontParameter.borderWidth = 1;
        fontParameter.characters = "+0123456789";
        bubbleFont = fontGenerator.generateFont(fontParameter);

        // The border is turned off again, but the dark border colour stays set on the parameter.
        fontParameter.borderWidth = 0;
        fontParameter.size = (int) (worldHeight * 0.024);
        fontParameter.characters = Squatris.self().getBundle().get("chars");
        infoFont = fontGenerator.generateFont(fontParameter);

        // The logo font keeps border width 0, adds a black shadow one pixel down, and takes its
        // glyph set from the bundle's game string.
        fontParameter.size = (int) (worldHeight * 0.073);
        fontParameter.characters = Squatris.self().getBundle().get("game");
        fontParameter.shadowColor = Color.BLACK;
        fontParameter.shadowOffsetY = 1;
        logoFont = fontGenerator.generateFont(fontParameter);

        fontGenerator.dispose();

        // Loading skin with new fonts
        SkinLoader.SkinParameter skinParameter = new SkinLoader.SkinParameter(new ObjectMap<String, Object>());
        // SkinLoader puts these resources into the skin before it parses the JSON, so uiskin.json
        // can refer to the fonts by these names.
        skinParameter.resources.put("default-font", defaultFont);
        skinParameter.resources.put("logo-font", logoFont);
        skinParameter.resources.put("info-font", infoFont);
        skinParameter.resources.put("bubble-font", bubbleFont);
        manager.load("uiskin.json", Skin.class, skinParameter);

        // Loading texture atlas
        manager.load("textures.atlas", TextureAtlas.class);

        // Blocking call
        manager.finishLoading();

        // finishLoading has blocked until both assets are in memory, so get can return them here.
        atlas = manager.get("textures.atlas");
        skin = manager.get("uiskin.json");

        // The array index is the number passed to getBlockTexture, so the order of these
        // assignments does not matter.
        blockTextures[1] = atlas.findRegion("red");
        blockTextures[2] = atlas.findRegion("orange");
        blockTextures[3] = atlas.findRegion("amber");
        blockTextures[4] = atlas.findRegion("yellow");
        blockTextures[5] = atlas.findRegion("lightgreen");
        blockTextures[6] = atlas.findRegion("green");
        blockTextures[12] = atlas.findRegion("deeppurple");
        blockTextures[7] = atlas.findRegion("cyan");
        blockTextures[8] = atlas.findRegion("lightblue");
        blockTextures[9] = atlas.findRegion("blue");
        blockTextures[10] = atlas.findRegion("navy");
        blockTextures[11] = atlas.findRegion("purple");
        blockTextures[13] = atlas.findRegion("pink");
    }

    public void loadLinesTutorialTextures() {
        // finishLoading blocks until all three textures are loaded, so getTexture can fetch them
        // straight after this call.
        manager.load("tutor_4.png", Texture.class);
        manager.load("tutor_5.png", Texture.class);
        manager.load("tutor_6.png", Texture.class);
        manager.finishLoading();
    }

    public void loadSquaresTutorialTextures() {
        manager.load("tutor_1.png", Texture.class);
        manager.load("tutor_2.png", Texture.class);
        manager.load("tutor_3.png", Texture.class);
        manager.finishLoading();
    }

    public void unloadTutorialTextures() {
        // AssetManager.unload throws for a file that is not loaded. Each set of three sits in its
        // own try, so when one set is absent the other set still unloads.
        try {
            manager.unload("tutor_1.png");
            manager.unload("tutor_2.png");
            manager.unload("tutor_3.png");
        } catch (Throwable ex) {
            // No need to pass throwables
        }

        try {
            manager.unload("tutor_4.png");
            manager.unload("tutor_5.png");
            manager.unload("tutor_6.png");
        } catch (Throwable ex) {
            // No need to pass throwables
        }
    }
}
