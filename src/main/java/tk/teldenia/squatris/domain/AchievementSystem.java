/*
 * Tracks per-move and lifetime clear counts and score thresholds for the current game, unlocks
 * matching achievements through the game services and records them in the preferences. init must
 * run first to bind the GameField, load the stored total for the mode family and pick the next
 * thresholds. checkAchievement is then called after moves and compares the field's cleared count
 * with previousCleared. Squares checks run in the Easy and Hard modes, lines checks in the two
 * lines modes. When game services are not signed in, a pooled notification slides in from the top
 * of the screen and a sound plays.
 */
package tk.teldenia.squatris.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

import tk.teldenia.squatris.Achievements;
import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.util.GameSound;

public class AchievementSystem {
	public final Squatris game = Squatris.self();
	/**
	 * Pooled notifications are sized once from the content height (0.45 by 0.09 of it) and centred
	 * horizontally on the screen; showNotification only moves them vertically.
	 */
	public final Pool<Notification> notificationPool = new Pool<Notification>() {
		@Override
		public Notification newObject (){
			Notification n = new Notification(game);
			n.setSize(game.getContentBounds().height * 0.45f, game.getContentBounds().height * 0.09f);
			n.setX((Gdx.graphics.getWidth() - n.getWidth()) / 2f);
			return n;
		}
	};
	/**
	 * Prefix joined directly onto every notification message.
	 */
	public final String achievementUnlocked = game.getBundle().get("achievement_unlocked");
	// The cleared count at the time of the last check.
	public int previousCleared;
	// Clear-at-once achievements already unlocked, loaded from the preferences.
	public boolean fiveLinesCleared;
	public boolean fourLinesCleared;
	public boolean tripleLineCleared;
	public boolean doubleLineCleared;
	public boolean firstSquareCleared;
	public boolean doubleSquareCleared;
	public boolean tripleSquareCleared;
	public boolean quadrupleSquareCleared;
	// Gameplay lifetime achievements.
	public int totalSquaresCleared;
	public int totalLinesCleared;
	/**
	 * Next thresholds to reach; 0 means every threshold is already passed, and the matching check
	 * returns at once.
	 */
	public int nextSquaresScoreAchievement;
	public int nextTotalSquaresAchievement;
	public int nextLinesScoreAchievement;
	public int nextTotalLinesAchievement;
	// A link to the current session's GameField to obtain the new score and cleared lines amount.
	public GameField gameField;

	/**
	 * Only the clear-at-once flags load here; totals and thresholds depend on the mode and load in
	 * init.
	 */
	public AchievementSystem (){
		this.firstSquareCleared = game.getPreferences().getBoolean("FIRST_SQUARE", false);
		this.doubleSquareCleared = game.getPreferences().getBoolean("DOUBLE_SQUARE", false);
		this.tripleSquareCleared = game.getPreferences().getBoolean("TRIPLE_SQUARE", false);
		this.quadrupleSquareCleared = game.getPreferences().getBoolean("QUADRUPLE_SQUARE", false);
		this.doubleLineCleared = game.getPreferences().getBoolean("DOUBLE_LINE", false);
		this.tripleLineCleared = game.getPreferences().getBoolean("TRIPLE_LINE", false);
		this.fourLinesCleared = game.getPreferences().getBoolean("FOUR_LINES", false);
		this.fiveLinesCleared = game.getPreferences().getBoolean("FIVE_LINES", false);
	}

	public void checkAchievement (){
		// Cleared count gained since the last call; e.g. previousCleared 12 and getCleared 15 give
		// 3.
		int newClearedLines = gameField.getCleared() - previousCleared;
		// Modes other than Easy, Hard and the two lines modes pass through both branches and only
		// update previousCleared.
		if (game.getGameMode() != GameMode.EASY && game.getGameMode() != GameMode.HARD){
			if (game.getGameMode() == GameMode.LINES_EASY || game.getGameMode() == GameMode.LINES_HARD){
				// The running total is saved and flushed on each move that clears something,
				// before the total check reads it.
				if (newClearedLines > 0){
					totalLinesCleared += newClearedLines;
					game.getPreferences().putInteger("TOTAL_LINES_CLEARED", totalLinesCleared);
					game.getPreferences().flush();
				}
				// Check the simple score achievement.
				checkLinesScoreAchievement();

				checkLinesClearedAtOnceAchievement();

				checkTotalLinesClearedAchievement();
			}
		}
		else {
			if (newClearedLines > 0){
				totalSquaresCleared += newClearedLines;
				game.getPreferences().putInteger("TOTAL_SQUARES_CLEARED", totalSquaresCleared);
				game.getPreferences().flush();
			}
			// Check the simple score achievement.
			checkSquaresScoreAchievement();

			checkSquaresClearedAtOnceAchievement();

			checkTotalSquaresClearedAchievement();
		}
		// Must stay last: each check method recomputes this move's clears from previousCleared, so
		// updating it earlier would make them all see zero.
		previousCleared = gameField.getCleared();
	}

	public final void checkLinesClearedAtOnceAchievement (){
		// A single line or more than five reaches the default branch and unlocks nothing; an
		// already earned count also sets unlock to false, so name is set whenever a notification
		// is shown.
		int clearedThisMove = gameField.getCleared() - previousCleared;
		boolean unlock = true;
		String name = null;
		switch (clearedThisMove){
			case 2:
				if (!doubleLineCleared){
					name = game.getBundle().get("double_line");
					doubleLineCleared = true;
					game.getPreferences().putBoolean("DOUBLE_LINE", true);
				}else
					unlock = false;
				break;
			case 3:
				if (!tripleLineCleared){
					name = game.getBundle().get("triple_line");
					tripleLineCleared = true;
					game.getPreferences().putBoolean("TRIPLE_LINE", true);
				}else
					unlock = false;
				break;
			case 4:
				if (!fourLinesCleared){
					name = game.getBundle().get("four_lines");
					fourLinesCleared = true;
					game.getPreferences().putBoolean("FOUR_LINES", true);
				}else
					unlock = false;
				break;
			case 5:
				if (!fiveLinesCleared){
					name = game.getBundle().get("five_lines");
					fiveLinesCleared = true;
					game.getPreferences().putBoolean("FIVE_LINES", true);
				}else
					unlock = false;
				break;
			default:
				unlock = false;
		}
		if (unlock){
			game.getGameServices().unlockClearAtOnceAchievement(game.getGameMode(), clearedThisMove);
			if (!game.getGameServices().isSignedIn()){
				showNotification(name);
			}
		}
	}

	public final void checkLinesScoreAchievement (){
		if (nextLinesScoreAchievement == 0) return;

		// At most one threshold fires per call; the next one is chosen afterwards and waits for a
		// later check.
		if (gameField.getScore() >= nextLinesScoreAchievement){
			game.getGameServices().unlockScoreAchievement(game.getGameMode(), nextLinesScoreAchievement);
			// The key is the mode name and threshold joined by an underscore, e.g. LINES_EASY_500.
			game.getPreferences().putBoolean(game.getGameMode().name() + "_" + nextLinesScoreAchievement, true);
			game.getPreferences().flush();

			if (!game.getGameServices().isSignedIn()) showNotification(game.getBundle().format("got_n_points_in_mode",
					nextLinesScoreAchievement, game.getLocalizedModeName()));
			setNextScoreLinesAchievement();
		}
	}

	public final void checkSquaresClearedAtOnceAchievement (){
		int clearedThisMove = gameField.getCleared() - previousCleared;
		// Read before the switch below stores it.
		boolean firstSquareStored = game.getPreferences().getBoolean("FIRST_SQUARE", false);
		boolean unlock = true;
		String name = null;
		// Counts 1 to 4 map to the four square achievements; each multi-square case also marks the
		// single square flag, both in memory and in the preferences.
		switch (clearedThisMove){
			case 1:
				if (!firstSquareCleared){
					name = game.getBundle().get("single_square");
					firstSquareCleared = true;
					game.getPreferences().putBoolean("FIRST_SQUARE", true);
				}else
					unlock = false;
				break;
			case 2:
				if (!doubleSquareCleared){
					name = game.getBundle().get("double_square");
					firstSquareCleared = true;
					doubleSquareCleared = true;
					game.getPreferences().putBoolean("FIRST_SQUARE", true);
					game.getPreferences().putBoolean("DOUBLE_SQUARE", true);
				}else
					unlock = false;
				break;
			case 3:
				if (!tripleSquareCleared){
					name = game.getBundle().get("triple_square");
					firstSquareCleared = true;
					tripleSquareCleared = true;
					game.getPreferences().putBoolean("FIRST_SQUARE", true);
					game.getPreferences().putBoolean("TRIPLE_SQUARE", true);
				}else
					unlock = false;
				break;
			case 4:
				if (!quadrupleSquareCleared){
					name = game.getBundle().get("quadruple_square");
					firstSquareCleared = true;
					quadrupleSquareCleared = true;
					game.getPreferences().putBoolean("FIRST_SQUARE", true);
					game.getPreferences().putBoolean("QUADRUPLE_SQUARE", true);
				}else
					unlock = false;
				break;
			default:
				unlock = false;
		}
		if (unlock){
			// A multi-square clear also unlocks the single square achievement if the stored
			// preferences don't have it yet.
			if (!firstSquareStored && clearedThisMove > 1){
				// No notification is shown for this one.
				game.getGameServices().unlockClearAtOnceAchievement(game.getGameMode(), 1);
			}
			game.getGameServices().unlockClearAtOnceAchievement(game.getGameMode(), clearedThisMove);
			if (!game.getGameServices().isSignedIn()){
				showNotification(name);
			}
		}
	}

	public final void checkSquaresScoreAchievement (){
		if (nextSquaresScoreAchievement == 0) return;

		if (gameField.getScore() >= nextSquaresScoreAchievement){
			// Reaching the score in a mode other than Easy also unlocks the Easy mode's score achievement.
			if (game.getGameMode() != GameMode.EASY){
				game.getGameServices().unlockScoreAchievement(GameMode.EASY, nextSquaresScoreAchievement);
				game.getPreferences().putBoolean(GameMode.EASY.name() + "_" + nextSquaresScoreAchievement, true);
			}
			// Then proceed usually.
			game.getGameServices().unlockScoreAchievement(game.getGameMode(), nextSquaresScoreAchievement);
			// This flush writes the Easy key and the current mode key together.
			game.getPreferences().putBoolean(game.getGameMode().name() + "_" + nextSquaresScoreAchievement, true);
			game.getPreferences().flush();

			if (!game.getGameServices().isSignedIn()) showNotification(game.getBundle().format("got_n_points_in_mode",
					nextSquaresScoreAchievement, game.getLocalizedModeName()));

			setNextScoreSquaresAchievement();
		}
	}

	public final void checkTotalLinesClearedAchievement (){
		if (nextTotalLinesAchievement == 0) return;

		if (totalLinesCleared >= nextTotalLinesAchievement){
			// The key is the threshold followed by _LINES, e.g. 1000_LINES.
			game.getPreferences().putBoolean(nextTotalLinesAchievement + "_LINES", true);
			game.getPreferences().flush();
			game.getGameServices().unlockTotalClearedAchievement(game.getGameMode(), nextTotalLinesAchievement);
			if (!game.getGameServices().isSignedIn()){
				showNotification(game.getBundle().format("clear_n_lines", nextTotalLinesAchievement));
			}
			// Picks the next threshold from the updated total.
			setNextTotalLinesAchievement();
		}
	}

	public final void checkTotalSquaresClearedAchievement (){
		if (nextTotalSquaresAchievement == 0) return;

		if (totalSquaresCleared >= nextTotalSquaresAchievement){
			// The key is the threshold followed by _SQUARES.
			game.getPreferences().putBoolean(nextTotalSquaresAchievement + "_SQUARES", true);
			game.getPreferences().flush();
			game.getGameServices().unlockTotalClearedAchievement(game.getGameMode(), nextTotalSquaresAchievement);
			if (!game.getGameServices().isSignedIn()){
				showNotification(game.getBundle().format("clear_n_squares", nextTotalSquaresAchievement));
			}
			setNextTotalSquaresAchievement();
		}
	}

	/**
	 * Initializes the achievements by saving the link to the current game field and initializing the achievement
	 * progress. The achievement progress is loaded from the local preferences.
	 *
	 * @param gameField the GameField object, which stores the actual score and the cleared lines amount.
	 */
	public void init (GameField gameField){
		// Binding must come before the setNext calls, which read the field's best score.
		this.gameField = gameField;
		// Load the total cleared amount for lines modes or for squares (easy/hard) modes.
		if (game.getGameMode() != GameMode.EASY && game.getGameMode() != GameMode.HARD){
			totalLinesCleared = game.getPreferences().getInteger("TOTAL_LINES_CLEARED", 0);
			setNextScoreLinesAchievement();
			setNextTotalLinesAchievement();
		}else{
			totalSquaresCleared = game.getPreferences().getInteger("TOTAL_SQUARES_CLEARED", 0);
			setNextScoreSquaresAchievement();
			setNextTotalSquaresAchievement();
		}
		// Save the current game's cleared number as the previous one.
		previousCleared = gameField.getCleared();
	}

	/**
	 * Writes out pending preference changes, including the clear-at-once flags, which the check
	 * methods put without flushing.
	 */
	public void persist (){
		game.getPreferences().flush();
	}

	/**
	 * Scans from the last entry down, so the value kept is the lowest-index entry above the best
	 * score, or 0 if there is none; e.g. entries 100, 500, 1000 with best 300 set 1000, then 500,
	 * and end at 500.
	 */
	public final void setNextScoreLinesAchievement (){
		int currentScore = gameField.getBestScore();
		nextLinesScoreAchievement = 0;
		for (int i = Achievements.linesScoreAchievements.length - 1; i >= 0 ; i--) {
			if (currentScore < Achievements.linesScoreAchievements[i])
				nextLinesScoreAchievement = Achievements.linesScoreAchievements[i];
		}
	}

	public final void setNextScoreSquaresAchievement (){
		int currentScore = gameField.getBestScore();
		nextSquaresScoreAchievement = 0;
		for (int i = Achievements.scoreAchievements.length - 1; i >= 0 ; i--) {
			if (currentScore < Achievements.scoreAchievements[i])
				nextSquaresScoreAchievement = Achievements.scoreAchievements[i];
		}
	}

	/**
	 * Same scan as the score versions, but against the stored lifetime total.
	 */
	public final void setNextTotalLinesAchievement (){
		nextTotalLinesAchievement = 0;
		for (int i = Achievements.linesAchievements.length - 1; i >= 0; i--) {
			if (totalLinesCleared < Achievements.linesAchievements[i])
				nextTotalLinesAchievement = Achievements.linesAchievements[i];
		}
	}

	public final void setNextTotalSquaresAchievement (){
		nextTotalSquaresAchievement = 0;
		for (int i = Achievements.squaresAchievements.length - 1; i >= 0; i--) {
			if (totalSquaresCleared < Achievements.squaresAchievements[i])
				nextTotalSquaresAchievement = Achievements.squaresAchievements[i];
		}
	}

	/**
	 * The notification starts at the screen height, just off the top, slides in half a second to
	 * sit 1.05 of its heights below the content's top edge, stays five seconds, slides back and is
	 * removed from the stage.
	 */
	public final void showNotification (String message){
		Notification n = notificationPool.obtain();
		n.setMessage(achievementUnlocked + message);
		n.setY(Gdx.graphics.getHeight());
		n.addAction(
				Actions.sequence(
						Actions.moveTo(n.getX(),
								game.getContentBounds().y + game.getContentBounds().height
										- (n.getHeight() * 1.05f),
								0.5f),
						Actions.delay(5f),
						Actions.moveTo(n.getX(), Gdx.graphics.getHeight(), 0.5f),
						Actions.removeActor(n)
				)
		);
		game.getStage().addActor(n);
		game.sound().play(GameSound.ACHIEVEMENT);
	}
}
