package app.billingcallback;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.billing.BillingManager;
import app.task2.BillingResult;

/**
 * Receives the answer of the purchase query that BillingManager.queryPurchases starts and hands
 * the purchases to the manager.
 */
public final class CompletionCallback {
  public final BillingManager manager;

  public CompletionCallback(BillingManager manager) {
    this.manager = manager;
  }

  public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
    manager.handlePurchases(purchases);
  }
}
