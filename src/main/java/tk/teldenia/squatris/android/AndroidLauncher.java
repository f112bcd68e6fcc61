/*
 * Hosts the Squatris libGDX game in an Android activity and gives it the Platform services it
 * calls: analytics screen logging, store and web links, sharing, rating, ads, the consent form and
 * premium purchase. onCreate picks a theme and a full-window or centred layout from the screen
 * aspect. It then builds analytics, takes the DataStore held by MyApplication, and creates the
 * game services and the game. Billing and ads are created last. Lifecycle and activity-result
 * callbacks are passed on to gameServices after the framework's own handling. Premium state lives
 * in dataStore: onPremiumPurchased and onPremiumRevoked write it, and isPremium reads it back.
 */
package tk.teldenia.squatris.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;

import tk.teldenia.squatris.AppPage;
import tk.teldenia.squatris.InAppBilling;
import tk.teldenia.squatris.Platform;
import tk.teldenia.squatris.PremiumListener;
import tk.teldenia.squatris.Squatris;
import tk.teldenia.squatris.android.stub.LocalAds;
import tk.teldenia.squatris.android.stub.LocalBilling;

public class AndroidLauncher extends AndroidApplication implements Platform, PremiumListener {
	/**
	 * These six fields are assigned in onCreate and are null until then; billing and ads are set
	 * only after the game view has been created.
	 */
	public AndroidGameServices gameServices;
	public DataStore dataStore;
	public FirebaseAnalytics analytics;
	public InAppBilling billing;
	public ADProvider ads;
	public Squatris game;
	
	/**
	 * Top and bottom insets in pixels that game content should keep clear of.
	 */
	public record SafeInsets(int top, int bottom) {}
	
	/**
	 * On API 28 and above only the display cutout is used, so a screen with no cutout gets (0, 0)
	 * rather than its stable insets. API 23 to 27 uses the stable insets. Below API 23, or when
	 * the root insets are still null because the view is not attached, the result is (0, 0).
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
		// The cast makes this a float division; 1080 by 1920 gives 0.5625, and 1080 by 2340 gives
		// about 0.46.
		final float aspectRatio = (float) metrics.widthPixels / metrics.heightPixels;
		// The threshold is 9/16 = 0.5625, so a 1080x1920 screen counts as wide and a taller
		// 1080x2340 one does not; any landscape screen counts as wide.
		return aspectRatio >= ((float) 9 / 16);
	}
	
	/**
	 * Recolours the status and navigation bars only on API 21 and above. The work is posted to the
	 * UI thread, so this can be called from any thread. This overload is separate from
	 * Activity.setTheme(int), which onCreate uses.
	 */
	@SuppressWarnings("deprecation")
	public final void setTheme(boolean dark) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
	
	/**
	 * Logs a screen_view event with the given name and the fixed class "MainActivity"; it needs
	 * analytics, which onCreate sets.
	 */
	public final void setTrackerScreenName(String screen) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
		bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity");
		analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the window is built with it; narrow
		// screens get the non-full-screen theme.
		if (isWideAspect()) {
			setTheme(R.style.GdxTheme);
		} else {
			setTheme(R.style.GdxThemeNoFull);
		}
		
		super.onCreate(savedInstanceState);
		
		analytics = FirebaseAnalytics.getInstance(this);
		// This cast requires the app's Application class to be MyApplication, whose onCreate has
		// already filled container.
		dataStore = ((MyApplication) getApplication()).container;
		gameServices = new GameServicesImpl(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		game = new Squatris(this, gameServices);
		// On wide screens the game fills the window. On narrower ones its view is added with
		// MATCH_PARENT (-1) size and centre gravity.
		if (isWideAspect()) {
			initialize(game, config);
		} else {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
			params.gravity = Gravity.CENTER;
			setContentView(initializeForView(game, config), params);
		}
		
		billing = new LocalBilling(this);
		// The ads callbacks reach the game on its own thread.
		ads = new LocalAds(this,
				() -> Gdx.app.postRunnable(() -> game.getAdsManager().onAdOpened()),
				() -> Gdx.app.postRunnable(() -> game.notifyInEEA()));
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		gameServices.onPause();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		gameServices.onResume();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		gameServices.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		gameServices.onActivityResult(requestCode, resultCode, data);
	}
	
	public final void storeLink(AppPage page) {
		String fallbackUrl = "https://games.example";
		String url;
		switch (page) {
			case HEXAMANIA:
				url = "market://details?id=com.example.hexamania.android";
				break;
			case FOUR_SIDES:
				url = "market://details?id=io.example.foursides";
				break;
			case INBLOCK:
				url = "market://details?id=io.example.inblock";
				break;
			case HEXCHAINS:
				url = "market://details?id=io.example.hexchains";
				break;
			case TRITBITS:
				url = "market://details?id=io.example.tritbits";
				break;
			case TEN_TWELVE:
				url = "market://details?id=com.example.tentwelve.android";
				break;
			case G2048:
				url = "market://details?id=io.example.g2048";
				break;
			case PRIVACY_POLICY:
				url = "https://games.example/policy/squatris";
				break;
			default:
				url = "https://games.example";
				break;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// When no app handles the market URI, the second switch picks a web page. For example,
		// FOUR_SIDES with no store app falls back to 4sides.html; unlisted pages keep the initial
		// fallbackUrl.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app: open the web page instead
			switch (page) {
				case HEXAMANIA:
					fallbackUrl = "https://games.example/hexamania.html";
					break;
				case FOUR_SIDES:
					fallbackUrl = "https://games.example/4sides.html";
					break;
				case INBLOCK:
					fallbackUrl = "https://games.example/inblock.html";
					break;
				case HEXCHAINS:
					fallbackUrl = "https://games.example/hexchains.html";
					break;
				case TRITBITS:
					fallbackUrl = "https://games.example/tritbits.html";
					break;
				case TEN_TWELVE:
					fallbackUrl = "https://games.example/1012.html";
					break;
				case G2048:
					fallbackUrl = "https://games.example/2048.html";
					break;
				case PRIVACY_POLICY:
					fallbackUrl = "https://games.example/policy/squatris";
					break;
				default:
					break;
			}
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
		}
	}
	
	/**
	 * Returns the manifest versionName, or an empty string if the package lookup fails.
	 */
	@Override
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
	
	@Override
	public void showInterstitial() {
		runOnUiThread(() -> ads.showInterstitial());
	}
	
	/**
	 * Opens this app's own store entry, trying the market URI first and falling back to the Play
	 * Store web address.
	 */
	@Override
	public void rate() {
		runOnUiThread(() -> {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
			}
		});
	}
	
	/**
	 * Sends plain text through the system chooser, using title as the chooser heading.
	 */
	@Override
	public void share(String title, String text, String subject) {
		runOnUiThread(() -> {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(intent, title));
		});
	}
	
	@Override
	public void goToAppPage(AppPage page) {
		runOnUiThread(() -> storeLink(page));
	}
	
	@Override
	public boolean isPremium() {
		return dataStore.isPremium();
	}
	
	/**
	 * Unlike the UI calls here, this passes the callback straight to billing on the calling
	 * thread.
	 */
	@Override
	public void purchasePremium(Runnable onPurchased) {
		billing.purchasePremium(onPurchased);
	}
	
	@Override
	public void restorePurchases() {
		billing.restorePurchases();
	}
	
	@Override
	public void showConsentDialog() {
		runOnUiThread(() -> ads.showConsentForm());
	}
	
	/**
	 * This is passed to the ads provider directly, without posting to the UI thread.
	 */
	@Override
	public void setSoundEnabled(boolean enabled) {
		ads.setSoundEnabled(enabled);
	}
	
	/**
	 * Lets the game know whether billing can take purchases, so it can show or hide the purchase
	 * option.
	 */
	@Override
	public void onInitialized() {
		game.setPurchaseEnabled(billing.isEnabled());
	}
	
	/**
	 * The PremiumListener callbacks store the result in dataStore, and isPremium later reads it
	 * from there.
	 */
	@Override
	public void onPremiumPurchased() {
		dataStore.setPremium(true);
	}
	
	@Override
	public void onPremiumRevoked() {
		dataStore.setPremium(false);
	}
}
