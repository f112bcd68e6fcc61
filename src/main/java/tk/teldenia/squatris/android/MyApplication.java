package tk.teldenia.squatris.android;

import android.app.Application;

import app.consent.FlagStore;

public class MyApplication extends Application {
	/**
	 * volatile so other threads see the store assigned in onCreate.
	 */
	public volatile FlagStore container;
	
	@Override
	public final void onCreate() {
		super.onCreate();
		container = new FlagStore(this);
	}
}
