/*
 * Drives a full Squatris game from JUnit: each harness builds the game with a recording host and
 * hands it to a headless application whose loop thread is the game thread. Every test action goes
 * to that thread through run, which blocks until the posted step has finished; click, key, drop,
 * putPrefs and step are built on it, and get returns a value computed there. Stage lookups walk
 * actors depth first to find buttons, labels and other actors. The static failure field carries a
 * throwable that stopped the loop back to the waiting test thread, and it and type are shared by
 * every harness, so stop or relaunch ends one game before the next starts.
 */
package tk.teldenia.squatris;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiPredicate;

import tk.teldenia.squatris.desktop.DesktopLauncher;
import tk.teldenia.squatris.domain.GameField;
import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.screen.AbstractGameScreen;
import tk.teldenia.squatris.screen.MenuScreen;
import tk.teldenia.squatris.util.SecureIntegerHolder;

/**
 * Runs Squatris on libGDX's headless backend, created the way the desktop launcher creates it,
 * with a GL20 stand-in, a portrait window size and an input that keeps its processor. The host is
 * the desktop launcher with its printed calls recorded.
 */
public class GameHarness {

    /** The launcher's host with every call it prints kept in order. */
    public static class RecordingHost extends DesktopLauncher {
        /**
         * Synchronized because log runs on the game thread while the test thread reads the list,
         * for example when AdsTest counts entries or rule tests call contains.
         */
        public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /** Tests alone may turn premium on. */
        public boolean premium;

        @Override
        public void log(String call) {
            calls.add(call);
        }

        @Override
        public boolean isPremium() {
            // Read by the game; AdsTest sets premium before start and then expects no
            // interstitial.
            return premium;
        }
    }

    /**
     * Reported by getType on every launch; being static, a change made by one test stays for every
     * later harness in the same JVM until set back.
     */
    public static ApplicationType type = ApplicationType.Desktop;
    /**
     * Set by the loop thread when mainLoop throws and read by run on the test thread, hence
     * volatile; the constructor clears it so a failure from an earlier harness does not fail the
     * next one.
     */
    static volatile Throwable failure;

    public final RecordingHost host;
    public final Squatris game;
    public final File prefsDir;
    final TestApplication app;

    public GameHarness(RecordingHost host, File prefsDir) {
        this.host = host;
        this.prefsDir = prefsDir;
        failure = null;
        // The host is wired to the game before the application exists, because creating the
        // application starts the loop that calls into the game.
        host.game = new Squatris(host, host);
        this.game = host.game;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        Path home = Paths.get(System.getProperty("user.home")).toAbsolutePath();
        // Headless preferences are looked up under the user's home, so the test directory is given
        // relative to it; with home /h and the directory /w/p the value is ../w/p.
        config.preferencesDirectory = home.relativize(prefsDir.getAbsoluteFile().toPath()).toString();
        app = new TestApplication(game, config);
        // Lets the menu's intro animation finish.
        step(1.5f);
    }

    public static GameHarness start() {
        return start(new RecordingHost());
    }

    public static GameHarness start(RecordingHost host) {
        // A fresh random directory per start keeps saved games and settings of one test out of the
        // next, while relaunch passes the same directory to read them back.
        return new GameHarness(host, new File("target/test-prefs/" + UUID.randomUUID()));
    }

    /** A new launch of the game that keeps this one's preferences. */
    public GameHarness relaunch() {
        // The old loop is ended first so it is no longer running when the new game reads the
        // preferences, provided it ends within stop's wait.
        stop();
        return new GameHarness(new RecordingHost(), prefsDir);
    }

    public void stop() {
        // Exit is asked only while the loop runs, but the join still happens, so a game that
        // already ended by itself is waited for without a second exit.
        if (app.running()) {
            app.exit();
        }
        try {
            // Waits at most 10 s and does not check whether the thread ended, so a loop that hangs
            // only delays the test.
            app.thread().join(10000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the game to end by itself; true when it did. */
    public boolean awaitExit() {
        try {
            app.thread().join(5000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // The answer comes from the thread state rather than the join, so a loop still alive after
        // 5 s gives false.
        return !isRunning();
    }

    public boolean isRunning() {
        return app.thread().isAlive();
    }

    public void run(final Runnable step) {
        // The latch tells the waiting test thread the step finished, and the reference carries any
        // throwable it raised back across threads.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Throwable> error = new AtomicReference<>();
        app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    step.run();
                } catch (Throwable t) {
                    error.set(t);
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            // Polls in 100 ms slices, at most 600 of them or about 60 s, and stops early when the
            // loop has failed or its thread has died, since the step would then never run.
            for (int i = 0; i < 600 && !done.await(100, TimeUnit.MILLISECONDS); i++) {
                if (failure != null || !app.thread().isAlive()) break;
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // A loop failure is reported before the step's own error, and a step still unrun after the
        // wait is reported last.
        if (failure != null) throw new AssertionError("game thread failed", failure);
        if (error.get() != null) throw new AssertionError(error.get());
        if (done.getCount() > 0) fail("the game thread did not run the step");
    }

    public <T> T get(final Callable<T> query) {
        final AtomicReference<T> result = new AtomicReference<>();
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked exceptions from the query are wrapped so run reports them as an
                    // AssertionError like any other error.
                    result.set(query.call());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Read after run returns, by which time the step has set the value and counted the latch
        // down.
        return result.get();
    }

    /** Renders the current screen in 1/30 s frames for the given game time. */
    public void step(final float seconds) {
        run(new Runnable() {
            @Override
            public void run() {
                // The float step makes the frame count approximate: 1.5 s gives about 45 frames
                // and 0.1 s about 3.
                for (float t = 0; t < seconds; t += 1 / 30f) {
                    // Render is called directly with a fixed delta, so animations advance by game
                    // time, not by how long the test takes.
                    game.getScreen().render(1 / 30f);
                }
            }
        });
    }

    public void key(final int keycode) {
        run(new Runnable() {
            @Override
            public void run() {
                // Only keyDown is sent; the harness sends no matching keyUp.
                Gdx.input.getInputProcessor().keyDown(keycode);
            }
        });
    }

    /** Taps the middle of the actor through the current input processor, as a finger would. */
    public void click(final Actor actor) {
        run(new Runnable() {
            @Override
            public void run() {
                Vector2 p = screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
                InputProcessor input = Gdx.input.getInputProcessor();
                // Down and up at the same point within one step make a tap with pointer 0; no
                // frame passes between them.
                input.touchDown((int) p.x, (int) p.y, 0, 0);
                input.touchUp((int) p.x, (int) p.y, 0, 0);
            }
        });
        // A click that ends the game leaves no frame to wait for.
        if (!app.exitAsked) step(0.1f);
    }

    /** Screen coordinates (y down) of a point given in the actor's own coordinates. */
    public static Vector2 screenPoint(Actor actor, float x, float y) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
        // Stage y grows upward and screen y downward, so y is flipped against the 960 pixel
        // height: stage y 100 becomes screen y 860.
        return new Vector2(p.x, Gdx.graphics.getHeight() - p.y);
    }

    public AbstractGameScreen screen() {
        return (AbstractGameScreen) game.getScreen();
    }

    public MenuScreen menu() {
        return (MenuScreen) game.getScreen();
    }

    public void putPrefs(final String key, final Object value) {
        run(new Runnable() {
            @Override
            public void run() {
                // Booleans and integers keep their type; any other value is cast to String, so
                // other types fail on the game thread and surface through run.
                if (value instanceof Boolean) game.getPreferences().putBoolean(key, (Boolean) value);
                else if (value instanceof Integer) game.getPreferences().putInteger(key, (Integer) value);
                else game.getPreferences().putString(key, (String) value);
                // Flushed at once so a screen opened next, or a relaunch, reads the stored value.
                game.getPreferences().flush();
            }
        });
    }

    /** Opens the mode from the menu with its tutorials already seen, and lets it settle. */
    public AbstractGameScreen openMode(GameMode mode) {
        putPrefs("TUTOR_SHOWED", true);
        putPrefs("LINES_TUTOR_SHOWED", true);
        click(modeButton(mode));
        step(1.5f);
        return screen();
    }

    /** Saves a game for the mode, as the game itself stores one, then opens that mode. */
    public AbstractGameScreen openSavedGame(GameMode mode, String field, String dispenser) {
        // Keys are the mode name plus a suffix, for example EASY_FIELD and EASY_DISPENSER for
        // GameMode.EASY.
        putPrefs(mode.name() + "_FIELD", field);
        putPrefs(mode.name() + "_DISPENSER", dispenser);
        return openMode(mode);
    }

    public TextButton modeButton(GameMode mode) {
        MenuScreen menu = menu();
        // Needs the menu as the current screen; any mode not listed falls to the Lines Hard
        // button.
        switch (mode) {
            case EASY: return menu.squareEasyButton;
            case HARD: return menu.squareHardButton;
            case LINES_EASY: return menu.linesEasyButton;
            default: return menu.linesHardButton;
        }
    }

    /** A saved field in GameField's own format: the cells where filled says so hold colour 1. */
    public static String fieldState(GameMode mode, int columns, int rows, int cleared, int score,
                                    BiPredicate<Integer, Integer> filled) {
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                // Cells are written column by column as c,r,value triples; 2 columns by 1 row with
                // only (1,0) filled gives 0,0,0,1,0,1, before the tail.
                sb.append(c).append(',').append(r).append(',').append(filled.test(c, r) ? 1 : 0).append(',');
            }
        }
        SecureIntegerHolder encoded = new SecureIntegerHolder();
        encoded.set(score);
        // The tail holds the cleared count, the score as SecureIntegerHolder encodes it with the
        // mode's name, and three fixed values.
        return sb.append(cleared).append(',').append(encoded.encode(mode.name())).append(",null,false,0,").toString();
    }

    /** How many cells of the field hold a block, read from its saved state. */
    public int filledCells() {
        return get(new Callable<Integer>() {
            @Override
            public Integer call() {
                GameField field = screen().gameField;
                // The state begins with the cell triples, so only the first columns times rows
                // triples are read and later values are ignored.
                String[] values = field.getState().split(",");
                int count = 0;
                for (int i = 0; i < field.getColumns() * field.getRows(); i++) {
                    // The third value of triple i sits at index i*3+2, so cell 4 is values[14];
                    // anything other than "0" counts as filled.
                    if (!values[i * 3 + 2].equals("0")) count++;
                }
                return count;
            }
        });
    }

    /**
     * Drags the figure with a finger so that its lower-left cell lands on (col, row) of the field,
     * then lets go.
     */
    public void drop(final Figure figure, final int col, final int row) {
        // Holds the drag end point so the later touchUp lands exactly where the drag stopped.
        final Vector2 finger = new Vector2();
        run(new Runnable() {
            @Override
            public void run() {
                Vector2 p = screenPoint(figure, figure.getWidth() / 2, figure.getHeight() / 2);
                Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
            }
        });
        // Frames pass between press and drag so the pick-up can take effect first.
        step(0.3f);
        run(new Runnable() {
            @Override
            public void run() {
                GameField field = screen().gameField;
                // Cell size comes from the field's height and row count; with a height of 650 and
                // 13 rows a cell is 50, so col 3, row 0 is the field point (150, 0).
                float cell = field.getHeight() / field.getRows();
                Vector2 target = field.localToStageCoordinates(new Vector2(col * cell, row * cell));
                // The corner goes through stage coordinates into the figure's parent, the space
                // the offset below is given in.
                figure.getParent().stageToLocalCoordinates(target);
                // The figure is held half its width left of the finger and two blocks above it.
                target.add(figure.getWidth() / 2, -2 * figure.curBlockSize);
                finger.set(screenPoint(figure.getParent(), target.x, target.y));
                // A single drag event moves the finger straight to the target.
                Gdx.input.getInputProcessor().touchDragged(Math.round(finger.x), Math.round(finger.y), 0);
            }
        });
        step(1.5f);
        run(new Runnable() {
            @Override
            public void run() {
                // Releasing at the drag point places the figure, and the frames after it let
                // placement and any clearing finish before the test reads the field.
                Gdx.input.getInputProcessor().touchUp(Math.round(finger.x), Math.round(finger.y), 0, 0);
            }
        });
        step(0.5f);
    }

    /** The image button on the stage drawn with the skin's style of that name. */
    public ImageButton imageButton(final String style) {
        return get(new Callable<ImageButton>() {
            @Override
            public ImageButton call() {
                // The style is fetched from the skin by name and compared by identity, so only a
                // button holding that same style instance matches.
                ImageButton.ImageButtonStyle wanted = game.getAssetsManager().getSkin().get(style,
                        ImageButton.ImageButtonStyle.class);
                return findStyled(game.getStage().getRoot(), wanted);
            }
        });
    }

    /**
     * Depth first in child order; returns the first match, or null when none is on the stage.
     */
    static ImageButton findStyled(Group group, ImageButton.ImageButtonStyle style) {
        for (Actor child : group.getChildren()) {
            if (child instanceof ImageButton && ((ImageButton) child).getStyle() == style) return (ImageButton) child;
            if (child instanceof Group) {
                ImageButton found = findStyled((Group) child, style);
                if (found != null) return found;
            }
        }
        return null;
    }

    public TextButton button(final String text) {
        return get(new Callable<TextButton>() {
            @Override
            public TextButton call() {
                return find(game.getStage().getRoot(), TextButton.class, text);
            }
        });
    }

    public Label label(final String text) {
        return get(new Callable<Label>() {
            @Override
            public Label call() {
                return find(game.getStage().getRoot(), Label.class, text);
            }
        });
    }

    public <T extends Actor> T actor(final Class<T> type) {
        return get(new Callable<T>() {
            @Override
            public T call() {
                // With a null text the first actor of the type matches, whatever its text.
                return find(game.getStage().getRoot(), type, null);
            }
        });
    }

    /** The first actor of the type on the stage, whose text (for labels and buttons) is text. */
    @SuppressWarnings("unchecked")
    static <T extends Actor> T find(Group group, Class<T> type, String text) {
        for (Actor child : group.getChildren()) {
            // textOf is null for actors other than labels and text buttons, so a non-null text
            // never matches them.
            if (type.isInstance(child) && (text == null || text.equals(textOf(child)))) {
                return (T) child;
            }
            if (child instanceof Group) {
                T found = find((Group) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String textOf(Actor actor) {
        if (actor instanceof TextButton) return ((TextButton) actor).getText().toString();
        if (actor instanceof Label) return ((Label) actor).getText().toString();
        return null;
    }

    static class TestApplication extends HeadlessApplication {
        /** Set on the game thread as soon as the game asks to end, before the loop stops. */
        volatile boolean exitAsked;

        TestApplication(Squatris game, HeadlessApplicationConfiguration config) {
            super(game, config);
        }

        @Override
        public void exit() {
            // The flag is set before the superclass ends the loop, so click can see an exit its
            // own tap caused and skip the frames it would otherwise wait for.
            exitAsked = true;
            super.exit();
        }

        @Override
        protected void mainLoop() {
            // A fixed 540 by 960 portrait size for both window and back buffer, which screenPoint
            // also flips against.
            MockGraphics graphics = new MockGraphics() {
                @Override
                public int getWidth() {
                    return 540;
                }

                @Override
                public int getHeight() {
                    return 960;
                }

                @Override
                public int getBackBufferWidth() {
                    return 540;
                }

                @Override
                public int getBackBufferHeight() {
                    return 960;
                }
            };
            GL20 gl = fakeGl();
            graphics.setGL20(gl);
            // Globals are replaced on the loop thread itself, before super.mainLoop creates the
            // game.
            Gdx.graphics = graphics;
            Gdx.gl = gl;
            Gdx.gl20 = gl;
            // Keeps the processor the game sets, so key, click and drop can reach the stage
            // through Gdx.input.
            Gdx.input = new MockInput() {
                InputProcessor processor;

                @Override
                public void setInputProcessor(InputProcessor processor) {
                    this.processor = processor;
                }

                @Override
                public InputProcessor getInputProcessor() {
                    return processor;
                }
            };
            try {
                super.mainLoop();
            } catch (Throwable t) {
                // The throwable is kept rather than rethrown; the thread then ends and run reports
                // it on the test thread.
                failure = t;
            }
        }

        boolean running() {
            // Exposes the superclass's protected loop flag and, below, its loop thread to the
            // harness.
            return running;
        }

        Thread thread() {
            return mainLoopThread;
        }

        @Override
        public ApplicationType getType() {
            // Lets tests choose the platform the game believes it runs on through the static type.
            return type;
        }
    }

    /** Answers success to shader and program status queries and a size to integer queries. */
    static GL20 fakeGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        // Only the compile and link status queries answer 1; any other parameter,
                        // such as the info log length, answers 0.
                        boolean status = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                        ((IntBuffer) args[2]).put(0, status ? 1 : 0);
                        return null;
                    }
                    if (name.equals("glGetIntegerv")) {
                        ((IntBuffer) args[1]).put(0, 4096);
                        return null;
                    }
                    Class<?> r = method.getReturnType();
                    // Create and gen calls return handle 1 so objects look created; every other
                    // int-returning call gives 0.
                    if (r == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
                    if (r == boolean.class) return false;
                    if (r == float.class) return 0f;
                    if (r == long.class) return 0L;
                    if (r == String.class) return "";
                    // Void methods and other object returns get null.
                    return null;
                });
    }
}
