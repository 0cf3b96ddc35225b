package app.task2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.billingutil.BillingLog;

/*
 * Stand-in for the billing library's service connection (named s_2 in the app's code), part of
 * the Play Billing client stand-in (see BillingClient). When the store's billing service binds,
 * it asks the service which billing API versions it supports for in-app products and sets the
 * client's feature flags from the answers; a service that supports version 3 leaves the client
 * connected and the setup ends OK. A binder that is no such service, or one that supports no
 * billing, is dropped again and the setup ends as "billing unavailable".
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
        BillingClient.Service service = binder == null ? null
                : (BillingClient.Service) binder.queryLocalInterface(BillingClient.Service.DESCRIPTOR);
        BillingResult result = BillingResponse.BILLING_UNAVAILABLE;
        try {
            String packageName = client.context.getPackageName();
            if (service != null && service.isBillingSupported(3, packageName, "inapp") == 0) {
                client.extraParamsSupported = service.isBillingSupported(6, packageName, "inapp") == 0;
                client.apiVersion9Supported = service.isBillingSupported(9, packageName, "inapp") == 0;
                client.acknowledgeSupported = client.apiVersion9Supported;
                result = BillingResponse.OK;
            }
        } catch (RemoteException e) {
            BillingLog.warnWithError("BillingClient", "Exception while checking if billing is supported; try to reconnect", e);
            result = BillingResponse.SERVICE_DISCONNECTED;
        }
        if (result.responseCode == 0) {
            client.service = service;
            client.a = 2;
        } else {
            BillingLog.warn("BillingClient", "Billing service unusable; disconnecting.");
            client.context.unbindService(this);
            client.service = null;
            client.g = null;
            client.a = 0;
        }
        listener.onSetupFinished(result);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BillingLog.warn("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.a = 0;
    }
}
