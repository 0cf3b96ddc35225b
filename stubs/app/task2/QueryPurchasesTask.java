package app.task2;

import java.util.concurrent.Callable;

import app.billing.BillingCodes;

/*
 * Stand-in for the billing library's second purchase query, part of the Play Billing client
 * stand-in (see BillingClient). The app's callback for it (BillingCodes) takes no answer, and
 * there is no Play billing service to ask; the task's value is "billing unavailable".
 */
public final class QueryPurchasesTask implements Callable {
    public final BillingClient client;
    public final BillingCodes callback;

    public QueryPurchasesTask(BillingClient client, BillingCodes callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public Object call() {
        return BillingResponse.BILLING_UNAVAILABLE;
    }
}
