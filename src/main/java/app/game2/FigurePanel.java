/*
 * Keeps the panel's two visible pieces plus the text needed to undo one placement. secondFigure is
 * the touchable piece, centred at full margin size; currentFigure is the upcoming piece,
 * untouchable at 0.8 of that size around dropX, dropY; pendingFigure holds a piece taken back by
 * onUndo so onEnd reuses it before drawing from pieces. A turn runs placePiece, which saves the
 * placed piece's text and clears secondFigure, then onEnd, which promotes currentFigure and draws
 * a new one. getState and setState write and read the same four comma-separated fields.
 */
package app.game2;

import app.game.GameScreen;
import g7.Piece;
import app.screens.PlayScreen;
import f2.j_2;

/**
 * Panel with figures.
 */
public final class FigurePanel extends ActionBar {

    /**
     * Size given to init for currentFigure, 0.8 of margin: a margin of 100 gives 80, while
     * secondFigure is initialised at the full 100.
     */
    public final float figureSize;

    /**
     * Piece returned by onUndo; it is off the panel while pending and onEnd takes it as the next
     * current figure before drawing a new one.
     */
    public Piece pendingFigure;
    public Piece currentFigure;
    /**
     * Null between placePiece and the next onEnd.
     */
    public Piece secondFigure;

    /**
     * Point in the parent's coordinates that setCurrentFigure centres on; until set, both are 0.
     */
    public float dropX, dropY;
    /**
     * Text form of the last placed piece, reloaded by onUndo; null when there is nothing to undo.
     */
    public String savedState;


    public FigurePanel(Difficulty difficulty, PieceListener listener, GameBoardApi board) {
        super(difficulty, listener, board);
        figureSize = margin * 0.8f;
    }

    /**
     * pendingFigure is only disposed because it is not on the panel; the other two are removed
     * first, then disposed.
     */
    @Override
    public final void onNewGame() {
        if (pendingFigure != null) {
            pendingFigure.dispose();
            pendingFigure = null;
        }
        if (secondFigure != null) {
            secondFigure.remove();
            secondFigure.dispose();
            secondFigure = null;
        }
        if (currentFigure != null) {
            currentFigure.remove();
            currentFigure.dispose();
            currentFigure = null;
        }
        savedState = null;
    }

    @Override
    public final void onPause() {
        // Starts from no figures and runs onEnd twice: the first call only draws a current figure,
        // the second moves it into the touchable slot and draws a new current one, so both slots
        // end up filled.
        onNewGame();
        // revalidate state
        onEnd();
        currentFigure.clearActions();
        onEnd();
    }


    @Override
    public final void onEnd() {
        // Precondition: placePiece must have cleared secondFigure before a turn ends; otherwise
        // this throws rather than overwrite a live active piece.
        if (currentFigure != null) {
            if (secondFigure != null) {
                throw new IllegalStateException("Remove current figure first");
            }
            // The waiting piece becomes the active one: touchable, full size and centred.
            placeFigure(currentFigure);
        }
        // An undone piece comes back before any new piece is drawn.
        if (pendingFigure != null) {
            setCurrentFigure(pendingFigure);
            pendingFigure = null;
        } else {
            setCurrentFigure(pieces.next(difficulty));
        }
        addActor(currentFigure);
        currentFigure.show();
        if (secondFigure != null) secondFigure.show();
        // Keeps the smaller upcoming figure behind the active one.
        currentFigure.toBack();
    }


    @Override
    public final void setState(String state) {
        // Clears existing figures first so the loaded ones replace them.
        onNewGame();
        String[] pieces = state.split(",");

        // pending + current + second + undo state
        // pending - future figure
        // current - current figure
        // second - active (touchable) figure

        String pendingState = pieces[0];
        // Fields 0 to 2 are read outside the try, so a state with fewer than three fields throws
        // out of this method.
        String currentState = pieces[1];
        String secondState = pieces[2];

        try {
            // A missing fourth field throws ArrayIndexOutOfBoundsException, caught below, and
            // leaves undo off; the texts "null", which getState writes for a null savedState, and
            // "false" also turn undo off.
            savedState = pieces[3];
            if (savedState.equals("null") || savedState.equals("false")) {
                savedState = null;
                setUndoEnabled(false);
            } else {
                setUndoEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            savedState = null;
            setUndoEnabled(false);
        }

        // Only the pending field may be "null"; the current and second fields are always passed to
        // pieces.load.
        pendingFigure = pendingState.equals("null") ? null : this.pieces.load(pendingState);

        setCurrentFigure(this.pieces.load(currentState));
        // placeFigure sets secondFigure itself, so the active piece comes back touchable and
        // centred.
        placeFigure(this.pieces.load(secondState));

        addActor(currentFigure);
        addActor(secondFigure);
    }

    @Override
    public final void placePiece(Piece piece) {
        // Kept so onUndo can rebuild the piece; clearing secondFigure lets the next onEnd pass its
        // check.
        savedState = piece.toString();
        removeActor(piece);
        secondFigure = null;
    }

    @Override
    public final void onRotate() {
        // Requires an active figure; only pieces marked rotatable turn.
        if (secondFigure.rotatable) secondFigure.rotate();
    }

    @Override
    public final void onDrop() {
        // Running actions, such as those from onSkip, are dropped before new ones are added.
        undoButton.clearActions();
        rotateButton.clearActions();
        // start below the panel
        undoButton.setY(-getY() - getHeight() - GameScreen.getInstance().layout.slideOffset);
        rotateButton.setY(-getY() - getHeight() - GameScreen.getInstance().layout.slideOffset);
        secondFigure.setY(-getY() - getHeight() - GameScreen.getInstance().layout.slideOffset);
        // Alpha 0 hides the upcoming figure at the start.
        currentFigure.setColor(1f, 1f, 1f, 0);

        // Each target keeps the current x and uses y = height/2 - actorHeight/2, centring the
        // actor vertically: a 200 high panel and a 60 high button give 70.
        undoButton.addAction(i4.b_2.h(undoButton.getX(), getHeight() / 2 - undoButton.getHeight() / 2,
                0.4f, c2.f_2.d));
        rotateButton.addAction(i4.b_2.h(rotateButton.getX(), getHeight() / 2 - rotateButton.getHeight() / 2,
                0.4f, c2.f_2.d));
        secondFigure.addAction(i4.b_2.h(secondFigure.getX(), getHeight() / 2 - secondFigure.getHeight() / 2,
                0.4f, c2.f_2.d));
        currentFigure.addAction(i4.b_2.l(i4.b_2.e(0.4f),
                        i4.b_2.c(1, 0.3f, null)));
    }

    @Override
    public final void onSkip() {
        undoButton.clearActions();
        rotateButton.clearActions();
        secondFigure.clearActions();
        currentFigure.clearActions();
        // Targets are the same below-panel y that onDrop starts from.
        undoButton.addAction(i4.b_2.h(undoButton.getX(), -getY() - getHeight() - GameScreen.getInstance().layout.slideOffset,
                0.4f, c2.f_2.c));
        rotateButton.addAction(i4.b_2.h(rotateButton.getX(), -getY() - getHeight() - GameScreen.getInstance().layout.slideOffset,
                0.4f, c2.f_2.c));
        secondFigure.addAction(i4.b_2.h(secondFigure.getX(), -getY() - getHeight() - GameScreen.getInstance().layout.slideOffset,
                0.4f, c2.f_2.c));
        currentFigure.addAction(i4.b_2.c(0, 0.4f, null));
    }

    @Override
    public final void onUndo() {
        // Does nothing unless undo is on.
        if (!isUndoEnabled()) return;
        ((GameBoard) this.board).undo();
        // put back current figure to pending state
        pendingFigure = currentFigure;
        // Taken off the panel so that the next onEnd shows it again as the current figure.
        pendingFigure.remove();
        // The previous active piece becomes the upcoming one, shrunk and moved to the drop point,
        // before the next line replaces secondFigure.
        setCurrentFigure(secondFigure);
        // reload saved state into second figure
        placeFigure(pieces.load(savedState));
        addActor(secondFigure);
        // Cleared so a second undo has nothing to reload until another placePiece.
        savedState = null;
        currentFigure.show();
        secondFigure.show();
        // hide message & disable undo button
        g1.k screen = GameScreen.getInstance().screen;
        // The instanceof check guards the cast, and the dialog may be null.
        if (screen instanceof PlayScreen && ((PlayScreen) screen).noMovesDialog != null) {
            ((PlayScreen) screen).noMovesDialog.hide();
        }
        setUndoEnabled(false);
    }

    /**
     * Makes piece the active figure with the panel's listener and full margin size; it does not
     * add the piece as an actor, so setState and onUndo add it themselves.
     */
    public final void placeFigure(Piece piece) {
        piece.listener = listener;
        piece.init(margin, pressTime);
        // Centring reads the piece's size after init.
        piece.moveTo(getWidth() / 2 - piece.getWidth() / 2,
                getHeight() / 2 - piece.getHeight() / 2);
        piece.setTouchable(j_2.enabled);
        piece.toFront();
        secondFigure = piece;
    }


    /**
     * Example: dropX 300, width 80 and panel x 50 give x 210; the int cast truncates fractions.
     */
    public final void setCurrentFigure(Piece piece) {
        this.currentFigure = piece;
        currentFigure.setTouchable(j_2.disabled);
        // init figure
        currentFigure.init(figureSize, pressTime);
        // center the figure on the drop coordinates
        currentFigure.moveTo(
                (int) (dropX - currentFigure.getWidth() / 2 - getX()),
                (int) (dropY - currentFigure.getHeight() / 2 - getY()));

    }


    /**
     * StringBuilder writes "null" for a null field, which setState reads back as no pending figure
     * or no undo. Each piece's text must hold no comma, or setState would split it across fields.
     */
    @Override
    public final String getState() {
        // pending + current + second + undo state
        // pending - future figure
        // current - current figure
        // second - active (touchable) figure
        StringBuilder state = new StringBuilder()
                .append(pendingFigure)
                .append(",")
                .append(currentFigure)
                .append(",")
                .append(secondFigure)
                .append(",");
        // add saved state
        state.append(savedState);
        // pack state
        return state.toString();
    }
}
