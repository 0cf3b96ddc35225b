/*
 * Reacts to the end of billing setup: only for response code 0, it runs
 * BillingManager.queryPurchases and then submits a QueryPurchasesTask with a new BillingCodes
 * callback.
 */
package app.billing;

import app.task2.BillingClient;
import app.task2.BillingResponse;
import app.task2.BillingResult;
import app.task2.QueryPurchasesTask;
import app.task2.ResponseListener;
import app.task2.WakeLockRunnable;

public final class PurchaseResponseHandler implements ResponseListener {
  public final BillingManager manager;

  public PurchaseResponseHandler(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public void onSetupFinished(BillingResult response) {
    if (response.responseCode == 0) {
      manager.queryPurchases();
      BillingClient client = manager.billingClient;
      BillingCodes callback = new BillingCodes();
      // When the client is not ready or submit returns null, the result is dropped and nothing
      // retries.
      if (!client.isReady()) {
        BillingResult result = BillingResponse.QUERY_NOT_READY;
      } else if (client.submit(new QueryPurchasesTask(client, callback), 30000L,
                               new WakeLockRunnable(0, callback), client.getExecutor()) == null) {
        client.getErrorResult();
      }
    }
  }
}
