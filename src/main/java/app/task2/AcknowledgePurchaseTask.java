/*
 * Acknowledges one purchase through the bound billing service on whichever thread runs this
 * Callable. call sends the package name, purchase token and library version to
 * acknowledgePurchase. It then reads the response code and debug message from the returned Bundle
 * into a BillingResult. Any exception in that exchange is logged and mapped to SERVICE_ERROR. Both
 * paths return null, so a caller's future yields no value.
 */
package app.task2;

import android.os.Bundle;

import app.billing.BillingCodes;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.billing2.BillingActivity;
import app.billingutil.BillingLog;

public final class AcknowledgePurchaseTask implements Callable {
    public final BillingClient client;
    public final AcknowledgeParams request;
    public final BillingCodes callback;

    @Override
    public final Object call() {
        BillingResult result;
        Bundle a1;
        BillingClient client = this.client;
        AcknowledgeParams request = this.request;
        BillingCodes callback = this.callback;
        // A null client throws here, outside the try, so the NullPointerException reaches the
        // caller instead of becoming SERVICE_ERROR.
        Objects.requireNonNull(client);
        try {
            String packageName = client.context.getPackageName();
            String str = request.purchaseToken;
            String version = client.libraryVersion;
            int i = BillingLog.level;
            Bundle bundle = new Bundle();
            bundle.putString("playBillingLibraryVersion", version);
            a1 = client.service.acknowledgePurchase(packageName, str, bundle);
        } catch (Exception e) {
            BillingLog.warnWithError("BillingClient", "Error acknowledge purchase!", e);
            result = BillingResponse.SERVICE_ERROR;
            callback.getClass();
            Objects.toString(result);
            int i = BillingActivity.STATUS_OK;
            return null;
        }
        result = new BillingResult();
        result.responseCode = BillingLog.getResponseCode(a1, "BillingClient");
        result.debugMessage = BillingLog.getDebugMessage(a1, "BillingClient");
        callback.getClass();
        Objects.toString(result);
        int i2 = BillingActivity.STATUS_OK;
        return null;
    }

    public AcknowledgePurchaseTask(BillingClient client, AcknowledgeParams request, BillingCodes callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }
}
