/*
 * Keeps one libGDX pool per concrete figure class and hands out figures chosen at random by
 * weighted distributions, one per game mode. Field initialisers create each pool through
 * createPool, which also registers it by simple class name so figures can be fetched by name. The
 * constructor fills the distributions. getRandomFigure draws a pool, draws again while it matches
 * the previous pick, obtains a figure and, in LINES_HARD only, turns it a random number of quarter
 * turns.
 */
package tk.teldenia.squatris.domain.figure;

import com.badlogic.gdx.math.CumulativeDistribution;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;
import java.util.Random;

import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.domain.figure.domino.DoublePointFigure;
import tk.teldenia.squatris.domain.figure.monomino.PointFigure;
import tk.teldenia.squatris.domain.figure.pentomino.F5Figure;
import tk.teldenia.squatris.domain.figure.pentomino.F5MirroredFigure;
import tk.teldenia.squatris.domain.figure.pentomino.I5Figure;
import tk.teldenia.squatris.domain.figure.pentomino.J5Figure;
import tk.teldenia.squatris.domain.figure.pentomino.L5Figure;
import tk.teldenia.squatris.domain.figure.pentomino.T5Figure;
import tk.teldenia.squatris.domain.figure.pentomino.U5Figure;
import tk.teldenia.squatris.domain.figure.pentomino.V5Figure;
import tk.teldenia.squatris.domain.figure.pentomino.W5Figure;
import tk.teldenia.squatris.domain.figure.pentomino.XFigure;
import tk.teldenia.squatris.domain.figure.tetromino.IFigure;
import tk.teldenia.squatris.domain.figure.tetromino.JFigure;
import tk.teldenia.squatris.domain.figure.tetromino.LFigure;
import tk.teldenia.squatris.domain.figure.tetromino.OFigure;
import tk.teldenia.squatris.domain.figure.tetromino.SFigure;
import tk.teldenia.squatris.domain.figure.tetromino.TFigure;
import tk.teldenia.squatris.domain.figure.tetromino.ZFigure;
import tk.teldenia.squatris.domain.figure.tromino.AngleFigure;
import tk.teldenia.squatris.domain.figure.tromino.TriplePointFigure;
import tk.teldenia.squatris.util.AssetsManager;

public class FigureBuilder {

    /**
     * Used only to choose how many quarter turns rotateRandomly applies.
     */
    public final Random rnd;

    /**
     * Must be declared before the pool fields, because their initialisers call createPool, which
     * writes into this map.
     */
    public final HashMap<String, Pool<? extends Figure>> poolsMap = new HashMap<>();
    /**
     * Last pool drawn in any mode; it keeps the same figure kind from coming twice in a row.
     */
    public Pool<? extends Figure> previousPool;
    public final AssetsManager assetsManager;

    /*
     Figure pools
     */

    //monomino
    public final Pool<PointFigure> pointFigurePool = createPool(PointFigure.class);

    //domino
    public final Pool<DoublePointFigure> doublePointFigurePool = createPool(DoublePointFigure.class);

    //tromino
    public final Pool<TriplePointFigure> triplePointFigurePool = createPool(TriplePointFigure.class);
    public final Pool<AngleFigure> angleFigurePool = createPool(AngleFigure.class);

    //tetromino
    public final Pool<IFigure> iFigurePool = createPool(IFigure.class);
    public final Pool<OFigure> oFigurePool = createPool(OFigure.class);
    public final Pool<LFigure> lFigurePool = createPool(LFigure.class);
    public final Pool<JFigure> jFigurePool = createPool(JFigure.class);
    public final Pool<TFigure> tFigurePool = createPool(TFigure.class);
    public final Pool<SFigure> sFigurePool = createPool(SFigure.class);
    public final Pool<ZFigure> zFigurePool = createPool(ZFigure.class);

    //pentomino
    public final Pool<I5Figure> i5FigurePool = createPool(I5Figure.class);
    public final Pool<XFigure> xFigurePool = createPool(XFigure.class);
    public final Pool<V5Figure> v5FigurePool = createPool(V5Figure.class);
    public final Pool<T5Figure> t5FigurePool = createPool(T5Figure.class);
    public final Pool<U5Figure> u5FigurePool = createPool(U5Figure.class);
    public final Pool<L5Figure> l5FigurePool = createPool(L5Figure.class);
    public final Pool<J5Figure> j5FigurePool = createPool(J5Figure.class);
    public final Pool<F5Figure> f5FigurePool = createPool(F5Figure.class);
    public final Pool<F5MirroredFigure> f5MirroredFigurePool = createPool(F5MirroredFigure.class);
    public final Pool<W5Figure> w5FigurePool = createPool(W5Figure.class);


    public final Pool<BigSquareFigure> bigSquareFigurePool = createPool(BigSquareFigure.class);

    /*
     Cumulative Distribution Functions
     */
    public final CumulativeDistribution<Pool<? extends Figure>> squaresEasyCdf = new CumulativeDistribution<>();
    public final CumulativeDistribution<Pool<? extends Figure>> squaresHardCdf = new CumulativeDistribution<>();

    public final CumulativeDistribution<Pool<? extends Figure>> linesEasyCdf = new CumulativeDistribution<>();
    public final CumulativeDistribution<Pool<? extends Figure>> linesHardCdf = new CumulativeDistribution<>();

    public FigureBuilder(AssetsManager assetsManager) {
        this.assetsManager = assetsManager;
        this.rnd = new Random();
        createCdf();
    }

    /**
     * Weights are relative, and generateNormalized scales each distribution to a total of 1, so it
     * must run after the adds and before value() is used. The squares modes use no pentomino other
     * than X, while the lines modes add the other pentominoes and the big square.
     */
    public final void createCdf() {

        squaresEasyCdf.clear();
        // squaresEasy weights sum to 10.66, so the single point comes up about 0.33 / 10.66 ≈ 3%
        // of the time before the no-repeat rule.
        squaresEasyCdf.add(pointFigurePool, 0.33f);
        squaresEasyCdf.add(doublePointFigurePool, 1f);

        squaresEasyCdf.add(triplePointFigurePool, 1f);
        squaresEasyCdf.add(angleFigurePool, 1f);

        squaresEasyCdf.add(iFigurePool, 0.33f);
        squaresEasyCdf.add(oFigurePool, 1f);
        squaresEasyCdf.add(lFigurePool, 1f);
        squaresEasyCdf.add(jFigurePool, 1f);
        squaresEasyCdf.add(tFigurePool, 1f);
        squaresEasyCdf.add(sFigurePool, 1f);
        squaresEasyCdf.add(zFigurePool, 1f);

        squaresEasyCdf.add(xFigurePool, 1);
        squaresEasyCdf.generateNormalized();

        //squaresHard
        squaresHardCdf.clear();
        // squaresHard has no domino or tromino; its weights sum to 7.66, giving the point about
        // 4%.
        squaresHardCdf.add(pointFigurePool, 0.33f);
        squaresHardCdf.add(iFigurePool, 0.33f);
        squaresHardCdf.add(oFigurePool, 1f);
        squaresHardCdf.add(lFigurePool, 1f);
        squaresHardCdf.add(jFigurePool, 1f);
        squaresHardCdf.add(tFigurePool, 1f);
        squaresHardCdf.add(sFigurePool, 1f);
        squaresHardCdf.add(zFigurePool, 1f);



        squaresHardCdf.add(xFigurePool, 1);
        squaresHardCdf.generateNormalized();



        //linesEasy
        linesEasyCdf.clear();
        linesEasyCdf.add(pointFigurePool, 0.33f);
        linesEasyCdf.add(doublePointFigurePool, 0.33f);

        linesEasyCdf.add(triplePointFigurePool, 0.33f);
        linesEasyCdf.add(angleFigurePool, 0.33f);

        linesEasyCdf.add(iFigurePool, 0.33f);
        linesEasyCdf.add(oFigurePool, 0.5f);
        linesEasyCdf.add(lFigurePool, 0.5f);
        linesEasyCdf.add(jFigurePool, 0.5f);
        linesEasyCdf.add(tFigurePool, 0.5f);
        linesEasyCdf.add(sFigurePool, 0.5f);
        linesEasyCdf.add(zFigurePool, 0.5f);

        linesEasyCdf.add(i5FigurePool, 1);
        // linesEasy weights sum to 16.65, so X and the big square, at 2 each, come up about 12% of
        // the time each.
        linesEasyCdf.add(xFigurePool, 2);
        linesEasyCdf.add(v5FigurePool, 1);
        linesEasyCdf.add(t5FigurePool, 1);
        linesEasyCdf.add(u5FigurePool, 1);
        linesEasyCdf.add(l5FigurePool, 0.5f);
        linesEasyCdf.add(j5FigurePool, 0.5f);
        linesEasyCdf.add(f5FigurePool, 1);
        linesEasyCdf.add(f5MirroredFigurePool, 1);
        linesEasyCdf.add(w5FigurePool, 1);
        linesEasyCdf.add(bigSquareFigurePool, 2);

        linesEasyCdf.generateNormalized();

        //linesHard
        linesHardCdf.clear();

        linesHardCdf.add(pointFigurePool, 0.5f);
        linesHardCdf.add(doublePointFigurePool, 0.5f);

        linesHardCdf.add(triplePointFigurePool, 1);
        linesHardCdf.add(angleFigurePool, 1);

        linesHardCdf.add(iFigurePool, 1);
        linesHardCdf.add(oFigurePool, 1);
        linesHardCdf.add(lFigurePool, 1);
        linesHardCdf.add(jFigurePool, 1);
        linesHardCdf.add(tFigurePool, 1);
        linesHardCdf.add(sFigurePool, 1);
        linesHardCdf.add(zFigurePool, 1);

        linesHardCdf.add(i5FigurePool, 1);
        linesHardCdf.add(xFigurePool, 1);
        linesHardCdf.add(v5FigurePool, 1);
        linesHardCdf.add(t5FigurePool, 0.5f);
        linesHardCdf.add(l5FigurePool, 0.5f);
        linesHardCdf.add(j5FigurePool, 0.5f);
        linesHardCdf.add(bigSquareFigurePool, 1);


        linesHardCdf.generateNormalized();

    }

    /**
     * Each pool keeps at most 2 free figures. newObject needs a public constructor that takes an
     * AssetsManager, and any failure in it becomes an IllegalStateException. setPool lets
     * Figure.free return the figure to the pool that made it.
     */
    @SuppressWarnings("all")
    public final <T extends Figure> Pool<T> createPool(final Class<T> clazz){

        Pool<T> pool = new Pool<T>(0, 2) {
            @Override
            public T newObject() {

                try {
                    Figure fgr = clazz.getConstructor(AssetsManager.class).newInstance(assetsManager);
                    fgr.setPool(this);
                    return (T) fgr;
                } catch (Throwable ex){
                    throw new IllegalStateException("did not found default constructor: " + ex.getMessage());
                }
            }
        };
        // Keyed by simple class name, so a later class with the same simple name would replace the
        // earlier entry.
        poolsMap.put(clazz.getSimpleName(), pool);
        return pool;
    }

    /**
     * An unknown name gives a null map entry whose obtain() throws, and that is caught, so the
     * caller gets null; failures while building a figure also give null.
     */
    public Figure getFigureByName(String simpleName) {
        try {
            return poolsMap.get(simpleName).obtain();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A game mode other than the four handled here throws IllegalArgumentException.
     */
    public Figure getRandomFigure(GameMode gameMode) {

        CumulativeDistribution<Pool<? extends Figure>> cdf;

        switch (gameMode) {
            case EASY:
                cdf = squaresEasyCdf;
                break;
            case HARD:
                cdf = squaresHardCdf;
                break;
            case LINES_EASY:
                cdf = linesEasyCdf;
                break;
            case LINES_HARD:
                cdf = linesHardCdf;
                break;
            default:
                throw new IllegalArgumentException("Illegal figure set number");
        }

        Pool<? extends Figure> randomPool = cdf.value();

        // Draws again until the pick differs, which spreads the previous pick's share over the
        // other pools; the loop can only end because every distribution holds more than one pool.
        while (randomPool == previousPool) {
            randomPool = cdf.value();
        }
        previousPool = randomPool;

        Figure figure = randomPool.obtain();

        if (gameMode == GameMode.LINES_HARD) {
            rotateRandomly(figure);
        }

        return figure;
    }


    /**
     * Applies 0 to 3 quarter turns, each equally likely; a figure that is not rotatable ignores
     * each turn because rotate() returns early.
     */
    public final void rotateRandomly(Figure figure){
        int turns = rnd.nextInt(4);
        for (int i = 0; i < turns; i++) {
            figure.rotate();
        }
    }

}
