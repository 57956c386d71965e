/*
 * Stand-in for Play in-app billing (a store service that is not rebuilt here): the outcome of a
 * billing call, a response code and a message. Code 0 is success.
 */
package inapp.billing.play.iab.util;

public class BillingOutcome {

    private final int response;
    private final String message;

    public BillingOutcome(final int response, final String message) {

        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {

        return response == 0;
    }

    public boolean isFailure() {

        return !isSuccess();
    }

    @Override
    public String toString() {

        return "BillingOutcome: " + message + " (response " + response + ")";
    }
}
