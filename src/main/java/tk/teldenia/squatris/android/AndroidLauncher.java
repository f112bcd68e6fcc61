package tk.teldenia.squatris.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import app.consent.ActivityHolder;
import app.consent.AchievementManager;
import app.consent.AdConsentManager;
import app.consent.NoAdsManager;
import app.consent.PendingScores;
import game.ActivityContext;
import app.game.GameScreen;
import game.LauncherHost;

import com.google.firebase.analytics.FirebaseAnalytics;

import l1.c_2;
import l1.e_2;

public class AndroidLauncher extends c_2 implements ActivityContext, LauncherHost {
	public ActivityHolder displayHelper;
	public AchievementManager outboxStorage;
	public FirebaseAnalytics analytics;
	public NoAdsManager gameLoop;
	public AdConsentManager helper;
	
	/**
	 * Uses the cutout's safe insets on API 28+ and stable insets on API 23–27. It returns 0,0
	 * below API 23, when the decor view has no root insets yet, or when an API 28+ screen reports
	 * no cutout.
	 */
	public final SafeInsets getSafeInsets() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final WindowInsets rootWindowInsets = getWindow().getDecorView().getRootWindowInsets();
			if (rootWindowInsets != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
					if (displayCutout != null) {
						return new SafeInsets(displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetBottom());
					}
				} else {
					return new SafeInsets(rootWindowInsets.getStableInsetTop(), rootWindowInsets.getStableInsetBottom());
				}
			}
		}
		return new SafeInsets(0, 0);
	}
	
	public final boolean isWideAspect() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Cast to float before dividing, or integer division would give 0. Example: 1080x1920
		// gives 0.5625 and counts as wide; 1080x2400 gives 0.45 and does not.
		final float width = (float) metrics.widthPixels / metrics.heightPixels;
		return width >= ((float) 9 / 16);
	}
	
	@SuppressWarnings("deprecation")
	public final void setSystemBarsDark(boolean dark) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Window bar colours are changed on the UI thread, since callers may be on another
			// thread.
			runOnUiThread(() -> {
				if (dark) {
					getWindow().setNavigationBarColor(getResources().getColor(R.color.navbar_dark));
					getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar_dark));
				} else {
					getWindow().setNavigationBarColor(getResources().getColor(R.color.navbar_light));
					getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar_light));
				}
			});
		}
	}
	
	public final void trackScreen(String screen) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
		bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity");
		analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so the window is built with it.
		if (isWideAspect()) {
			setTheme(R.style.GdxTheme);
		} else {
			setTheme(R.style.GdxThemeNoFull);
		}
		
		super.onCreate(savedInstanceState);
		
		analytics = FirebaseAnalytics.getInstance(this);
		outboxStorage = new AchievementManager(this);
		displayHelper = new ActivityHolder(this);
		e_2 config = new e_2();
		config.a = false;
		config.b = false;
		GameScreen game = new GameScreen(this, outboxStorage);
		// On tall screens the content view is set again with match-parent size and centred
		// gravity.
		if (isWideAspect()) {
			f(game, config, false);
		} else {
			f(game, config, true);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
			params.gravity = Gravity.CENTER;
			setContentView(p.q, params);
		}
		
		gameLoop = new NoAdsManager(this, this);
		// Raised last, after every field above has been assigned.
		game.ready = true;
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		AchievementManager manager = outboxStorage;
		PendingScores pending = manager.pendingScores;
		Context context = manager.context;
		// Pending items are written to the "outbox" preferences on every pause. An empty
		// collection removes its key so no old data is left behind.
		SharedPreferences.Editor editor = context.getSharedPreferences("outbox", Context.MODE_PRIVATE).edit();
		if (pending.achievements.isEmpty()) {
			editor.remove("data");
		} else {
			// Each id is followed by a comma, so ["a","b"] is stored as "a,b,".
			StringBuilder builder = new StringBuilder();
			for (String id : pending.achievements) {
				builder.append(id);
				builder.append(",");
			}
			editor.putString("data", builder.toString());
		}
		if (pending.easyScores.count() > 0) {
			editor.putString("easy", pending.easyScores.encode("EASY"));
		} else {
			editor.remove("easy");
		}
		if (pending.hardScores.count() > 0) {
			editor.putString("hard", pending.hardScores.encode("HARD"));
		} else {
			editor.remove("hard");
		}
		if (pending.linesEasyScores.count() > 0) {
			editor.putString("leasy", pending.linesEasyScores.encode("LINES_EASY"));
		} else {
			editor.remove("leasy");
		}
		if (pending.linesHardScores.count() > 0) {
			editor.putString("lhard", pending.linesHardScores.encode("LINES_HARD"));
		} else {
			editor.remove("lhard");
		}
		// apply() writes in the background and does not block onPause.
		editor.apply();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// gameLoop is always set in onCreate, which the lifecycle runs before onResume.
		gameLoop.handler.resume();
	}
}
