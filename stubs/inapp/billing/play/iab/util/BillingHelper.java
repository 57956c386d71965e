/*
 * Stand-in for Play in-app billing (a store service that is not rebuilt here). It takes no key and
 * answers unpaid: no store is there, so setup finishes with a failure and a purchase flow throws
 * IllegalStateException. Only a test's own call to setStorePresent makes a store present; then
 * setup succeeds, the inventory lists what was bought, and a purchase flow ends in success.
 * Callbacks come on the main thread, after the call, as the real service's do.
 */
package inapp.billing.play.iab.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

    private static boolean storePresent;
    private static final List<PurchaseInfo> bought = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setUp;

    /**
     * The context is ignored; the real helper binds to the store's billing service with it.
     */
    public BillingHelper(final Context context) {
    }

    /** For tests only: makes a store present (or absent again) that holds the given SKUs as bought. */
    public static void setStorePresent(final boolean present, final String... boughtSkus) {

        storePresent = present;
        bought.clear();
        for (final String sku : boughtSkus) {
            bought.add(new PurchaseInfo(sku));
        }
    }

    public void startSetup(final SetupFinishedCallback callback) {

        setUp = storePresent;
        final BillingOutcome result = setUp
                ? new BillingOutcome(0, "Setup successful")
                : new BillingOutcome(3, "Billing service unavailable on device");
        handler.post(() -> callback.onSetupFinished(result));
    }

    public void queryInventory(final InventoryFinishedCallback callback) {

        final BillingOutcome result = setUp
                ? new BillingOutcome(0, "Inventory refresh successful")
                : new BillingOutcome(6, "Billing not set up");
        final List<PurchaseInfo> purchases = setUp ? new ArrayList<>(bought) : new ArrayList<PurchaseInfo>();
        handler.post(() -> callback.onInventoryFinished(result, purchases));
    }

    /**
     * Activity and request code are ignored and no purchase screen opens, unlike Play billing; the
     * SKU is simply recorded as bought.
     */
    public void launchPurchaseFlow(final Activity activity, final String sku, final int requestCode,
                                   final PurchaseFinishedCallback callback) {

        if (!setUp) {
            throw new IllegalStateException("Billing not set up: no store is present");
        }
        final PurchaseInfo purchase = new PurchaseInfo(sku);
        bought.add(purchase);
        handler.post(() -> callback.onPurchaseFinished(new BillingOutcome(0, "Purchase successful"), purchase));
    }

    public void dispose() {

        setUp = false;
    }
}
