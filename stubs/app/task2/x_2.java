package app.task2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Stand-in for the billing library's purchases-updated receiver (named x_2 in the app's code),
 * part of the Play Billing client stand-in (see BillingClient). It reports the result a
 * purchases-updated broadcast carries (its response code and debug message; none is an error) to
 * the app with no purchases: the stand-in makes no Purchase from a broadcast.
 */
public final class x_2 extends BroadcastReceiver {
    /** True once registered, so a second setup does not register it again. */
    public boolean b;
    public final y c;
    public final PurchasesUpdatedListener listener;

    public x_2(y manager, PurchasesUpdatedListener listener) {
        this.c = manager;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onPurchasesUpdated(BillingResponse.of(intent.getExtras()), null);
    }
}
