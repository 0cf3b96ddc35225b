package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Stand-in for the billing library's ProxyBillingActivity, part of the Play Billing client
 * stand-in (see app.task2.BillingClient). There is no Play purchase screen to run the BUY_INTENT
 * it is given, so it sends the purchases-updated broadcast (which the stand-in receiver reports
 * as "billing unavailable") and finishes.
 */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        update.setPackage(getPackageName());
        sendBroadcast(update);
        finish();
    }
}
