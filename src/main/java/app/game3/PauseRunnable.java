/*
 * Returns a GameScreen's game to the menu by calling showMenu with true, once the delay set in
 * slideOutPanels ends.
 */
package app.game3;

public final class PauseRunnable implements Runnable {
    public final GameScreen screen;

    public PauseRunnable(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.game.showMenu(true);
    }
}
