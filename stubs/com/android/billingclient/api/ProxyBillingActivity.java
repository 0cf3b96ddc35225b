package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

/*
 * Stand-in for the billing library's ProxyBillingActivity, part of the Play Billing client
 * stand-in (see app.task2.BillingClient). It opens the store's billing screen through the
 * BUY_INTENT it is given; when that screen answers, it sends the answer (its response code and
 * debug message) as the purchases-updated broadcast to the app's receiver (app.task2.x_2) and
 * finishes. A buy intent that cannot be sent is reported the same way, with no answer (an error).
 */
public class ProxyBillingActivity extends Activity {
    static final int REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // recreated while the billing screen is open
        }
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            sendUpdate(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            sendUpdate(data);
        }
    }

    private void sendUpdate(Intent answer) {
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        update.setPackage(getPackageName());
        if (answer != null && answer.getExtras() != null) {
            update.putExtras(answer.getExtras());
        }
        sendBroadcast(update);
        finish();
    }
}
