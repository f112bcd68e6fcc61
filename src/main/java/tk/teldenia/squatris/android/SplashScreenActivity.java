package tk.teldenia.squatris.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import c.f_2;

import w.a_2;

@SuppressLint("CustomSplashScreen")
public class SplashScreenActivity extends f_2 {
	@Override
	public final void onCreate(final Bundle bundle) {
		// This step runs before super.onCreate, and only above API R.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new a_2(this) : new w.b_2(this)).a();
		}
		super.onCreate(bundle);
		Intent t = new Intent(this, AndroidLauncher.class);
		startActivity(t);
		// Finishing here keeps the splash off the back stack.
		finish();
	}
}
