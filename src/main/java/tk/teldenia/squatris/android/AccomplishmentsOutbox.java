/*
 * Holds achievement ids and the best score per game mode that still have to be sent, and keeps
 * them across restarts in the private "outbox" preferences file. Callers queue items with
 * addAchievement and addScore. loadLocal restores the state and saveLocal writes it. A sender
 * checks hasData, reads the getters and calls clear once everything is handed on. Each score lives
 * in a SecureIntegerHolder whose encode and decode take the mode's name as a second argument, next
 * to the mode's own preference key.
 */
package tk.teldenia.squatris.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import tk.teldenia.squatris.domain.GameMode;
import tk.teldenia.squatris.util.SecureIntegerHolder;

public class AccomplishmentsOutbox {
  /**
   * Public and returned as-is by getIds, so callers share this live set rather than a snapshot.
   */
  public final Set<String> unlocked = new HashSet<>();
  public final SecureIntegerHolder easyHolder = new SecureIntegerHolder();
  public final SecureIntegerHolder hardHolder = new SecureIntegerHolder();
  public final SecureIntegerHolder linesEasyHolder = new SecureIntegerHolder();
  public final SecureIntegerHolder linesHardHolder = new SecureIntegerHolder();

  public void addAchievement(String achievementId) {
    unlocked.add(achievementId);
  }

  /**
   * Keeps only the highest score per mode. With 800 stored for EASY, addScore(500, EASY) changes
   * nothing and addScore(900, EASY) stores 900. A mode that matches no case is ignored.
   */
  public void addScore(int score, GameMode gameMode) {
    switch (gameMode) {
      case EASY:
        if (easyHolder.getValue() < score) {
          easyHolder.set(score);
        }
        break;
      case HARD:
        if (hardHolder.getValue() < score) {
          hardHolder.set(score);
        }
        break;
      case LINES_EASY:
        if (linesEasyHolder.getValue() < score) {
          linesEasyHolder.set(score);
        }
        break;
      case LINES_HARD:
        if (linesHardHolder.getValue() < score) {
          linesHardHolder.set(score);
        }
    }
  }

  public void clear() {
    unlocked.clear();
    easyHolder.set(0);
    hardHolder.set(0);
    linesEasyHolder.set(0);
    linesHardHolder.set(0);
  }

  public int getEasyScore() {
    return easyHolder.getValue();
  }

  public int getHardScore() {
    return hardHolder.getValue();
  }

  public Set<String> getIds() {
    return unlocked;
  }

  public int getLinesEasyScore() {
    return linesEasyHolder.getValue();
  }

  public int getLinesHardScore() {
    return linesHardHolder.getValue();
  }

  /**
   * A score of zero counts as nothing pending, which matches saveLocal dropping non-positive
   * scores.
   */
  public boolean hasData() {
    return !unlocked.isEmpty() ||
            easyHolder.getValue() != 0 ||
            hardHolder.getValue() != 0 ||
            linesEasyHolder.getValue() != 0 ||
            linesHardHolder.getValue() != 0;
  }

  /**
   * Clearing first makes a reload replace the in-memory ids instead of merging with them.
   */
  public void loadLocal(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("outbox", Context.MODE_PRIVATE);
    unlocked.clear();
    // With no saved value the default "" splits into a single empty string, which the length check
    // skips. A saved "a,b," splits into "a" and "b", because split drops trailing empty tokens.
    String[] ids = sharedPreferences.getString("data", "").split(",");
    for (String s : ids) {
      if (s.length() != 0) {
        unlocked.add(s);
      }
    }
    // Each key falls back to "" when absent, so decode must cope with an empty string.
    easyHolder.decode(sharedPreferences.getString("easy", ""), GameMode.EASY.name());
    hardHolder.decode(sharedPreferences.getString("hard", ""), GameMode.HARD.name());
    linesEasyHolder.decode(sharedPreferences.getString("leasy", ""), GameMode.LINES_EASY.name());
    linesHardHolder.decode(sharedPreferences.getString("lhard", ""), GameMode.LINES_HARD.name());
  }

  public void saveLocal(Context context) {
    SharedPreferences.Editor editor = context.getSharedPreferences("outbox", Context.MODE_PRIVATE).edit();
    // Ids are written each followed by a comma, so {a, b} becomes "a,b," in the set's iteration
    // order.
    if (unlocked.isEmpty()) {
      editor.remove("data");
    } else {
      StringBuilder data = new StringBuilder();
      for (String id : unlocked) {
        data.append(id).append(",");
      }
      editor.putString("data", data.toString());
    }
    // Only positive scores are stored. A zero or negative score removes the key, so the next
    // loadLocal decodes the "" default.
    if (easyHolder.getValue() > 0) {
      editor.putString("easy", easyHolder.encode(GameMode.EASY.name()));
    } else {
      editor.remove("easy");
    }
    if (hardHolder.getValue() > 0) {
      editor.putString("hard", hardHolder.encode(GameMode.HARD.name()));
    } else {
      editor.remove("hard");
    }
    if (linesEasyHolder.getValue() > 0) {
      editor.putString("leasy", linesEasyHolder.encode(GameMode.LINES_EASY.name()));
    } else {
      editor.remove("leasy");
    }
    if (linesHardHolder.getValue() > 0) {
      editor.putString("lhard", linesHardHolder.encode(GameMode.LINES_HARD.name()));
    } else {
      editor.remove("lhard");
    }
    // apply updates the in-memory preferences at once and writes to disk in the background.
    editor.apply();
  }
}
