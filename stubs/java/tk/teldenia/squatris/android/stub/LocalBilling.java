// Stand-in for Google Play Billing (com.android.billingclient, not served here), as the launcher's
// InAppBilling: billing is enabled, but there is no store to pay, so a purchase never goes through
// and a restore finds nothing (onPremiumRevoked); onPremiumPurchased is never called.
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
    }

    @Override
    public void restorePurchases() {
        listener.onPremiumRevoked();
    }
}
