/*
 * Runs the lines game mode on top of AbstractGameScreen. show builds a LinesGameField and a
 * LinesDispenser, wires them to each other, and on the first visit shows a tutorial instead of
 * starting a game. A released figure is either placed on the field or sent back to the dispenser.
 * After each successful placement, checkGameOver decides whether any dispenser figure still fits,
 * and if none does the score is submitted and a no-moves alert appears.
 */
package tk.teldenia.squatris.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.domain.FigureStateListener;
import tk.teldenia.squatris.domain.GameState;
import tk.teldenia.squatris.domain.LinesDispenser;
import tk.teldenia.squatris.domain.LinesGameField;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.util.GameSound;

public class LinesGameScreen extends AbstractGameScreen {
    public LinesGameScreen(Squatris game) {
        super(game);
    }

    @Override
    public boolean checkGameOver() {
        Figure[] figures = ((LinesDispenser) dispenser).getFigures();
        for (int i = 0; i < figures.length; i++) {
            Figure figure = figures[i];
            if (figure != null && gameField.checkCanPlace(figure, game.getGameMode().isRotationEnabled())) {
              return false;
            }
        }

        state = GameState.GAME_OVER;
        return true;
    }


    @Override
    public void show() {
        super.show();
        gameField = new LinesGameField(game);
        int fieldHeight = (int) (root.getHeight() * 0.55f);
        int fieldY = (int) (root.getHeight() * 0.18f);
        // The block size is rounded down to whole pixels and the height is recomputed from it, so
        // the field is an exact multiple of the block size; 550 pixels over 8 rows gives 68-pixel
        // blocks and a 544-pixel field.
        int fieldBlockSize = fieldHeight / gameField.getRows();
        fieldHeight = gameField.getRows() * fieldBlockSize;
        int fieldWidth = gameField.getColumns() * fieldBlockSize;

        gameField.setSize(fieldWidth, fieldHeight);
        gameField.setPosition((root.getWidth() - fieldWidth) / 2, fieldY);
        gameField.setInfoListener(header);

        FigureStateListener listener = new FigureStateListener() {
            @Override
            public void onFigureReleased(Figure figure) {
                if (gameField.placeFigure(figure)) {
                    game.sound().play(GameSound.PLACE);
                    // The order matters here: the figure is removed and the next one dispensed
                    // before checkGameOver runs, so the check sees the refilled dispenser.
                    game.getAchievementSystem().checkAchievement();
                    ((LinesDispenser) dispenser).removeFigure(figure);
                    dispenser.dispenseNext();
                    checkGameOver();

                    if (state == GameState.GAME_OVER) {
                        game.submitNewRecord(game.getGameMode(), gameField.getScore());
                        showNoMovesAlert();
                    }
                } else {
                    game.sound().play(GameSound.WRONG);
                    figure.placeToInitPosition();
                }
            }
        };
        dispenser = new LinesDispenser(game, listener, gameField);
        dispenser.setSize(root.getWidth(), root.getHeight() * 0.12f);
        dispenser.setPosition(0, root.getHeight() * 0.01f);
        // Dispenser figures are capped at the field's block size.
        dispenser.setMaxFigureBlockSize(fieldBlockSize);
        ((LinesDispenser) dispenser).setPlaceFigureChecker(gameField);
        ((LinesDispenser) dispenser).enableRotation(game.getGameMode().isRotationEnabled());
        gameField.setUndoPerformer(dispenser);

        tutorShowed = game.getPreferences().getBoolean("LINES_TUTOR_SHOWED", false);
        // On the first visit the flag is saved and flushed at once, and show returns early,
        // skipping prepareGame, the achievement setup and the entry animations.
        if (!tutorShowed) {
            showTutorial(true);
            game.getPreferences().putBoolean("LINES_TUTOR_SHOWED", true);
            game.getPreferences().flush();
            tutorShowed = true;
            return;
        }
        prepareGame();
        game.getAchievementSystem().init(gameField);
        header.setPosition((root.getWidth() - header.getWidth()) / 2, Gdx.graphics.getHeight() + root.getHeight() - root.getTop());
        // Before startAnimations runs, the header sits just above the screen, the field is moved
        // to x = 0.7 of root height, and the dispenser is made fully transparent.
        gameField.setX(root.getHeight() * 0.7f);
        Color color = dispenser.getColor();
        dispenser.setColor(color.r, color.g, color.b, 0);

        stage.addActor(root);
        root.addActor(header);
        root.addActor(gameField);
        root.addActor(dispenser);

        startAnimations();
    }
}
