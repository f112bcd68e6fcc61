/*
 * Start-up activity with no screen of its own: it launches AndroidLauncher and finishes, so going
 * back from the game does not return here.
 */
package tk.teldenia.squatris.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

@SuppressLint("CustomSplashScreen")
public class SplashScreenActivity extends Activity {
	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		startActivity(new Intent(this, AndroidLauncher.class));
		finish();
	}
}
