/*
 * Starts the in-app purchase check for a single SKU and reports it to the user with a toast. The
 * constructor stores a new BillingManager in the static manager field, which checkPurchase and
 * BillingManager.showAds read, so an instance must be built first. When the SKU is already
 * recorded as purchased, the toast shows OK. Otherwise a SKU details query is submitted with a
 * ResultHandler, and the toast asks the user to wait.
 */
package app.billing;

import android.text.TextUtils;

import com.lorrivel.R;

import app.dialog3.ResultHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media2.StoragePaths;

import app.task2.BillingClient;
import app.task2.BillingResponse;
import app.task2.BillingResult;
import app.task2.CallbackRunnable;
import app.task2.ProductSku;
import app.task2.QuerySkuDetailsTask;

import app.billingutil.BillingLog;

import app.billing2.BillingActivity;
import app.deps.ThumbnailListener;
import app.ui.dialog.MessageDialog;

public final class BillingHelper extends BillingManager.BaseBilling {
  public static BillingManager manager;

  public BillingHelper(BillingActivity activity, ThumbnailListener adCallback) {
    manager = new BillingManager(activity, adCallback);
  }

  public static void checkPurchase() {
    BillingManager billing = manager;
    BillingActivity activity;
    int text;
    if (billing.purchasedProducts.get("purchase.com.lorrivel") != null) {
      activity = billing.activity;
      text = android.R.string.ok;
    } else {
      List skus = Collections.singletonList("purchase.com.lorrivel");
      ArrayList skuList = new ArrayList<>(skus);
      BillingClient client = billing.billingClient;
      ResultHandler handler = new ResultHandler(billing);
      BillingResult result;
      // Each failure path hands its BillingResult straight to ResultHandler.launchPurchase with no
      // details list.
      if (!client.isReady()) {
        result = BillingResponse.SERVICE_DISCONNECTED;
        handler.launchPurchase(result, null);
      } else if (!TextUtils.isEmpty("inapp")) {
        ArrayList products = new ArrayList<>();
        for (String sku : (ArrayList<String>) skuList) {
          // Every SKU must be non-empty before any ProductSku is built.
          if (TextUtils.isEmpty(sku)) {
            throw new IllegalArgumentException("SKU must be set.");
          }
          products.add(new ProductSku(sku));
        }
        // When submit returns null, the client's error result goes to the handler at once.
        if (client.submit(new QuerySkuDetailsTask(client, "inapp", products, handler), 30000L,
                          new CallbackRunnable(0, handler), client.getExecutor()) == null) {
          result = client.getErrorResult();
          handler.launchPurchase(result, null);
        }
      } else {
        BillingLog.warn("BillingClient", "Please fix the input params. SKU type can't be empty.");
        result = BillingResponse.EMPTY_SKU_TYPE;
        handler.launchPurchase(result, null);
      }
      activity = billing.activity;
      text = R.string.wait;
    }
    MessageDialog.showToast(activity, StoragePaths.getLocalizedString(text), false);
  }
}
