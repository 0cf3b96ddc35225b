package app.task2;

import java.util.concurrent.Callable;

import app.billing.BillingCodes;
import app.billingutil.BillingLog;

/*
 * Stand-in for the billing library's second purchase query, part of the Play Billing client
 * stand-in (see BillingClient). The app's callback for it (BillingCodes) takes no answer; the
 * task asks the bound store service for the in-app purchases and its value is the answer's result.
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
        return ask(client);
    }

    /** The result of the store service's answer to a query of the in-app purchases. */
    static BillingResult ask(BillingClient client) {
        BillingLog.verbose("BillingClient", "Querying owned items, item type: inapp");
        try {
            return BillingResponse.of(client.service.getPurchases(3, client.context.getPackageName(), "inapp", null));
        } catch (Exception e) {
            BillingLog.warnWithError("BillingClient", "Got exception trying to get purchases; try to reconnect", e);
            return BillingResponse.SERVICE_DISCONNECTED;
        }
    }
}
