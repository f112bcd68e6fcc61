/*
 * Keeps a premium flag in the private "data" preferences file. isPremium checks only whether the
 * key exists, so the stored int is never consulted.
 */
package tk.teldenia.squatris.android;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStore {
  public final SharedPreferences preferences;

  public DataStore(Context context) {
    preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
  }

  public boolean isPremium() {
    return preferences.contains("hfdSDf32ds");
  }

  public void setPremium(boolean purchased) {
    // Skips a redundant write when the flag is already set. Clearing always issues a remove.
    if (purchased && isPremium()) {
      return;
    }
    SharedPreferences.Editor editor = preferences.edit();
    if (purchased) {
      editor.putInt("hfdSDf32ds", 0);
    } else {
      editor.remove("hfdSDf32ds");
    }
    editor.apply();
  }
}
