/*
 * Groups a database converter with lookup helpers. convert joins the blobs from column 0 of a
 * cursor's rows. soundPath maps sound ids 1 to 5, the same ids SoundManager plays, to asset paths.
 * filterFromName turns a filter name into an id from 1 to 7, which glFilterConstant turns into an
 * integer constant.
 */
package app.game4;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Objects;

import n2.Database;
import y2.SqlStore;

public final class TextureFilters implements SqlStore.Converter
{
    public static final TextureFilters INSTANCE = new TextureFilters();

    // Concatenates the blobs of all rows into a single byte array
    @Override
    public Object convert(final Object queryAccessor)
    {
        // The loop reads from the cursor's current position onward, so rows already passed are not
        // included; with no rows the result is an empty array.
        final Cursor query = (Cursor) queryAccessor;
        final Database db = SqlStore.database;
        ArrayList<byte[]> chunks = new ArrayList<>();
        int bufferSize = 0;

        while (query.moveToNext())
        {
            byte[] buffer = query.getBlob(0);
            chunks.add(buffer);
            bufferSize += buffer.length;
        }

        // The second pass copies the chunks in row order; for blobs of 3 and 5 bytes the result
        // has 8 bytes, with the second blob starting at index 3.
        int index = 0;
        byte[] result = new byte[bufferSize];
        for (int i = 0; i < chunks.size(); i++)
        {
            byte[] chunk = chunks.get(i);
            System.arraycopy(chunk, 0, result, index, chunk.length);
            index += chunk.length;
        }

        return result;
    }

    public static String soundPath(final int sound)
    {
        switch (sound)
        {
            case 1:
                return "sound/click.mp3";
            case 2:
                return "sound/clear.mp3";
            case 3:
                return "sound/place.mp3";
            case 4:
                return "sound/wrong.mp3";
            case 5:
                return "sound/achievement.mp3";
            default:
                // Any id outside 1 to 5 throws a NullPointerException.
                throw null;
        }
    }

    public static int glFilterConstant(final int textureFilter)
    {
        switch (textureFilter)
        {
            case 1:
                return 9728;
            case 2:
                return 9729;
            case 3:
                return 9987;
            case 4:
                return 9984;
            case 5:
                return 9985;
            case 6:
                return 9986;
            case 7:
                return 9987;
            default:
                throw null;
        }
    }

    public static int filterFromName(final String name)
    {
        // Matching is exact and case-sensitive; a name not in the list throws
        // IllegalArgumentException with the name appended to the message.
        Objects.requireNonNull(name, "Name is null");

        if (name.equals("Nearest"))
            return 1;

        if (name.equals("Linear"))
            return 2;

        if (name.equals("MipMap"))
            return 3;

        if (name.equals("MipMapNearestNearest"))
            return 4;

        if (name.equals("MipMapLinearNearest"))
            return 5;

        if (name.equals("MipMapNearestLinear"))
            return 6;

        if (!name.equals("MipMapLinearLinear"))
            throw new IllegalArgumentException("No enum constant com.badlogic.gdx.graphics.Texture.TextureFilter.".concat(name));

        return 7;
    }
}
