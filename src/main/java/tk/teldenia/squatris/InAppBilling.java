/*
 * Declares purchase hooks: an availability check, a premium purchase taking a Runnable, and
 * restore.
 */
package tk.teldenia.squatris;

public interface InAppBilling {
    boolean isEnabled();
    void purchasePremium(Runnable onPurchased);
    void restorePurchases();
}
