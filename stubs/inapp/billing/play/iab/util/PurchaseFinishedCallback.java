/*
 * Stand-in for Play in-app billing (a store service that is not rebuilt here): told when a
 * purchase flow ends.
 */
package inapp.billing.play.iab.util;

public interface PurchaseFinishedCallback {

    void onPurchaseFinished(BillingOutcome result, PurchaseInfo purchase);
}
