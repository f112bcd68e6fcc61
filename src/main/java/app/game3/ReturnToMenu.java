/*
 * Runnable that sends a StatsScreen's game back to the menu with showMenu(false); the header's
 * back button chains it after the slide-out.
 */
package app.game3;

public final class ReturnToMenu implements Runnable {
		public final StatsScreen screen;

		public ReturnToMenu(StatsScreen screen) {
			this.screen = screen;
		}

		@Override
		public final void run() {
			screen.game.showMenu(false);
		}
}
