package app.task2;

/*
 * Stand-in for the billing library's acknowledge-purchase parameters, part of the Play Billing
 * client stand-in (see BillingClient): the token of the purchase to acknowledge.
 */
public final class AcknowledgeParams {
    public String purchaseToken;
}
