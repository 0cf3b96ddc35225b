package app.billingutil;

import java.util.HashMap;

/*
 * Stand-in for the billing library's code-to-name map, part of the Play Billing client stand-in
 * (see app.task2.BillingClient).
 */
public final class ResponseCodeMap extends HashMap<Integer, ResponseCode> {
}
