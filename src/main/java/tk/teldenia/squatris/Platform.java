/*
 * Gathers the platform-specific services the game core calls through Squatris: version,
 * interstitials, rating, sharing, store pages, premium purchase state, consent dialog, sound,
 * screen tracking, theme and an initialization notice.
 */
package tk.teldenia.squatris;

public interface Platform {
    String getVersionName();

    void showInterstitial();

    void rate();

    void share(String title, String text, String subject);

    void goToAppPage(AppPage page);

    boolean isPremium();

    void purchasePremium(Runnable onPurchased);
    void restorePurchases();

    void showConsentDialog();
    void setSoundEnabled(boolean enabled);

    void setTrackerScreenName(String name);

    void setTheme(boolean dark);

    void onInitialized();
}
