/*
 * Requests a buy-intent Bundle from the billing service for one SKU and product type at the given
 * API version, sending this app's package name and the extras. The returned Bundle is the
 * Callable's result, and a RemoteException propagates to the caller.
 */
package app.task2;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class GetBuyIntentTask implements Callable {
    public final int apiVersion;
    public final String sku;
    public final String type;
    public final Bundle extras;
    public final BillingClient client;

    @Override
    public final Object call() throws RemoteException {
        return this.client.service.getBuyIntent(this.apiVersion, this.client.context.getPackageName(), this.sku, this.type, this.extras);
    }

    public GetBuyIntentTask(BillingClient client, int i, String str, String str2, PurchaseInfo purchase, Bundle extras) {
        this.client = client;
        this.apiVersion = i;
        this.sku = str;
        this.type = str2;
        this.extras = extras;
    }
}
