package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;

import app.task2.BillingClient;

/*
 * Stand-in for the Play Store's in-app billing service (the store app's InAppBillingService, as
 * a device without purchases has it): the binder a bind to that service hands back. The store is
 * not rebuilt. It supports billing API versions 3 to 9 for in-app products, gives details for
 * every product id it is asked about, owns nothing (no purchases; nothing to acknowledge or
 * consume), and answers a buy with a buy intent for its billing screen (PurchaseActivity), which
 * never sells. The host puts it on the device (StartApp.playStore).
 */
public class InAppBillingService extends Binder implements BillingClient.Service {
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_NOT_OWNED = 8;

    private final Context context;

    public InAppBillingService(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && apiVersion <= 9 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(type) + "}");
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = answer(OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        return answer;
    }

    @Override
    public Bundle acknowledgePurchase(String packageName, String purchaseToken, Bundle extras) {
        return answer(ITEM_NOT_OWNED);
    }

    @Override
    public Bundle consumePurchase(String packageName, String sku, String type) {
        return answer(ITEM_NOT_OWNED);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, Bundle extras) {
        Intent screen = new Intent().setClassName("com.android.vending", PurchaseActivity.class.getName());
        Bundle answer = answer(OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }
}
