/*
 * Runs the square-board game: show() sizes a square board from the content height, wires a
 * dispenser whose released figures are placed on the board, and either shows the first-run
 * tutorial or prepares the game and its entry animation. A placement plays a sound, checks
 * achievements, dispenses the next figure, and ends the game when that figure cannot be placed,
 * submitting the score.
 */
package tk.teldenia.squatris.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.domain.FigureStateListener;
import tk.teldenia.squatris.domain.GameState;
import tk.teldenia.squatris.domain.SquaresDispenser;
import tk.teldenia.squatris.domain.SquaresGameField;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.GameSound;

public class SquaresGameScreen extends AbstractGameScreen {

    public SquaresGameScreen (Squatris game) {
        super(game);
    }



    @Override
    public boolean checkGameOver () {
        // Checks the dispenser's current figure; setting GAME_OVER here is what the release
        // handler below reads.
        if (!gameField.checkCanPlace(((SquaresDispenser) dispenser).getCurrentFigure(), true)) {
            state = GameState.GAME_OVER;
            return true;
        }
        return false;
    }



    @Override
    public void show() {
        super.show();

        gameField = new SquaresGameField(game);
        int gameFieldHeight = (int) (root.getHeight() * 0.5f);
        int gameFieldY = (int) (root.getHeight() * 0.2f);
        // Integer division keeps the board side a whole multiple of the column count: with a root
        // height of 1000 and, say, 8 columns, blockSize is 62 and the side is 496.
        int blockSize = gameFieldHeight / gameField.getColumns();

        int side = blockSize * gameField.getColumns();
        gameField.setSize(side, side);
        gameField.setPosition((root.getWidth() - gameField.getWidth()) / 2.0f, gameFieldY);
        gameField.setInfoListener(header);

        FigureStateListener figureStateListener = new FigureStateListener() {
            @Override
            public void onFigureReleased(Figure figure) {
                if (gameField.placeFigure(figure)) {
                    game.sound().play(GameSound.PLACE);
                    game.getAchievementSystem().checkAchievement();
                    dispenser.dispenseNext();

                    // Run after dispenseNext so it tests the newly dispensed figure; the return
                    // value is ignored and the state field is read instead.
                    checkGameOver();
                    if (state == GameState.GAME_OVER) {
                        // submit result
                        game.submitNewRecord(game.getGameMode(), gameField.getScore());

                        showNoMovesAlert();
                    }
                } else {
                    game.sound().play(GameSound.WRONG);
                    // A figure that cannot be placed returns to its start position.
                    figure.placeToInitPosition();
                }
            }
        };

        dispenser = new SquaresDispenser(game, figureStateListener, gameField);
        dispenser.setSize(gameField.getWidth(), gameField.getWidth() * 0.28f);
        dispenser.setPosition(gameField.getX(), root.getHeight() * 0.01f);
        dispenser.setMaxFigureBlockSize(blockSize);
        ((SquaresDispenser)dispenser).setNextFigureCenterCoordinates(
                (int) (gameField.getX() + gameField.getWidth() / 2.0f),
                (int) (gameField.getY() + gameField.getHeight() / 2.0f));

        gameField.setUndoPerformer(dispenser);

        // The tutorial shows only on the first run; the flag is saved and flushed at once so it
        // survives a restart.
        tutorShowed = game.getPreferences().getBoolean("TUTOR_SHOWED", false);
        if (!tutorShowed) {
            showTutorial(true);
            game.getPreferences().putBoolean("TUTOR_SHOWED", true);
            game.getPreferences().flush();
            tutorShowed = true;
        } else {
            prepareGame();
            game.getAchievementSystem().init(gameField);

            // Start positions for startAnimations: the header just above the screen, the dispenser
            // fully transparent, and the board shifted right to 0.7 of the root height.
            header.setPosition(root.getWidth() / 2.0f - header.getWidth() / 2.0f,
                               root.getHeight() + Gdx.graphics.getHeight() - root.getTop());

            Color c = dispenser.getColor();
            dispenser.setColor(c.r, c.g, c.b, 0);
            gameField.setX(root.getHeight() * 0.7f);

            stage.addActor(root);

            root.addActor(header);
            root.addActor(gameField);
            root.addActor(dispenser);

            startAnimations();
        }
    }
}
