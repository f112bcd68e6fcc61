/*
 * Sets up a BillingManager for exactly one product id and registers this object as its listener.
 * It keeps the given BillingCallback and the "consumed" preferences file in fields.
 */
package app.consent;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

import app.billing.BillingListener;
import app.billing.BillingManager;
import app.game.BillingCallback;

public final class NoAdsManager implements BillingListener {
    private static final String SKU_NO_ADS = "com.example.squatris.noads";
    public final BillingCallback billing;
    public final SharedPreferences consumedPrefs;
    public final BillingManager purchaseManager;

    public NoAdsManager(Activity activity, BillingCallback billingCallback) {
        this.billing = billingCallback;
        this.consumedPrefs = activity.getSharedPreferences("consumed", 0);
        // Wrapped in a one-element list, since BillingManager is given a list of product ids.
        List singletonList = Collections.singletonList(SKU_NO_ADS);
        this.purchaseManager = new BillingManager(activity, this, singletonList);
    }
}
