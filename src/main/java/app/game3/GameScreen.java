/*
 * Runs the shared part of a puzzle game screen. It restores and saves the board, the piece
 * dispenser and the best score in preferences, under keys built from the current difficulty name.
 * It slides the score panel and the board in and out of view, and it owns the pop-up panels for
 * game over, no moves, pause and restart. getState loads a saved game and starts a fresh one on
 * any failure, restartLevel resets the counters, and saveBoardState writes everything back before
 * the screen leaves for the menu. Subclasses decide through isGameOver when a game has ended.
 */
package app.game3;

import android.content.Context;
import android.content.Intent;

import app.consent.AdConsentManager;
import app.consent.InterstitialLoader;
import app.game2.ActionBar;
import app.game2.GameBoard;
import app.game2.MessagePanel;
import app.game2.ScorePanel;
import app.game2.TutorialDialog;
import app.game2.Difficulty;
import app.game4.SessionStats;

import c5.x_2;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.Objects;

import l1.q_2;
import l1.v_2;

import tk.teldenia.squatris.android.AndroidLauncher;

public abstract class GameScreen extends BaseScreen {
    /**
     * Key handler on stage. For codes 4 and 111 it opens the pause menu and then calls onNewGame,
     * which calls launchGame and saves the whole state. It returns true only for those two codes.
     */
    public final g1.g_2 backKeyListener;
    public NoMovesDialog noMovesDialog;
    public final PauseMenu pauseMenu;
    public GameOverDialog gameOverDialog;
    public GameBoard board;
    /**
     * Best score taken when a game is loaded or restarted. GameOverDialog.show compares the
     * finished game's placed count against it, so a game that only equals the old best is not
     * shown as a record.
     */
    public int bestScore;
    public final ScorePanel hud;
    public ActionBar dispenser;
    /**
     * Root group sized to the game layout. The panel slides are measured from its width, height
     * and top, and its own actions drive the delayed return to the menu.
     */
    public final f2.e_2 stage2 = new f2.e_2();

    public abstract boolean isGameOver();

    // Slides the panels out of view, then returns to the menu.
    public static void slideOutPanels(GameScreen self) {
        self.hud.clearActions();
        self.board.clearActions();
        // The hud goes to the same off-view y that onSkip starts it from (stage height plus
        // x_2.r.s minus stage top), so sliding out reverses sliding in.
        self.hud.addAction(i4.b_2.h(self.hud.getX(), self.stage2.getHeight() + x_2.r.s - self.stage2.getTop(), 0.5f, c2.f_2.c));
        // The board is sent 1.3 stage widths left of the origin, which clears the view even for a
        // board as wide as the stage. onSkip brings it in from the right side instead.
        self.board.addAction(i4.b_2.h(-self.stage2.getWidth() * 1.3f, self.board.getY(), 0.5f, c2.f_2.c));
        self.dispenser.onSkip();
        // The 0.6 passed here is longer than the 0.5 used for both panel moves, so PauseRunnable
        // runs only after they have had time to finish.
        self.stage2.addAction(i4.b_2.l(i4.b_2.e(0.6f), i4.b_2.j(new PauseRunnable(self))));
    }

    /**
     * Panel shown when a game ends. It shows the placed count and either the best score or a
     * new-record label, with home, share and play buttons below.
     */
    public final class GameOverDialog extends MessagePanel {
        public final Label scoreTitle = new Label(GameScreen.this.game.strings.get("your_score"), GameScreen.this.game.assets.skin);
        public final Label scoreValue = new Label("0", GameScreen.this.game.assets.skin, "digits");
        public final Label bestValue = new Label("0", GameScreen.this.game.assets.skin, "digits");
        public final Label newRecordLabel = new Label(GameScreen.this.game.strings.get("new_record"), GameScreen.this.game.assets.skin);
        public final Label bestTitle = new Label(GameScreen.this.game.strings.get("best_score"), GameScreen.this.game.assets.skin);
        public final g1.g_2 backListener;

        public GameOverDialog() {
            super(GameScreen.this.game.strings.get("gameover"), 0.8f * app.game.GameScreen.gameWidth, app.game.GameScreen.gameWidth * 0.7f);
            // The score row sits at 55% of the panel height and the best row at 35%. The
            // new-record label uses the same 35% row because show swaps it with the best row.
            this.scoreTitle.setY(this.getHeight() * 0.55f);
            this.scoreValue.setY(this.getHeight() * 0.55f);
            this.bestTitle.setY(this.getHeight() * 0.35f);
            this.bestValue.setY(this.getHeight() * 0.35f);
            final Label newRecordLabel = this.newRecordLabel;
            // The label spans 86% of the panel width starting at 7%, which leaves equal margins on
            // both sides. Alignment 1 centres its text within that span.
            newRecordLabel.setWidth(this.getWidth() * 0.86f);
            this.newRecordLabel.setAlignment(1);
            this.newRecordLabel.setPosition(this.getWidth() * 0.07f, this.getHeight() * 0.35f);
            final float iconSize = app.game.GameScreen.gameWidth * 0.118f;
            final ImageButton playButton = new ImageButton(GameScreen.this.game.assets.skin, "play");
            playButton.setSize(iconSize, iconSize);
            playButton.addListener(new h2.d_2() {
                @Override
                public final void a() {
                    GameScreen.this.game.sound.play(1);
                    GameOverDialog.this.hide();
                    // Play starts over at once: restartLevel clears the board and the counters
                    // while this screen stays in place.
                    GameScreen.this.restartLevel();
                }
            });
            final ImageButton shareButton = new ImageButton(GameScreen.this.game.assets.skin, "share");
            shareButton.setSize(iconSize, iconSize);
            shareButton.addListener(new h2.e_2() {
                @Override
                public final void clicked(f2.g_2 event, float x, float y) {
                    GameScreen.this.game.sound.play(1);
                    // The share text fills the share_score_text string with the placed count and
                    // the difficulty label.
                    final String text = GameScreen.this.game.strings.format("share_score_text", new Object[]{GameScreen.this.board.getPlaced(), GameScreen.this.game.getDifficultyLabel()});
                    final app.game.GameScreen game = GameScreen.this.game;
                    final String chooser = game.strings.get("share_via");
                    final String subject = GameScreen.this.game.strings.get("share_score_subject");
                    // game.activity is cast to AndroidLauncher, and requireNonNull throws before
                    // any intent is built if it is null.
                    final Context activity = (AndroidLauncher) game.activity;
                    Objects.requireNonNull(activity);
                    // A plain-text ACTION_SEND intent carries the subject and the text. It is
                    // wrapped in a chooser titled share_via, so the user picks the receiving app.
                    final Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    intent.putExtra("android.intent.extra.TEXT", text);
                    activity.startActivity(Intent.createChooser(intent, chooser));
                }
            });
            final ImageButton homeButton = new ImageButton(GameScreen.this.game.assets.skin, "home");
            homeButton.setSize(iconSize, iconSize);
            homeButton.addListener(new h2.d_2() {
                @Override
                public final void a() {
                    GameScreen.this.game.sound.play(1);
                    // Home saves before hiding, so the board, the dispenser and the best score are
                    // stored before slideOutPanels leaves for the menu.
                    GameScreen.this.saveBoardState();
                    GameOverDialog.this.hide();
                    GameScreen.slideOutPanels(GameScreen.this);
                }
            });
            // Three icons of size s sit at w/2 - 2.5s, w/2 - 0.5s and w/2 + 1.5s, with one icon
            // width between each pair. With w 100 and s 10 they start at 25, 45 and 65 and span 25
            // to 75, which centres the row.
            homeButton.setPosition(this.getWidth() / 2.0f - iconSize * 2.5f, app.game.GameScreen.gameWidth * 0.05f);
            shareButton.setPosition(this.getWidth() / 2.0f - iconSize * 0.5f, app.game.GameScreen.gameWidth * 0.05f);
            playButton.setPosition(iconSize * 1.5f + this.getWidth() / 2.0f, app.game.GameScreen.gameWidth * 0.05f);
            // bestTitle, bestValue and newRecordLabel are not added here; show adds whichever ones
            // fit the result each time the panel opens.
            this.addActor(this.scoreTitle);
            this.addActor(this.scoreValue);
            this.addActor(playButton);
            this.addActor(shareButton);
            this.addActor(homeButton);
            // Handler on game.hud. For codes 4 and 111, leaving game over this way restarts the
            // level like the play button rather than going home.
            this.backListener = new g1.g_2(GameScreen.this.game.hud, new g1.f_2() {
                @Override
                public final boolean r(final int n) {
                    // back or escape key
                    if (n == 111 || n == 4) {
                        GameOverDialog.this.hide();
                        GameScreen.this.restartLevel();
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public final void show() {
            super.show();
            ((v_2) x_2.t).p(this.backListener);
            // The value label is packed to its new text before the row is centred; otherwise the
            // width left from the previous game would be used.
            this.scoreValue.setText(GameScreen.this.board.getPlaced());
            this.scoreValue.pack();
            // Title and value are centred as one row. With panel width 400, title 150 and value
            // 50, the title starts at 100 and the value at 250, which is the title's right edge.
            this.scoreTitle.setX((this.getWidth() - this.scoreTitle.getWidth() - this.scoreValue.getWidth()) / 2.0f);
            this.scoreValue.setX(this.scoreTitle.getRight());
            this.bestValue.setText(GameScreen.this.board.getBestPlaced());
            this.bestValue.pack();
            this.bestTitle.setX((this.getWidth() - this.bestTitle.getWidth() - this.bestValue.getWidth()) / 2.0f);
            this.bestValue.setX(this.bestTitle.getRight());
            // The test is strictly greater, so a tie shows the best row. Removing and re-adding
            // the actors on every show keeps exactly one of the two choices on the reused panel.
            if (GameScreen.this.board.getPlaced() > GameScreen.this.bestScore) {
                this.addActor(this.newRecordLabel);
                this.bestTitle.remove();
                this.bestValue.remove();
            } else {
                this.newRecordLabel.remove();
                this.addActor(this.bestTitle);
                this.addActor(this.bestValue);
            }
        }
    }

    public GameScreen() {
        // stage2 covers the layout rectangle taken from game, so game.layout must already be set
        // when this constructor runs.
        this.stage2.setSize(this.game.layout.width, this.game.layout.height);
        this.stage2.setPosition(this.game.layout.x, this.game.layout.y);
        this.hud = new ScorePanel();
        this.pauseMenu = new PauseMenu();
        this.backKeyListener = new g1.g_2(this.stage, new g1.f_2() {
            @Override
            public final boolean r(int n) {
                // back or escape key
                if (n == 4 || n == 111) {
                    GameScreen.this.pauseMenu.show();
                    GameScreen.this.onNewGame();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void isUndoEnabled() {
        super.isUndoEnabled();
        // stage2 is cleared every time this runs, so anything a subclass places on it must be
        // added again afterwards.
        this.stage2.clear();
        ((v_2) x_2.t).p(this.backKeyListener);
        // Sets info-font back to the skin's white. The font object comes from the shared skin, so
        // this colour applies wherever that font is drawn.
        this.game.assets.skin.getFont("info-font").setColor(this.game.assets.skin.getColor("white"));
    }

    @Override
    public final void onNewGame() {
        // Passes the current difficulty and placed count to launchGame, then saves the full state.
        // onPause makes the same launchGame call but does not save.
        this.game.launchGame(this.game.difficulty, this.board.getPlaced());
        this.saveBoardState();
        this.game.board.saver.prefs.b();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.game.launchGame(this.game.difficulty, this.board.getPlaced());
    }

    /**
     * Rebuilds the screen for the current difficulty from preferences and returns nothing.
     */
    public final void getState() {
        this.board.clearBoard();
        this.hud.infoLabel.setText(this.game.getDifficultyLabel());
        // EASY and HARD label the counter as squares; every other difficulty labels it as lines.
        if (this.game.difficulty == Difficulty.EASY || this.game.difficulty == Difficulty.HARD) {
            this.hud.squaresCounter.panel.setCaption(this.hud.squaresCounter.captionLabel, this.game.strings.get("squares_cap"));
        } else {
            this.hud.squaresCounter.panel.setCaption(this.hud.squaresCounter.captionLabel, this.game.strings.get("lines_cap"));
        }
        this.hud.bestCounter.setValueImmediately(0);
        try {
            // Reads _FIELD, _PREV and _DISPENSER in that order, the same keys saveBoardState
            // writes. Any exception, including one from a missing or malformed entry, goes to the
            // catch.
            final String string = this.game.prefs.e(this.game.difficulty.name() + "_FIELD");
            this.board.loadBoard(string);
            final String string2 = this.game.prefs.e(this.game.difficulty.name() + "_PREV");
            this.board.loadSnapshot(string2);
            final String string3 = this.game.prefs.e(this.game.difficulty.name() + "_DISPENSER");
            this.dispenser.loadState(string3);
            // When the loaded board has nothing to undo, the dispenser's undo stays switched off.
            if (!this.board.canUndo) {
                this.dispenser.setUndoEnabled(false);
            }
        } catch (Exception ex) {
            // On failure the board is cleared and the dispenser gets onDrop and then onRotate, so
            // play starts fresh instead of the screen failing.
            ex.printStackTrace();
            this.board.clearBoard();
            this.dispenser.onDrop();
            this.dispenser.onRotate();
        }
        final GameBoard board = this.board;
        // The stored best for this difficulty is put into bestPlaced under the difficulty name,
        // even after a failed load. bestScore then takes that value, so the current game is
        // measured against it.
        board.bestPlaced.put(this.game.prefs.f(this.game.difficulty.name() + "_BEST"), board.context.difficulty.name());
        this.bestScore = this.board.getBestPlaced();
        this.hud.bestCounter.setValueImmediately(this.board.getBestPlaced());
        this.hud.scoreCounter.setValueImmediately(this.board.getPlaced());
        this.hud.squaresCounter.setValueImmediately(this.board.score);
        // A restored board that is already over is replaced with a fresh one through restartLevel.
        if (this.isGameOver()) {
            this.restartLevel();
        }
    }

    public final void restartLevel() {
        this.board.clearBoard();
        this.dispenser.onRotate();
        this.hud.scoreCounter.setValueImmediately(0);
        this.hud.squaresCounter.setValueImmediately(0);
        // Taking the best at restart makes the next game's record check include the result of the
        // game that just ended.
        this.bestScore = this.board.getBestPlaced();
    }

    /**
     * Writes _FIELD, _PREV, _BEST and _DISPENSER, each prefixed with the difficulty name; getState
     * reads all four back.
     */
    public final void saveBoardState() {
        final q_2 prefs = this.game.prefs;
        final String name = this.game.difficulty.name();
        final String str = "_FIELD";
        final String string = name + str;
        final GameBoard board = this.board;
        final StringBuilder sb = new StringBuilder();
        // Field format: for each column, and each row within it, "column,row,type," with 0 for an
        // empty cell, then the score and the placed count, each followed by a comma. A board of 1
        // column and 2 rows, with type 3 at (0,1), score 5 and placed 7, gives "0,0,0,0,1,3,5,7,".
        for (int i = 0; i < board.columns; ++i) {
            for (int j = 0; j < board.rows; ++j) {
                final int n = (board.tiles[i][j] != null) ? board.tiles[i][j].blockType : 0;
                sb.append(i);
                sb.append(",");
                sb.append(j);
                sb.append(",");
                sb.append(n);
                sb.append(",");
            }
        }
        sb.append(board.score);
        sb.append(",");
        sb.append(board.placed.get(board.context.difficulty.name()));
        sb.append(",");
        prefs.i(string, sb.toString());
        final String string2;
        final String name2 = this.game.difficulty.name();
        final String s = "_PREV";
        string2 = name2 + s;
        final GameBoard board2 = this.board;
        String string3;
        // _PREV holds only the snapshot's cell values, without coordinates, followed by the
        // snapshot's score and placed count. When there is nothing to undo it is stored as an
        // empty string.
        if (board2.canUndo) {
            final GameBoard.BoardMemento snapshot = board2.snapshot;
            final Difficulty context = board2.context.difficulty;
            final StringBuilder sb2 = new StringBuilder();
            for (int k = 0; k < snapshot.cells.length; ++k) {
                // The inner bound is taken from the first row, so every row of cells is read as
                // having that length.
                for (int l = 0; l < snapshot.cells[0].length; ++l) {
                    sb2.append(snapshot.cells[k][l]);
                    sb2.append(",");
                }
            }
            sb2.append(snapshot.score);
            sb2.append(",");
            sb2.append(snapshot.placedCounter.get(context.name()));
            sb2.append(",");
            string3 = sb2.toString();
        } else {
            string3 = "";
        }
        prefs.i(string2, string3);
        final String string4;
        final String name3 = this.game.difficulty.name();
        final String s2 = "_BEST";
        string4 = name3 + s2;
        final GameBoard board3 = this.board;
        // The best is written from bestPlaced, the same map that getState fills from this key.
        prefs.i(string4, board3.bestPlaced.get(board3.context.difficulty.name()));
        prefs.i(this.game.difficulty.name() + "_DISPENSER", this.dispenser.getState());
        prefs.b();
    }

    /**
     * Shows the game-over panel, which is built once and then reused, and then may request an
     * interstitial ad.
     */
    public final void onRotate() {
        if (this.gameOverDialog == null) {
            this.gameOverDialog = new GameOverDialog();
        }
        this.gameOverDialog.show();
        final SessionStats interstitial = this.game.interstitial;
        Objects.requireNonNull(interstitial);
        // Ad-free players return here, before the counters are touched, so their lineCount never
        // changes.
        if (app.game.GameScreen.getInstance().isAdFree()) {
            return;
        }
        // at most one interstitial per 20 seconds
        if (System.currentTimeMillis() - interstitial.startTime < 20000L) {
            return;
        }
        // Inside the 20 s window the method also returns before lineCount is incremented. An ad is
        // requested when lineCount is even or pieceCount is below 1. With pieceCount at least 1,
        // lineCount 0 requests an ad and becomes 1, the next eligible call skips and makes it 2,
        // and so on, so requests alternate.
        if (interstitial.lineCount % 2 == 0 || interstitial.pieceCount < 1) {
            final AdConsentManager helper = ((AndroidLauncher) interstitial.game).helper;
            if (helper != null) {
                // The loader is posted to the activity's UI thread. Without an AdConsentManager
                // nothing is requested, but the counter still advances.
                helper.activity.runOnUiThread(new InterstitialLoader(helper));
            }
        }
        ++interstitial.lineCount;
    }

    public final void startLevel(final Difficulty difficulty) {
        final TutorialDialog tutorialDialog = new TutorialDialog(difficulty);
        final v_2 input = (v_2) x_2.t;
        // The tutorial stores input.R as its returnScreen before its own handler is passed to
        // input.p, and the game's hud then shows it.
        tutorialDialog.returnScreen = input.R;
        input.p(tutorialDialog.inputHandler);
        app.game.GameScreen.getInstance().hud.showDialog(tutorialDialog);
    }

    // Places the panels outside the view and slides them in.
    public final void onSkip() {
        this.hud.clearActions();
        this.board.clearActions();
        // Start positions: the hud is centred horizontally at the same off-view y that
        // slideOutPanels uses, and the board sits one side margin past the right edge of stage2.
        this.hud.setPosition(this.stage2.getWidth() / 2.0f - this.hud.getWidth() / 2.0f, this.stage2.getHeight() + x_2.r.s - this.stage2.getTop());
        this.board.setX(this.stage2.getWidth() + this.game.layout.sideMargin);
        // Targets: the hud goes to the top of stage2 (stage height minus hud height) and the board
        // is centred; a stage 480 wide with a board 400 wide gives x 40. Both moves use 0.4 rather
        // than the 0.5 used when sliding out.
        this.hud.addAction(i4.b_2.h(this.hud.getX(), this.stage2.getHeight() - this.hud.getHeight(), 0.4f, c2.f_2.d));
        this.board.addAction(i4.b_2.h((this.stage2.getWidth() - this.board.getWidth()) / 2.0f, this.board.getY(), 0.4f, c2.f_2.d));
        this.dispenser.slideIn();
    }

    /**
     * Panel shown when no move is possible: undo returns to play, and finish ends the game through
     * onRotate.
     */
    public final class NoMovesDialog extends MessagePanel {
        public final g1.g_2 backListener;

        public NoMovesDialog() {
            super(GameScreen.this.game.strings.get("no_moves"), 0.94f * app.game.GameScreen.gameWidth, app.game.GameScreen.gameWidth * 0.36f);
            // The bottom edge is 0.41 gameWidth below the layout top and the panel is 0.36 tall,
            // so it ends 0.05 gameWidth under the top.
            this.setY(GameScreen.this.game.layout.y + GameScreen.this.game.layout.height - app.game.GameScreen.gameWidth * 0.41f);
            final TextButton undoButton = new TextButton(GameScreen.this.game.strings.get("undo"), GameScreen.this.game.assets.skin, "green");
            undoButton.setSize(app.game.GameScreen.gameWidth * 0.4f, app.game.GameScreen.gameWidth * 0.12f);
            // The two buttons sit on either side of the centre, each 0.07 button widths from it,
            // for a total gap of 0.14.
            undoButton.setPosition(this.getWidth() / 2.0f - undoButton.getWidth() * 1.07f, app.game.GameScreen.gameWidth * 0.05f);
            undoButton.addListener(new h2.e_2() {
                @Override
                public final void clicked(f2.g_2 event, float x, float y) {
                    GameScreen.this.game.sound.play(1);
                    // When undo is disabled, a click only plays the sound and the panel stays
                    // open; finish or the back key then ends the game.
                    if (GameScreen.this.dispenser.isUndoEnabled()) {
                        GameScreen.this.dispenser.onUndo();
                        NoMovesDialog.this.hide();
                    }
                }
            });
            final TextButton finishButton = new TextButton(GameScreen.this.game.strings.get("finish"), GameScreen.this.game.assets.skin, "red");
            finishButton.setSize(0.4f * app.game.GameScreen.gameWidth, app.game.GameScreen.gameWidth * 0.12f);
            finishButton.setPosition(undoButton.getWidth() * 0.07f + this.getWidth() / 2.0f, app.game.GameScreen.gameWidth * 0.05f);
            finishButton.addListener(new h2.e_2() {
                @Override
                public final void clicked(f2.g_2 event, float x, float y) {
                    GameScreen.this.game.sound.play(1);
                    NoMovesDialog.this.hide();
                    // The panel hides before onRotate shows the game-over panel and runs the ad
                    // check.
                    GameScreen.this.onRotate();
                }
            });
            this.addActor(undoButton);
            this.addActor(finishButton);
            // This handler is built on stage, while the other panels build theirs on game.hud.
            this.backListener = new g1.g_2(GameScreen.this.stage, new g1.f_2() {
                @Override
                public final boolean r(int n) {
                    // back or escape key
                    if (n == 111 || n == 4) {
                        NoMovesDialog.this.hide();
                        GameScreen.this.onRotate();
                    }
                    // Returns true for every key code, not only 4 and 111, unlike the other back
                    // handlers here, which return false for other codes.
                    return true;
                }
            });
            this.alpha = 0.5f;
        }

        @Override
        public final void show() {
            super.show();
            ((v_2) x_2.t).p(this.backListener);
        }
    }

    /**
     * Pause panel holding sound and theme toggles and play, restart and home buttons.
     */
    public final class PauseMenu extends MessagePanel {
        public RestartDialog restartDialog;
        public final ImageButton soundButton;
        public final ImageButton themeButton;
        public final g1.g_2 pauseListener;

        public PauseMenu() {
            super(GameScreen.this.game.strings.get("pause"), 0.8f * app.game.GameScreen.gameWidth, app.game.GameScreen.gameWidth * 0.4f);
            final float iconSize = app.game.GameScreen.gameWidth * 0.118f;
            this.soundButton = new ImageButton(GameScreen.this.game.assets.skin, "sound");
            this.soundButton.setSize(iconSize, iconSize);
            this.soundButton.addListener(new h2.e_2() {
                @Override
                public final void clicked(f2.g_2 event, float x, float y) {
                    // The mute state is toggled before the click is played, so the click follows
                    // the new setting.
                    GameScreen.this.game.sound.toggle();
                    GameScreen.this.game.sound.play(1);
                }
            });
            this.themeButton = new ImageButton(GameScreen.this.game.assets.skin, "theme");
            this.themeButton.setSize(iconSize, iconSize);
            this.themeButton.addListener(new h2.e_2() {
                @Override
                public final void clicked(f2.g_2 event, float x, float y) {
                    GameScreen.this.game.sound.play(1);
                    GameScreen.this.game.toggleLights();
                    // updateBackground runs after toggleLights so that the panel picks up the new
                    // light setting.
                    PauseMenu.this.updateBackground();
                }
            });
            final ImageButton playButton = new ImageButton(GameScreen.this.game.assets.skin, "play");
            playButton.setSize(iconSize, iconSize);
            playButton.addListener(new h2.d_2() {
                @Override
                public final void a() {
                    GameScreen.this.game.sound.play(1);
                    PauseMenu.this.hide();
                }
            });
            final ImageButton restartButton = new ImageButton(GameScreen.this.game.assets.skin, "restart");
            restartButton.setSize(iconSize, iconSize);
            restartButton.addListener(new h2.d_2() {
                @Override
                public final void a() {
                    GameScreen.this.game.sound.play(1);
                    final PauseMenu menu = PauseMenu.this;
                    if (menu.restartDialog == null) {
                        // The restart confirmation is built on first use and reused afterwards.
                        menu.restartDialog = GameScreen.this.new RestartDialog();
                    }
                    PauseMenu.this.restartDialog.show();
                }
            });
            final ImageButton homeButton = new ImageButton(GameScreen.this.game.assets.skin, "home");
            homeButton.setSize(iconSize, iconSize);
            homeButton.addListener(new h2.d_2() {
                @Override
                public final void a() {
                    GameScreen.this.game.sound.play(1);
                    GameScreen.this.saveBoardState();
                    PauseMenu.this.hide();
                    GameScreen.slideOutPanels(GameScreen.this);
                }
            });
            // Uses the same three-slot layout as the game-over panel, with restart, home and play
            // from left to right.
            restartButton.setPosition(this.getWidth() / 2.0f - iconSize * 2.5f, app.game.GameScreen.gameWidth * 0.05f);
            homeButton.setPosition(this.getWidth() / 2.0f - iconSize * 0.5f, app.game.GameScreen.gameWidth * 0.05f);
            playButton.setPosition(iconSize * 1.5f + this.getWidth() / 2.0f, app.game.GameScreen.gameWidth * 0.05f);
            this.addActor(playButton);
            this.addActor(restartButton);
            this.addActor(homeButton);
            this.pauseListener = new g1.g_2(GameScreen.this.game.hud, new g1.f_2() {
                @Override
                public final boolean r(int n) {
                    // back or escape key
                    if (n == 4 || n == 111) {
                        PauseMenu.this.hide();
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public final void show() {
            super.show();
            ((v_2) x_2.t).p(this.pauseListener);
            // The checked states follow the game settings each time the menu opens: sound is
            // checked while unmuted, and theme is checked while lightOn is false.
            this.soundButton.setChecked(!GameScreen.this.game.sound.muted);
            this.themeButton.setChecked(!GameScreen.this.game.lightOn);
        }
    }

    /**
     * Confirmation asked before restarting from the pause menu.
     */
    public final class RestartDialog extends MessagePanel {
        public final g1.g_2 backListener;

        public RestartDialog() {
            super(GameScreen.this.game.strings.get("restart_game"), 0.782f * app.game.GameScreen.gameWidth, app.game.GameScreen.gameWidth * 0.36f);
            this.alpha = 0.5f;
            final float w = 0.3f * app.game.GameScreen.gameWidth;
            final float h = app.game.GameScreen.gameWidth * 0.12f;
            final TextButton okButton = new TextButton(GameScreen.this.game.strings.get("ok"), GameScreen.this.game.assets.skin, "red");
            okButton.setSize(w, h);
            okButton.addListener(new h2.e_2() {
                @Override
                public final void clicked(f2.g_2 event, float x, float y) {
                    GameScreen.this.game.sound.play(1);
                    RestartDialog.this.hide();
                    GameScreen.this.pauseMenu.hide();
                    // OK hides both this panel and the pause menu before restartLevel, so play
                    // resumes on a fresh board.
                    GameScreen.this.restartLevel();
                }
            });
            final TextButton skipButton = new TextButton(GameScreen.this.game.strings.get("cancel"), GameScreen.this.game.assets.skin, "green");
            skipButton.setSize(w, h);
            skipButton.addListener(new h2.e_2() {
                @Override
                public final void clicked(f2.g_2 event, float x, float y) {
                    GameScreen.this.game.sound.play(1);
                    RestartDialog.this.hide();
                }
            });
            // OK starts at w/2 - 1.1 button widths and cancel at w/2 + 0.1, leaving a centred gap
            // of 0.2 button widths.
            okButton.setPosition(this.getWidth() / 2.0f - w * 1.1f, app.game.GameScreen.gameWidth * 0.05f);
            skipButton.setPosition(w * 0.1f + this.getWidth() / 2.0f, app.game.GameScreen.gameWidth * 0.05f);
            this.addActor(okButton);
            this.addActor(skipButton);
            this.backListener = new g1.g_2(GameScreen.this.game.hud, new g1.f_2() {
                @Override
                public final boolean r(int n) {
                    // back or escape key
                    if (n == 4 || n == 111) {
                        // Back only cancels, the same as the cancel button.
                        RestartDialog.this.hide();
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public final void show() {
            super.show();
            ((v_2) x_2.t).p(this.backListener);
        }
    }
}
