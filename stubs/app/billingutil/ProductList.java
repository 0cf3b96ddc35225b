package app.billingutil;

import java.util.AbstractList;

/*
 * Stand-in for the billing library's immutable list, part of the Play Billing client stand-in
 * (see app.task2.BillingClient). EMPTY is the list with no entries.
 */
public abstract class ProductList extends AbstractList<Object> {
    public static final RegularProductList EMPTY = new RegularProductList(new Object[0]);
}
