package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for the billing library's Purchase, part of the Play Billing client stand-in (see
 * app.task2.BillingClient). The stand-in client never makes one; only a test's own call may
 * create a purchase (from its JSON) and hand it to the app. c is the parsed JSON the app reads.
 */
public final class Purchase {
    public final String originalJson;
    public final String signature;
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.c = new JSONObject(originalJson);
    }
}
