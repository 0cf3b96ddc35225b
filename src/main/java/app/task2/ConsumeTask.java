/*
 * Asks the billing service to consume the stored token for this app's package name, passing
 * continuationToken as the third argument. The service's reply and any RemoteException go straight
 * to whoever runs the Callable.
 */
package app.task2;

import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class ConsumeTask implements Callable {
    public final String token;
    public final String continuationToken;
    public final BillingClient client;

    @Override
    public final Object call() throws RemoteException {
        return this.client.service.consumePurchase(this.client.context.getPackageName(), this.token, this.continuationToken);
    }

    public ConsumeTask(BillingClient client, String str, String str2) {
        this.client = client;
        this.token = str;
        this.continuationToken = str2;
    }
}
