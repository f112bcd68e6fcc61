/*
 * Creates the one DataStore when the process starts; AndroidLauncher reads it as container.
 */
package tk.teldenia.squatris.android;

import android.app.Application;

public class MyApplication extends Application {
	public volatile DataStore container;
	
	@Override
	public final void onCreate() {
		super.onCreate();
		container = new DataStore(this);
	}
}
