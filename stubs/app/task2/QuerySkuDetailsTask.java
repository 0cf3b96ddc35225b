package app.task2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.dialog3.ResultHandler;

/*
 * Stand-in for the billing library's SKU-details query, part of the Play Billing client stand-in
 * (see BillingClient). With no Play billing service there are no SKU details, so the purchase
 * flow is told "billing unavailable" with no details, and nothing is bought.
 */
public final class QuerySkuDetailsTask implements Callable {
    public final BillingClient client;
    public final String skuType;
    public final ArrayList products;
    public final ResultHandler handler;

    public QuerySkuDetailsTask(BillingClient client, String skuType, ArrayList products, ResultHandler handler) {
        this.client = client;
        this.skuType = skuType;
        this.products = products;
        this.handler = handler;
    }

    @Override
    public Object call() {
        BillingResult result = BillingResponse.BILLING_UNAVAILABLE;
        handler.launchPurchase(result, null);
        return result;
    }
}
