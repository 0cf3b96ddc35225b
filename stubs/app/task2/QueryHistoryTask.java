package app.task2;

import java.util.Collections;
import java.util.concurrent.Callable;

import app.billingcallback.CompletionCallback;

/*
 * Stand-in for the billing library's purchase query, part of the Play Billing client stand-in
 * (see BillingClient). There is no Play billing service to ask, so the query answers unpaid:
 * "billing unavailable" and no purchases, handed to the app's callback. Returns that result.
 */
public final class QueryHistoryTask implements Callable {
    public final BillingClient client;
    public final CompletionCallback callback;

    public QueryHistoryTask(BillingClient client, CompletionCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public Object call() {
        BillingResult result = BillingResponse.BILLING_UNAVAILABLE;
        callback.onQueryPurchasesResponse(result, Collections.emptyList());
        return result;
    }
}
