/*
 * Handles the end of a purchase flow. After logging the outcome, it stops unless the activity
 * still has a licenseChecker, the result is not a failure and the bought SKU is "full_version".
 * Only then does it record the full version through ServiceHelper, re-run the activity's onResume
 * and show a confirmation toast.
 */
package evmevel.spob.app;

import android.util.Log;
import android.widget.Toast;

import inapp.billing.play.iab.util.BillingOutcome;
import inapp.billing.play.iab.util.PurchaseFinishedCallback;
import inapp.billing.play.iab.util.PurchaseInfo;
import evmevel.spob.R;
import evmevel.spob.core.ServiceHelper;

class PurchaseFinishedListener implements PurchaseFinishedCallback {

    final MainActivity activity;

    PurchaseFinishedListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingOutcome result, PurchaseInfo purchase) {
        Log.d("evmevel.spob", "Purchase finished: " + result + ", purchase: "

        + purchase);

        if (this.activity.licenseChecker == null) {
            return;
        }

        // The failure check comes before the SKU check, so the purchase's SKU is read only for
        // successful results.
        if (result.isFailure()) {
            return;
        }

        if (!purchase.getSku().equals("full_version")) {
            return;
        }

        ServiceHelper.setFullVersion(this.activity, true);
        this.activity.onResume();
        Toast.makeText(this.activity, R.string.product_purchased,
                Toast.LENGTH_LONG).show();
    }
}
