/*
 * Handles a click on the purchase preference. While ServiceHelper reports the app is not the full
 * version, it asks the activity's licenseChecker to start a purchase flow for the "full_version"
 * product, with the result going to the activity's responseListener. Otherwise it only shows a
 * toast that the product is already purchased.
 */
package evmevel.spob.app;

import android.preference.Preference;
import android.widget.Toast;

import evmevel.spob.R;
import evmevel.spob.core.ServiceHelper;

class BuyFullVersionListener implements Preference.OnPreferenceClickListener {

    final MainActivity activity;

    BuyFullVersionListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Stays true unless starting the purchase flow throws, in which case the click is reported
        // as not handled.
        boolean returnValue = true;
        if (!ServiceHelper.isFullVersion(this.activity)) {
            try {
                this.activity.licenseChecker.launchPurchaseFlow(this.activity, "full_version",
                        2,
                        this.activity.responseListener);
            } catch (Exception e) {
                // Any exception from launching the flow ends up here, not just one kind, and leads
                // to this toast and a false return.
                Toast.makeText(this.activity, R.string.billing_not_supported,
                        Toast.LENGTH_LONG).show();
                returnValue = false;
            }
        } else {
            Toast.makeText(this.activity, R.string.product_purchased,
                    Toast.LENGTH_LONG).show();
        }
        return returnValue;
    }
}
