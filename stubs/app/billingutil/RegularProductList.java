package app.billingutil;

/*
 * Stand-in for the billing library's array-backed immutable list, part of the Play Billing
 * client stand-in (see app.task2.BillingClient).
 */
public final class RegularProductList extends ProductList {
    private final Object[] items;

    public RegularProductList(Object[] items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
