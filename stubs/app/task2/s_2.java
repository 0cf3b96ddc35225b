package app.task2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.billingutil.BillingLog;

/*
 * Stand-in for the billing library's service connection (named s_2 in the app's code), part of
 * the Play Billing client stand-in (see BillingClient). The Play billing service protocol is not
 * rebuilt, so when a service does bind the connection is dropped again and the setup ends as
 * "billing unavailable".
 */
public final class s_2 implements ServiceConnection {
    public final BillingClient client;
    public final ResponseListener listener;

    public s_2(BillingClient client, ResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        BillingLog.warn("BillingClient", "Billing service protocol not available; disconnecting.");
        client.context.unbindService(this);
        client.service = null;
        client.g = null;
        client.a = 0;
        listener.onSetupFinished(BillingResponse.BILLING_UNAVAILABLE);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BillingLog.warn("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.a = 0;
    }
}
