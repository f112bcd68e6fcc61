/*
 * Wraps Google Play Games sign-in, achievements and leaderboards for one activity. An
 * AccomplishmentsOutbox collects whatever is submitted while signed out. The outbox is loaded from
 * preferences on construction and saved in onPause, and onResume attempts a silent sign-in. Every
 * successful sign-in, silent or interactive, ends in onConnected, which creates the three clients,
 * flushes the outbox and runs any pending callback. Failures end in onDisconnected, which nulls
 * the clients so that isSignedIn turns false and submissions queue again.
 */
package tk.teldenia.squatris.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import tk.teldenia.squatris.domain.GameMode;

public class GoogleGameServices {
  /**
   * Identifies the sign-in result in onActivityResult.
   */
  private static final int REQUEST_SIGN_IN = 9001;

  public final Activity activity;
  public final GoogleSignInClient googleSignInClient;
  public final AccomplishmentsOutbox outbox = new AccomplishmentsOutbox();
  public AchievementsClient achievementsClient;
  public LeaderboardsClient leaderboardsClient;
  public PlayersClient playersClient;
  /**
   * Set by startSignIn and run once by onConnected. It is then cleared so that a later silent
   * sign-in does not run it again.
   */
  public Runnable signInCallback;

  public GoogleGameServices(Activity activity) {
    this.activity = activity;
    outbox.loadLocal(activity);
    googleSignInClient = GoogleSignIn.getClient(
            activity,
            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
  }

  public final void handleException(Exception e, String details) {
    // Stays 0 for exceptions that are not ApiException and so carry no status code.
    int status = 0;
    if (e instanceof ApiException) {
      ApiException apiException = (ApiException) e;
      status = apiException.getStatusCode();
    }
    String message = activity.getString(R.string.status_exception_error, details, status, e);
    // Showing the dialog can throw, and any such error is ignored so that error reporting itself
    // never fails.
    try {
      new AlertDialog.Builder(activity)
              .setMessage(message)
              .setNeutralButton(android.R.string.ok, null)
              .show();
    } catch (Throwable e1) {
    }
  }

  public boolean isSignedIn() {
    // The clients exist only after onConnected and are nulled by onDisconnected. So a cached
    // account without them counts as signed out.
    return GoogleSignIn.getLastSignedInAccount(activity) != null && playersClient != null && leaderboardsClient != null && achievementsClient != null;
  }

  /**
   * Returns true for the sign-in request code, whether sign-in succeeded or failed, and false for
   * any other code, such as 5001 used for the leaderboard screen.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == REQUEST_SIGN_IN) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
      try {
        GoogleSignInAccount account = task.getResult(ApiException.class);
        onConnected(account);
      } catch (ApiException apiException) {
        String message = apiException.getMessage();
        // Uses a generic resource message when the exception carries none.
        if (message == null || message.isEmpty()) {
          message = activity.getString(R.string.signin_other_error);
        }
        onDisconnected();
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
      }
      return true;
    }
    return false;
  }

  public final void onConnected(GoogleSignInAccount googleSignInAccount) {
    GamesClient gamesClient = Games.getGamesClient(activity, googleSignInAccount);
    // Popups such as unlock notices attach to the view that has focus at connection time.
    gamesClient.setViewForPopups(activity.getCurrentFocus());
    achievementsClient = Games.getAchievementsClient(activity, googleSignInAccount);
    leaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);
    playersClient = Games.getPlayersClient(activity, googleSignInAccount);
    // Only a failure is acted on, by showing an error dialog. The returned player is not used.
    playersClient.getCurrentPlayer()
         .addOnCompleteListener(new OnCompleteListener<Player>() {
           @Override
           public void onComplete(Task<Player> task) {
             if (!task.isSuccessful()) {
               Exception e = task.getException();
               handleException(e, activity.getString(R.string.players_exception));
             }
           }
         });
    // The clients must be assigned first, because pushAccomplishments returns early unless
    // isSignedIn sees all three.
    if (outbox.hasData()) {
      pushAccomplishments();
    }
    if (signInCallback != null) {
      signInCallback.run();
      signInCallback = null;
    }
  }

  public final void onDisconnected() {
    achievementsClient = null;
    leaderboardsClient = null;
    playersClient = null;
  }

  public void onPause() {
    outbox.saveLocal(activity);
  }

  public void onResume() {
    signInSilently();
  }

  public void onShowLeaderboardsRequested() {
    // Expects leaderboardsClient to be set. GameServicesImpl calls this only after an isSignedIn
    // check or from the sign-in callback.
    leaderboardsClient
         .getAllLeaderboardsIntent()
         .addOnSuccessListener(new OnSuccessListener<Intent>() {
           @Override
           public void onSuccess(Intent intent) {
             try {
               activity.startActivityForResult(intent, 5001);
             } catch (final Throwable e) {
               try {
                 new AlertDialog.Builder(activity)
                         .setMessage(R.string.play_games_error)
                         .setNeutralButton(android.R.string.ok, null)
                         .show();
               } catch (Throwable e1) {
               }
             }
           }
         }).addOnFailureListener(new OnFailureListener() {
           @Override
           public void onFailure(Exception e) {
             handleException(e, activity.getString(R.string.leaderboards_exception));
           }
         });
  }

  public final void pushAccomplishments() {
    // The early return also keeps submitAchievement and submitScore below from adding ids back
    // into the outbox set while the loop iterates over it.
    if (!isSignedIn()) {
      return;
    }
    if (outbox.hasData()) {
      for (String achievementId : outbox.getIds()) {
        submitAchievement(achievementId);
      }
      if (outbox.getEasyScore() > 0) {
        submitScore(GameMode.EASY, outbox.getEasyScore());
      }
      if (outbox.getHardScore() > 0) {
        submitScore(GameMode.HARD, outbox.getHardScore());
      }
      if (outbox.getLinesEasyScore() > 0) {
        submitScore(GameMode.LINES_EASY, outbox.getLinesEasyScore());
      }
      if (outbox.getLinesHardScore() > 0) {
        submitScore(GameMode.LINES_HARD, outbox.getLinesHardScore());
      }
      // Runs once everything has been handed to the clients. The next saveLocal then removes the
      // stored keys.
      outbox.clear();
    }
  }

  public final void signInSilently() {
    // The listener is activity-scoped, so it is removed when the activity stops. Success connects,
    // and failure clears the clients.
    googleSignInClient.silentSignIn()
         .addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
           @Override
           public void onComplete(Task<GoogleSignInAccount> task) {
             if (task.isSuccessful()) {
               onConnected(task.getResult());
             } else {
               task.getException();
               onDisconnected();
             }
           }
         });
  }

  public void startSignIn(Runnable callback) {
    // A later call replaces a callback that has not run yet.
    signInCallback = callback;
    activity.startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_SIGN_IN);
  }

  public void submitAchievement(String achievementId) {
    // While signed out, the id is queued and sent by pushAccomplishments on the next connection.
    if (!isSignedIn()) {
      outbox.addAchievement(achievementId);
      return;
    }
    achievementsClient.unlock(achievementId);
  }

  public void submitScore(GameMode gameMode, int score) {
    // While signed out, outbox.addScore keeps only the best queued score per mode.
    if (!isSignedIn()) {
      outbox.addScore(score, gameMode);
      return;
    }
    String leaderboardId = null;
    switch (gameMode) {
      case EASY:
        leaderboardId = activity.getString(R.string.leaderboard_easy_high_scores);
        break;
      case HARD:
        leaderboardId = activity.getString(R.string.leaderboard_hard_high_scores);
        break;
      case LINES_EASY:
        leaderboardId = activity.getString(R.string.leaderboard_lines_easy_high_scores);
        break;
      case LINES_HARD:
        leaderboardId = activity.getString(R.string.leaderboard_lines_hard_high_scores);
        break;
    }
    // leaderboardId stays null only for a mode that matches none of the four cases.
    if (leaderboardId != null) {
      leaderboardsClient.submitScore(leaderboardId, score);
    }
  }
}
