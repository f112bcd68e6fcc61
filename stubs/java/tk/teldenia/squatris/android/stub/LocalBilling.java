// Stand-in for Google Play Billing (com.android.billingclient, not served here), as the launcher's
// InAppBilling: billing is enabled, but there is no store to pay, so purchase and restore both
// answer unpaid (onPremiumRevoked) and never call onPremiumPurchased.
package tk.teldenia.squatris.android.stub;

import tk.teldenia.squatris.InAppBilling;
import tk.teldenia.squatris.PremiumListener;

public class LocalBilling implements InAppBilling {
    public final PremiumListener listener;

    public LocalBilling(PremiumListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void purchasePremium(Runnable onPurchased) {
        restorePurchases();
    }

    @Override
    public void restorePurchases() {
        listener.onPremiumRevoked();
    }
}
