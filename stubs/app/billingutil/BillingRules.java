package app.billingutil;

import com.android.billingclient.api.Purchase;

import java.util.AbstractList;

/*
 * Stand-in for the billing library's empty purchase list, part of the Play Billing client
 * stand-in (see app.task2.BillingClient): what a purchase query that timed out hands on.
 */
public final class BillingRules extends AbstractList<Purchase> {
    public static final BillingRules EMPTY = new BillingRules();

    @Override
    public Purchase get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
