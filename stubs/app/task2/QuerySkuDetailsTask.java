package app.task2;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.billingutil.BillingLog;
import app.dialog3.ResultHandler;

/*
 * Stand-in for the billing library's SKU-details query, part of the Play Billing client stand-in
 * (see BillingClient). It asks the bound store service for the details of the products and hands
 * the answer's result and details to the purchase flow (ResultHandler.launchPurchase) on the main
 * thread. Returns that result.
 */
public final class QuerySkuDetailsTask implements Callable {
    public final BillingClient client;
    public final String skuType;
    public final ArrayList products;
    public final ResultHandler handler;

    public QuerySkuDetailsTask(BillingClient client, String skuType, ArrayList products, ResultHandler handler) {
        this.client = client;
        this.skuType = skuType;
        this.products = products;
        this.handler = handler;
    }

    @Override
    public Object call() {
        ArrayList<String> ids = new ArrayList<>();
        for (Object product : products) {
            ids.add(((ProductSku) product).sku);
        }
        Bundle asked = new Bundle();
        asked.putStringArrayList("ITEM_ID_LIST", ids);
        BillingResult result;
        ArrayList details = new ArrayList<>();
        try {
            Bundle answer = client.service.getSkuDetails(3, client.context.getPackageName(), skuType, asked);
            result = BillingResponse.of(answer);
            ArrayList<String> list = answer == null ? null : answer.getStringArrayList("DETAILS_LIST");
            for (String json : list == null ? new ArrayList<String>() : list) {
                details.add(new SkuDetails(json));
            }
        } catch (Exception e) {
            BillingLog.warnWithError("BillingClient", "querySkuDetailsAsync got an exception; try to reconnect", e);
            result = BillingResponse.SERVICE_DISCONNECTED;
            details = null;
        }
        BillingResult answered = result;
        ArrayList answeredDetails = details;
        client.handler.post(() -> handler.launchPurchase(answered, answeredDetails));
        return result;
    }
}
