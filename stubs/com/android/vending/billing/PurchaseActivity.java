package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Stand-in for the Play Store's billing screen, the one the buy intent of InAppBillingService
 * opens. The store is not rebuilt and sells nothing: the screen answers "user cancelled"
 * (response code 1) and finishes, and never hands back a purchase.
 */
public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        answer.putExtra("RESPONSE_CODE", 1);
        answer.putExtra("DEBUG_MESSAGE", "User cancelled.");
        setResult(RESULT_CANCELED, answer);
        finish();
    }
}
