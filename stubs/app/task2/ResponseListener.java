package app.task2;

/*
 * Stand-in for the billing library's client-state listener, part of the Play Billing client
 * stand-in (see BillingClient): told how a connection setup ended. PurchaseResponseHandler
 * implements it.
 */
public interface ResponseListener {
    void onSetupFinished(BillingResult result);
}
