package app.task2;

import com.android.billingclient.api.Purchase;

import java.util.List;

/*
 * Stand-in for the billing library's purchases-updated listener, part of the Play Billing client
 * stand-in (see BillingClient). BillingManager implements it.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
