/*
 * Callback pair for premium status changes, one for purchase and one for revocation.
 */
package tk.teldenia.squatris;

public interface PremiumListener {
    void onPremiumPurchased();
    void onPremiumRevoked();
}
