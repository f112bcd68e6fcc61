/*
 * Checks FigureBuilder's dealing and lookup. Random draws per game mode must produce exactly that
 * mode's set of figure class names, and a figure fetched by name must have the expected cells,
 * colour index and rotation behaviour. Block.initPool runs once before any test builds figures.
 */
package tk.teldenia.squatris.domain.figure;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import tk.teldenia.squatris.domain.Block;
import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.util.AssetsManager;

public class FigureBuilderTest {

    /**
     * Each set extends the previous one: SQUARES_HARD has 9 names, SQUARES_EASY 12, LINES_HARD 18
     * and LINES_EASY 22.
     */
    static final Set<String> SQUARES_HARD = set("PointFigure", "IFigure", "OFigure", "LFigure", "JFigure",
            "TFigure", "SFigure", "ZFigure", "XFigure");
    static final Set<String> SQUARES_EASY = union(SQUARES_HARD,
            set("DoublePointFigure", "TriplePointFigure", "AngleFigure"));
    static final Set<String> LINES_HARD = union(SQUARES_EASY,
            set("I5Figure", "V5Figure", "T5Figure", "L5Figure", "J5Figure", "BigSquareFigure"));
    static final Set<String> LINES_EASY = union(LINES_HARD,
            set("U5Figure", "F5Figure", "F5MirroredFigure", "W5Figure"));

    @BeforeClass
    public static void initPool() {
        Block.initPool();
    }

    @Test
    public void eachModeDealsFromItsOwnSet() {
        FigureBuilder builder = new FigureBuilder(new AssetsManager());
        // One builder serves all four modes in turn, so a mode's deals must not depend on what an
        // earlier mode drew.
        assertDeals(builder, GameMode.EASY, SQUARES_EASY);
        assertDeals(builder, GameMode.HARD, SQUARES_HARD);
        assertDeals(builder, GameMode.LINES_EASY, LINES_EASY);
        assertDeals(builder, GameMode.LINES_HARD, LINES_HARD);
    }

    @Test
    public void figureFetchedByNameHasItsCellsAndLTurns() {
        FigureBuilder builder = new FigureBuilder(new AssetsManager());
        Figure l = builder.getFigureByName("LFigure");
        // The L is three rows tall with its foot at the bottom right; block [0][0] is the
        // bottom-left cell.
        assertEquals("1 0\n1 0\n1 1", shape(l));
        assertEquals(2, l.getBlocks()[0][0].getColorIndex());

        l.rotate();
        // One rotate turns the 2-wide, 3-tall L into a 3-wide, 2-tall shape and counts one
        // rotation.
        assertEquals("1 1 1\n1 0 0", shape(l));
        assertEquals(1, l.getRotationsCount());

        Figure o = builder.getFigureByName("OFigure");
        o.rotate();
        assertEquals("1 1\n1 1", shape(o));
        // For the O, rotate leaves the shape unchanged and the rotation count stays 0.
        assertEquals(0, o.getRotationsCount());

        // An unknown name gives null rather than throwing.
        assertEquals(null, builder.getFigureByName("NoSuchFigure"));
    }

    private static void assertDeals(FigureBuilder builder, GameMode mode, Set<String> expected) {
        Set<String> seen = new HashSet<>();
        // 3000 draws make it very likely that each of up to 22 figures appears, and the set
        // equality also fails if any figure outside the set is dealt.
        for (int i = 0; i < 3000; i++) {
            Figure figure = builder.getRandomFigure(mode);
            seen.add(figure.getClass().getSimpleName());
            figure.free(true);
        }
        assertEquals(mode.name(), expected, seen);
    }

    /** Rows from the top (highest y) down, 1 where a block is. */
    private static String shape(Figure figure) {
        Block[][] blocks = figure.getBlocks();
        StringBuilder sb = new StringBuilder();
        // The first index is the column (x) and the second the row (y). The height is read from
        // column 0, so the array must not be empty.
        for (int y = blocks[0].length - 1; y >= 0; y--) {
            for (int x = 0; x < blocks.length; x++) {
                // A space goes only between columns, so a 2-wide row prints as "1 0".
                sb.append(blocks[x][y] != null ? '1' : '0').append(x < blocks.length - 1 ? " " : "");
            }
            if (y > 0) sb.append('\n');
        }
        return sb.toString();
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    private static Set<String> union(Set<String> a, Set<String> b) {
        Set<String> result = new HashSet<>(a);
        result.addAll(b);
        return result;
    }
}
