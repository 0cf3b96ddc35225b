package app.task2;

/*
 * Stand-in for the billing library's result runnable, part of the Play Billing client stand-in
 * (see BillingClient). The app posts it (kind 0) with the outcome of a purchase flow that did not
 * reach the Play purchase screen; it hands that result, with no purchases, to the client's
 * purchases-updated listener.
 */
public final class ResultPoster implements Runnable {
    public final BillingClient client;
    public final int kind;
    public final BillingResult result;

    public ResultPoster(BillingClient client, int kind, BillingResult result) {
        this.client = client;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        client.listener.onPurchasesUpdated(result, null);
    }
}
