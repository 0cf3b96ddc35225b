/*
 * Each constant is one BillingResult made once by result, with its fields set directly instead of
 * through the library's BillingResult builder. DISCONNECTED and QUERY_NOT_READY are the very same
 * object as SERVICE_DISCONNECTED.
 */
package app.task2;

import android.os.Bundle;

import app.billingutil.BillingLog;

/*
 * Stand-in for the billing library's table of ready-made results, part of the Play Billing
 * client stand-in (see BillingClient). Codes are the public BillingResponseCode values: -3
 * service timeout, -2 feature not supported, -1 service disconnected, 0 OK, 3 billing
 * unavailable, 5 developer error, 6 error.
 */
public final class BillingResponse {
    public static final BillingResult OK = result(0, "");
    public static final BillingResult SERVICE_DISCONNECTED = result(-1, "Service connection is disconnected.");
    public static final BillingResult DISCONNECTED = SERVICE_DISCONNECTED;
    public static final BillingResult QUERY_NOT_READY = SERVICE_DISCONNECTED;
    public static final BillingResult CLIENT_CLOSED = result(-1, "Client was already closed and can't be reused.");
    public static final BillingResult SERVICE_TIMEOUT = result(-3, "Timeout communicating with service.");
    public static final BillingResult BILLING_UNAVAILABLE = result(3, "Billing service unavailable on device.");
    public static final BillingResult ALREADY_CONNECTING = result(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult INVALID_PURCHASE_TOKEN = result(5, "Invalid purchase token.");
    public static final BillingResult EMPTY_SKU_TYPE = result(5, "SKU type can't be empty.");
    public static final BillingResult SERVICE_ERROR = result(6, "Service error.");
    public static final BillingResult ERROR = result(6, "Internal error.");
    public static final BillingResult ACKNOWLEDGE_UNSUPPORTED = result(-2, "Acknowledging purchases is not supported.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = result(-2, "Subscriptions are not supported.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = result(-2, "Extra params for buy intent are not supported.");
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = result(-2, "Multi-item purchases are not supported.");
    public static final BillingResult PRODUCT_DETAILS_NOT_SUPPORTED = result(-2, "Purchases with ProductDetails are not supported.");
    public static final BillingResult OFFER_TOKEN_NOT_SUPPORTED = result(-2, "Offer tokens are not supported.");

    /** The result a service answer carries: its response code and debug message. */
    public static BillingResult of(Bundle answer) {
        return result(BillingLog.getResponseCode(answer, "BillingClient"), BillingLog.getDebugMessage(answer, "BillingClient"));
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
