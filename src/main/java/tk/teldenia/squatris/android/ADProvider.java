/*
 * Operations the game calls to show an interstitial, show a consent form and switch sound.
 */
package tk.teldenia.squatris.android;

public interface ADProvider {
  void showInterstitial();

  void showConsentForm();

  void setSoundEnabled(boolean enabled);
}
