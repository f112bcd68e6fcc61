/*
 * When run, calls showMenu with false on the game of the StatsScreen.Holder's owner.
 */
package app.game3;

public final class ResumeRunnable implements Runnable {
    public final StatsScreen.Holder screen;

    public ResumeRunnable(StatsScreen.Holder screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.owner.game.showMenu(false);
    }
}
