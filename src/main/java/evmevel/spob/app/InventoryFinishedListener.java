/*
 * Turns the result of an inventory query into the stored full-version flag, then re-runs
 * MainActivity.onResume so the screen reflects it.
 */
package evmevel.spob.app;

import java.util.List;

import evmevel.spob.core.ServiceHelper;
import inapp.billing.play.iab.util.BillingOutcome;
import inapp.billing.play.iab.util.InventoryFinishedCallback;
import inapp.billing.play.iab.util.PurchaseInfo;

/**
 * Inventory callback; stores whether "full_version" is owned and refreshes the preferences.
 */
class InventoryFinishedListener implements InventoryFinishedCallback {

    final MainActivity activity;

    InventoryFinishedListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onInventoryFinished(BillingOutcome result, List<PurchaseInfo> purchases) {
        // Returns with no effect when licenseChecker is null or the query failed.
        if (this.activity.licenseChecker == null || result.isFailure()) {
            return;
        }

        // Owned becomes true if any purchase has that SKU; a successful query with an empty list
        // stores false.
        boolean owned = false;
        for (PurchaseInfo purchase : purchases) {
            owned |= purchase.getSku().equals("full_version");
        }
        ServiceHelper.setFullVersion(this.activity, owned);
        // onResume shows a fresh loading dialog and starts a new RefreshTask.
        this.activity.onResume();
    }
}
