/*
 * Extends the shared game-services contract with activity-result and lifecycle callbacks that an
 * Android activity must forward.
 */
package tk.teldenia.squatris.android;

import android.content.Intent;

import tk.teldenia.squatris.GameServices;

public interface AndroidGameServices extends GameServices {
  void onActivityResult(int requestCode, int responseCode, Intent intent);

  void onPause();

  void onResume();

  void onStop();
}
