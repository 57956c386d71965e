/*
 * Stand-in for Play in-app billing (a store service that is not rebuilt here): told what the store
 * holds as bought.
 */
package inapp.billing.play.iab.util;

import java.util.List;

public interface InventoryFinishedCallback {

    void onInventoryFinished(BillingOutcome result, List<PurchaseInfo> purchases);
}
