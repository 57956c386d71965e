/*
 * Stand-in for Play in-app billing (a store service that is not rebuilt here): one purchase, known
 * by the SKU that was bought.
 */
package inapp.billing.play.iab.util;

public class PurchaseInfo {

    private final String sku;

    public PurchaseInfo(final String sku) {

        this.sku = sku;
    }

    public String getSku() {

        return sku;
    }

    @Override
    public String toString() {

        return "PurchaseInfo: " + sku;
    }
}
