package app.task2;

import java.util.Collections;
import java.util.concurrent.Callable;

import app.billingcallback.CompletionCallback;

/*
 * Stand-in for the billing library's purchase query, part of the Play Billing client stand-in
 * (see BillingClient). It asks the bound store service for the in-app purchases and hands the
 * answer's result to the app's callback with no purchases: the stand-in makes no Purchase from a
 * service answer (only a test's own call may hand the app one). Returns that result.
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
        BillingResult result = QueryPurchasesTask.ask(client);
        callback.onQueryPurchasesResponse(result, Collections.emptyList());
        return result;
    }
}
