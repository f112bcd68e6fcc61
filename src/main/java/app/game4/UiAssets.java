/*
 * Holds the UI skin, atlas and a path-keyed object cache, and builds scaled nine-patches from
 * atlas patches. atlas must be set before findNinePatch is called. Sound lookups go through
 * TextureFilters.soundPath, so their ids are limited to 1 to 5.
 */
package app.game4;

import app.game.GameScreen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import f.Strings;
import h1.ObjectCache;
import k1.SoundRegion;
import o1.Asset;
import p1.NinePatch;
import p1.Region;
import p1.SkinAtlas;

public final class UiAssets
{
    public final ObjectCache pool = new ObjectCache();
    public final Region[] regions = new Region[14];

    public SkinAtlas atlas;
    public Skin skin;

    public NinePatch findNinePatch(final String name)
    {
        // Builds a nine-patch from the atlas region with the given name, using its splits and padding.
        final NinePatch ninePatch;
        SkinAtlas.Patch patch;

        final SkinAtlas atlas = this.atlas;
        final int l = atlas.patches.size;
        // Linear scan in which the first patch with an equal name wins; if no name matches, the
        // method returns null and skips scaling.
        int i = 0;
        while (true)
        {
            if (i >= l)
            {
                ninePatch = null;
                break;
            }
            patch = atlas.patches.get(i);
            if (patch.name.equals(name))
            {
                final int[] split = patch.getInts("split");
                if (split == null)
                    throw new IllegalArgumentException(Strings.concat("Region does not have ninepatch splits: ", name));
                ninePatch = new NinePatch(patch, split[0], split[1], split[2], split[3]);
                final int[] pad = patch.getInts("pad");
                if (pad != null)
                {
                    // Pad values are read in left, right, top, bottom order from the patch's pad
                    // entry, which is optional, unlike the split entry.
                    final float left = pad[0];
                    final float right = pad[1];
                    final float top = pad[2];
                    final float bottom = pad[3];
                    ninePatch.padLeft = left;
                    ninePatch.padRight = right;
                    ninePatch.padTop = top;
                    ninePatch.padBottom = bottom;
                }
                break;
            }
            ++i;
        }
        // Both axes use the same global scale factor.
        final float scale = GameScreen.scale;
        if (ninePatch != null) ninePatch.setScale(scale, scale);
        return ninePatch;
    }

    /**
     * An id outside 1 to 5 throws inside soundPath before the cache is consulted.
     */
    public SoundRegion getSoundRegion(final int sound)
    {return (SoundRegion) this.pool.get(TextureFilters.soundPath(sound));}

    public Asset getAsset(final String path)
    {return (Asset) this.pool.get(path);}

    // Rounds to the nearest even integer
    public int roundToEven(final float value)
    {return (int) (Math.round(value / 2.0f) * 2.0f);}
}
