/*
 * Stand-in for Play in-app billing (a store service that is not rebuilt here): told when setup ends.
 */
package inapp.billing.play.iab.util;

public interface SetupFinishedCallback {

    void onSetupFinished(BillingOutcome result);
}
