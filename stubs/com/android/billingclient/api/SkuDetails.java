package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for the billing library's SkuDetails, part of the Play Billing client stand-in (see
 * app.task2.BillingClient): the details of one product, kept as its parsed JSON (b).
 */
public final class SkuDetails {
    public final String originalJson;
    public final JSONObject b;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.b = new JSONObject(originalJson);
    }

    public String getType() {
        return b.optString("type");
    }
}
