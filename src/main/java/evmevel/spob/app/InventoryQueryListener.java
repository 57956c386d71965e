/*
 * Receives the billing setup result. Only when setup succeeded and the activity still holds a
 * licenseChecker does it ask that checker to query owned products, with the answer going to the
 * activity's licenseListener.
 */
package evmevel.spob.app;

import inapp.billing.play.iab.util.BillingOutcome;
import inapp.billing.play.iab.util.SetupFinishedCallback;

class InventoryQueryListener implements SetupFinishedCallback {

    final MainActivity activity;

    InventoryQueryListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingOutcome inventory) {
        // Returning early here keeps the query below from running on a null checker.
        if (this.activity.licenseChecker == null) {
            return;
        }

        if (inventory.isSuccess()) {
            this.activity.licenseChecker
                    .queryInventory(this.activity.licenseListener);
        }

    }
}
