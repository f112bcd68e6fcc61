/*
 * Connects the game's service calls to one GoogleGameServices built for the activity. It forwards
 * activity results and lifecycle events to that object. It also turns game events into
 * string-resource achievement ids, or passes scores on with their mode. Scores below 1 are
 * dropped. Everything else goes to GoogleGameServices, which sends it at once when signed in or
 * otherwise queues it in its outbox. Opening the leaderboards runs an interactive sign-in first
 * when needed and shows the boards from the sign-in callback.
 */
package tk.teldenia.squatris.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import tk.teldenia.squatris.domain.GameMode;

public class GameServicesImpl implements AndroidGameServices {
  public final Activity activity;
  /**
   * Built in the constructor, so the outbox is loaded from preferences as soon as this object
   * exists.
   */
  public final GoogleGameServices gameServices;

  public GameServicesImpl(Activity activity) {
    this.activity = activity;
    this.gameServices = new GoogleGameServices(activity);
  }

  @Override
  public boolean isSignedIn() {
    // True only when a cached account and all three game clients exist. A cached account alone is
    // not enough.
    return gameServices.isSignedIn();
  }

  @Override
  public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    gameServices.onActivityResult(requestCode, responseCode, intent);
  }

  @Override
  public void onPause() {
    // Saves the pending outbox to preferences.
    gameServices.onPause();
  }

  @Override
  public void onResume() {
    // Starts a silent sign-in, which flushes the outbox when it succeeds.
    gameServices.onResume();
  }

  @Override
  public void showLeaderboards() {
    // When signed out, the boards open only once onConnected runs the stored callback after a
    // successful interactive sign-in. A failed sign-in shows an error dialog instead.
    if (gameServices.isSignedIn()) {
      gameServices.onShowLeaderboardsRequested();
    } else {
      gameServices.startSignIn(new Runnable() {
        @Override
        public void run() {
          gameServices.onShowLeaderboardsRequested();
        }
      });
    }
  }

  @Override
  public void submitEasyScore(int score) {
    // A zero or negative score stops here and is never queued. A positive one is submitted, or
    // kept as the mode's best in the outbox while signed out.
    if (score < 1) return;
    gameServices.submitScore(GameMode.EASY, score);
  }

  @Override
  public void submitHardScore(int score) {
    if (score < 1) return;
    gameServices.submitScore(GameMode.HARD, score);
  }

  @Override
  public void submitLinesEasyScore(int score) {
    if (score < 1) return;
    // Line modes have their own leaderboards, picked by mode in GoogleGameServices.submitScore.
    gameServices.submitScore(GameMode.LINES_EASY, score);
  }

  @Override
  public void submitLinesHardScore(int score) {
    if (score < 1) return;
    gameServices.submitScore(GameMode.LINES_HARD, score);
  }

  @Override
  public void onStop() {
  }

  @Override
  public void submitTotalLines(int count) {
  }

  @Override
  public void submitTotalSquares(int count) {
  }

  @Override
  public void unlockClearAtOnceAchievement(GameMode gameMode, int squaresCount) {
    // id stays null when the count has no achievement in the mode's family, and then nothing is
    // submitted.
    String id = null;
    // Square modes (EASY, HARD) have achievements for 1 to 4 pieces at once and line modes for 2
    // to 5. So 5 in HARD or 1 in LINES_EASY leaves id null silently, while a count of 6 is logged
    // and the method returns.
    switch (squaresCount) {
      case 1:
        if (gameMode == GameMode.EASY || gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_first__square);
        break;
      case 2:
        if (gameMode == GameMode.EASY || gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_double_square);
        else if (gameMode == GameMode.LINES_EASY || gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_double_line);
        break;
      case 3:
        if (gameMode == GameMode.EASY || gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_triple_square);
        else if (gameMode == GameMode.LINES_EASY || gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_triple_line);
        break;
      case 4:
        if (gameMode == GameMode.EASY || gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_quadruple_square);
        else if (gameMode == GameMode.LINES_EASY || gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_four_lines);
        break;
      case 5:
        if (gameMode == GameMode.LINES_EASY || gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_five_lines);
        break;
      default:
        Log.e("squatris", "wrong squaresCount: " + squaresCount);
        return;
    }
    // Submission goes through GoogleGameServices, which queues the id while signed out, so an
    // achievement earned offline is unlocked after the next sign-in.
    if (id != null) {
      gameServices.submitAchievement(id);
    }
  }

  @Override
  public void unlockScoreAchievement(GameMode gameMode, int score) {
    String id = null;
    // Only exact threshold values match, not ranges. For example, 1000 in LINES_HARD resolves
    // achievement_lines_hard_1000, while 1500 in any mode is logged as wrong and returns without
    // submitting.
    switch (score) {
      case 1000:
        if (gameMode == GameMode.EASY)
          id = activity.getString(R.string.achievement_easy_1000);
        else if (gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_hard_1000);
        else if (gameMode == GameMode.LINES_EASY)
          id = activity.getString(R.string.achievement_lines_easy_1000);
        else if (gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_lines_hard_1000);
        break;
      case 2000:
        if (gameMode == GameMode.EASY)
          id = activity.getString(R.string.achievement_easy_2000);
        else if (gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_hard_2000);
        else if (gameMode == GameMode.LINES_EASY)
          id = activity.getString(R.string.achievement_lines_easy_2000);
        else if (gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_lines_hard_2000);
        break;
      case 3000:
        if (gameMode == GameMode.EASY)
          id = activity.getString(R.string.achievement_easy_3000);
        else if (gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_hard_3000);
        else if (gameMode == GameMode.LINES_EASY)
          id = activity.getString(R.string.achievement_lines_easy_3000);
        else if (gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_lines_hard_3000);
        break;
      case 4000:
        if (gameMode == GameMode.EASY)
          id = activity.getString(R.string.achievement_easy_4000);
        else if (gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_hard_4000);
        else if (gameMode == GameMode.LINES_EASY)
          id = activity.getString(R.string.achievement_lines_easy_4000);
        else if (gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_lines_hard_4000);
        break;
      case 5000:
        if (gameMode == GameMode.EASY)
          id = activity.getString(R.string.achievement_easy_5000);
        else if (gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_hard_5000);
        else if (gameMode == GameMode.LINES_EASY)
          id = activity.getString(R.string.achievement_lines_easy_5000);
        else if (gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_lines_hard_5000);
        break;
      case 10000:
        if (gameMode == GameMode.EASY)
          id = activity.getString(R.string.achievement_easy_10000);
        else if (gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_hard_10000);
        else if (gameMode == GameMode.LINES_EASY)
          id = activity.getString(R.string.achievement_lines_easy_10000);
        else if (gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_lines_hard_10000);
        break;
      case 15000:
        // 15000 and 50000 exist only for the square modes. A line mode reaching them leaves id
        // null, so nothing is sent and nothing is logged.
        if (gameMode == GameMode.EASY)
          id = activity.getString(R.string.achievement_easy_15000);
        else if (gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_hard_15000);
        break;
      case 20000:
        if (gameMode == GameMode.EASY)
          id = activity.getString(R.string.achievement_easy_20000);
        else if (gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_hard_20000);
        else if (gameMode == GameMode.LINES_EASY)
          id = activity.getString(R.string.achievement_lines_easy_20000);
        else if (gameMode == GameMode.LINES_HARD)
          id = activity.getString(R.string.achievement_lines_hard_20000);
        break;
      case 50000:
        if (gameMode == GameMode.EASY)
          id = activity.getString(R.string.achievement_easy_50000);
        else if (gameMode == GameMode.HARD)
          id = activity.getString(R.string.achievement_hard_50000);
        break;
      default:
        // Returning from the default skips the submit, so an unmatched score is only logged.
        Log.e("squatris", "wrong score: " + gameMode.name() + " - " + score);
        return;
    }
    if (id != null) {
      gameServices.submitAchievement(id);
    }
  }

  @Override
  public void unlockTotalClearedAchievement(GameMode gameMode, int totalCleared) {
    String id = null;
    // The two mode families have separate threshold sets, 50 to 20000 for squares and 100 to 5000
    // for lines. So 50 in EASY resolves achievement_50_squares, but 50 in LINES_EASY is logged as
    // wrong.
    if (gameMode == GameMode.EASY || gameMode == GameMode.HARD) {
        switch (totalCleared) {
          case 50:
            id = activity.getString(R.string.achievement_50_squares);
            break;
          case 100:
            id = activity.getString(R.string.achievement_100_squares);
            break;
          case 200:
            id = activity.getString(R.string.achievement_200_squares);
            break;
          case 500:
            id = activity.getString(R.string.achievement_500_squares);
            break;
          case 1000:
            id = activity.getString(R.string.achievement_1000_squares);
            break;
          case 2000:
            id = activity.getString(R.string.achievement_2000_squares);
            break;
          case 5000:
            id = activity.getString(R.string.achievement_5000_squares);
            break;
          case 10000:
            id = activity.getString(R.string.achievement_10000_squares);
            break;
          case 20000:
            id = activity.getString(R.string.achievement_20000_squares);
            break;
          default:
            Log.e("squatris", "wrong totalSquaresCount: " + totalCleared);
            return;
        }
    } else if (gameMode == GameMode.LINES_EASY || gameMode == GameMode.LINES_HARD) {
        switch (totalCleared) {
          case 100:
            id = activity.getString(R.string.achievement_100_lines);
            break;
          case 200:
            id = activity.getString(R.string.achievement_200_lines);
            break;
          case 500:
            id = activity.getString(R.string.achievement_500_lines);
            break;
          case 1000:
            id = activity.getString(R.string.achievement_1000_lines);
            break;
          case 2000:
            id = activity.getString(R.string.achievement_2000_lines);
            break;
          case 5000:
            id = activity.getString(R.string.achievement_5000_lines);
            break;
          default:
            Log.e("squatris", "wrong total lines count: " + totalCleared);
            return;
        }
    }
    // As in the other unlock methods, a signed-out player gets the id queued in the outbox rather
    // than lost.
    if (id != null) {
      gameServices.submitAchievement(id);
    }
  }
}
