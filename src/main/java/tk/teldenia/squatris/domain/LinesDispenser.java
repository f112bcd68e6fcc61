/*
 * Holds two dispensed figures side by side and refills both slots only when both are empty. It
 * keeps three sets of records, each made of a name and a rotation per slot: the live figures, the
 * pair as it stood before the last removeFigure (used by undo), and the last dispensed pair (used
 * to rebuild the same figures). A figure is recorded by its simple class name and rotation count.
 * It is rebuilt through figureBuilder and rotated until the count matches. getState and loadState
 * turn these records and the undo button's state into comma-separated tokens and back.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.domain.figure.Figure;
import tk.teldenia.squatris.screen.AbstractGameScreen;

public class LinesDispenser extends Dispenser {

    /**
     * One slot per figure; null marks an empty slot.
     */
    public final Figure[] figures = new Figure[2];

    /**
     * Snapshot taken by removeFigure of every slot before the removal; undo rebuilds the pair from
     * these.
     */
    public final String[] previousNames = new String[2];
    public final int[] previousRotations = new int[2];

    /**
     * The figures last drawn into each slot; when a name is set, dispenseNext rebuilds that figure
     * instead of drawing a random one.
     */
    public final String[] lastDispenseNames = new String[2];
    public final int[] lastDispenseRotations = new int[2];

    /**
     * Must be set through setPlaceFigureChecker before dispenseNext draws fresh random figures,
     * since it is called then.
     */
    public CanPlaceFigureChecker pfc;

    public boolean rotationEnabled;

    public LinesDispenser(Squatris game, FigureStateListener fsl, UndoListener undoListener) {
        super(game, fsl, undoListener);
        for (int i = 0; i < previousNames.length; i++) {
            previousNames[i] = null;
            previousRotations[i] = 0;

            lastDispenseNames[i] = null;
            lastDispenseRotations[i] = 0;
        }
    }

    public final void addFigure(int index, Figure figure) {
        figure.setTouchable(Touchable.enabled);

        figures[index] = figure;

        // With rotation on, the slot centres are 3 blocks either side of the middle: width 400 and
        // block 10 gives 170 and 230. With rotation off they are the middle and 8.6 blocks right
        // of it (200 and 286), which is where sizeChanged places the rotate button that
        // enableRotation removes.
        float offset = currentBlockSize * 6;
        float startX = getWidth() / 2f - currentBlockSize * 3;

        if (!rotationEnabled) {
            offset = currentBlockSize * 8.6f;
            startX = getWidth() / 2f;
        }

        figure.setInitBlockSize(currentBlockSize);
        figure.setMagnifiedBlockSize(maxBlockSize);
        // x is the slot centre minus half the figure's width, and y centres the figure vertically;
        // both are truncated to int.
        figure.setInitPosition((int) (startX + (offset * index) - figure.getWidth() / 2),
                (int) (getHeight() - figure.getHeight()) / 2);
        figure.setStateListener(fsl);

        addActor(figure);
    }

    public void clearFigures() {
        // Only names are reset; stale rotation values remain, but undo and dispenseNext ignore
        // slots whose name is null.
        for (int i = 0; i < previousNames.length; i++) {
            previousNames[i] = null;
            lastDispenseNames[i] = null;

            if (figures[i] != null) {
                figures[i].free(true);
                removeActor(figures[i]);
                figures[i] = null;
            }
        }
    }

    @Override
    public void dispense() {
        clearFigures();
        dispenseNext();
    }

    @Override
    public void dispenseNext() {
        // Refilling happens only when both slots are empty, so placing one figure of a pair does
        // not trigger a new draw.
        for (Figure figure : figures) {
            if (figure != null)
                return;
        }

        boolean dispensed = false;

        for (int i = 0; i < figures.length; i++) {
            if (lastDispenseNames[i] != null) {
                Figure figure = figureBuilder.getFigureByName(lastDispenseNames[i]);
                // The recorded orientation is rebuilt by rotating a fresh figure until its
                // rotation count equals the stored one.
                while (figure.getRotationsCount() != lastDispenseRotations[i])
                    figure.rotate();

                addFigure(i, figure);
            } else {
                addFigure(i, figureBuilder.getRandomFigure(game.getGameMode()));
                // The random pick is recorded by class name and rotation so that the same figure
                // can be rebuilt later.
                lastDispenseNames[i] = figures[i].getClass().getSimpleName();
                lastDispenseRotations[i] = figures[i].getRotationsCount();
                dispensed = true;
            }
        }

        // The fit check runs only if at least one slot got a fresh random figure; slots rebuilt
        // from records are not rechecked.
        if (dispensed) {
            boolean canPlaceAny = false;

            for (int i = 0; i < figures.length; i++) {
                if (pfc.checkCanPlace(figures[i], rotationEnabled)) {
                    canPlaceAny = true;
                    break;
                }
            }

            // No fresh figure fits: replace the first one with a single point
            if (!canPlaceAny) {
                removeActor(figures[0]);
                figures[0].free(true);

                addFigure(0, figureBuilder.getFigureByName("PointFigure"));

                // Recording the point figure makes a later rebuild reproduce it rather than the
                // figure it replaced.
                lastDispenseNames[0] = "PointFigure";
                lastDispenseRotations[0] = 0;
            }
        }
    }

    public void enableRotation(boolean enable) {
        rotationEnabled = enable;

        if (rotationEnabled)
            addActor(rotateButton);
        else
            removeActor(rotateButton);
    }

    public Figure[] getFigures() {
        return figures;
    }

    @Override
    public String getState() {
        // Writes 13 tokens: a name and rotation for each of the two live slots, the two previous
        // slots and the two last-dispensed slots, then the undo button's disabled flag. For
        // example: PointFigure,0,null,0,null,0,null,0,PointFigure,0,null,0,false. A null name is
        // appended as the text null.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < figures.length; i++) {
            if (figures[i] == null)
                sb.append("null").append(",").append("0").append(",");
            else {
                sb.append(figures[i].getClass().getSimpleName()).append(",");
                sb.append(figures[i].getRotationsCount()).append(",");
            }
        }
        for (int i = 0; i < previousNames.length; i++) {
            sb.append(previousNames[i]).append(",");
            sb.append(previousRotations[i]).append(",");
        }
        for (int i = 0; i < lastDispenseNames.length; i++) {
            sb.append(lastDispenseNames[i]).append(",");
            sb.append(lastDispenseRotations[i]).append(",");
        }

        sb.append(undoButton.isDisabled());

        return sb.toString();
    }

    @Override
    public void loadState(String state) {
        clearFigures();

        // Tokens are read back in the order getState writes them, advancing two tokens per slot.
        String[] tokens = state.split(",");
        int index = 0;

        for (int i = 0; i < figures.length; i++) {
            // An empty slot consumes its name token and its rotation token without creating a
            // figure.
            if ("null".equals(tokens[index]))
                index += 2;
            else {
                figures[i] = figureBuilder.getFigureByName(tokens[index++]);
                int rotations = Integer.parseInt(tokens[index++]);
                while (figures[i].getRotationsCount() != rotations)
                    figures[i].rotate();

                addFigure(i, figures[i]);
            }
        }

        for (int i = 0; i < previousNames.length; i++) {
            previousNames[i] = tokens[index++];
            if ("null".equals(previousNames[i]))
                previousNames[i] = null;

            previousRotations[i] = Integer.parseInt(tokens[index++]);
        }
        for (int i = 0; i < lastDispenseNames.length; i++) {
            lastDispenseNames[i] = tokens[index++];
            if ("null".equals(lastDispenseNames[i]))
                lastDispenseNames[i] = null;

            lastDispenseRotations[i] = Integer.parseInt(tokens[index++]);
        }

        // Boolean.parseBoolean yields true only for "true" in any letter case, so any other final
        // token leaves undo enabled.
        boolean undoDisabled = Boolean.parseBoolean(tokens[index]);

        enableUndo(!undoDisabled);
    }

    public void removeFigure(Figure figure) {
        // After the loop this equals the number of figures still held: it starts at 2 and loses
        // one for each empty slot and one for the removed figure.
        int originalFiguresCount = figures.length;

        for (int i = 0; i < figures.length; i++) {
            if (figures[i] != null) {
                previousNames[i] = figures[i].getClass().getSimpleName();
                previousRotations[i] = figures[i].getRotationsCount();
            } else {
                previousNames[i] = null;
                originalFiguresCount--;
            }

            if (figures[i] == figure) {
                figures[i] = null;
                originalFiguresCount--;
            }
        }

        // When exactly one figure remains, the last-dispensed records are cleared, so dispenseNext
        // later draws random figures for those slots instead of rebuilding the old pair.
        if (originalFiguresCount == 1) {
            for (int i = 0; i < lastDispenseNames.length; i++) {
                lastDispenseNames[i] = null;
            }
        }
    }

    @Override
    public void rotate() {
        for (Figure figure : figures) {
            if (figure != null)
                figure.rotate();
        }
    }

    public void setPlaceFigureChecker(CanPlaceFigureChecker pfc) {
        this.pfc = pfc;
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();

        // The undo and rotate buttons sit 8.6 blocks left and right of the middle and are centred
        // vertically.
        undoButton.setPosition(getWidth() / 2f - undoButton.getWidth() / 2f - currentBlockSize * 8.6f, (getHeight() - undoButton.getHeight()) / 2f);
        rotateButton.setPosition(getWidth() / 2f - rotateButton.getWidth() / 2f + currentBlockSize * 8.6f, (getHeight() - rotateButton.getHeight()) / 2f);
    }

    @Override
    public void undo() {
        if (!canUndo())
            return;

        // Each slot drops its current figure and is rebuilt from the snapshot removeFigure took,
        // restoring both the names and the rotations.
        for (int i = 0; i < figures.length; i++) {
            if (figures[i] != null) {
                figures[i].free(true);
                removeActor(figures[i]);
                figures[i] = null;
            }

            if (previousNames[i] != null) {
                Figure figure = figureBuilder.getFigureByName(previousNames[i]);
                while (figure.getRotationsCount() != previousRotations[i])
                    figure.rotate();
                addFigure(i, figure);
            }
        }

        undoListener.undo();

        // If the current screen is a game screen, its no-moves alert is hidden because undo may
        // have made a move possible again.
        Screen screen = Squatris.self().getScreen();

        if (screen instanceof AbstractGameScreen)
            ((AbstractGameScreen) screen).hideNoMovesAlert();
    }
}
