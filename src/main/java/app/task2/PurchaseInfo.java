package app.task2;

import billinglib.ProductList;

import java.util.ArrayList;

/**
 * Mutable holder for one purchase. Fields stay null, false or 0 until filled.
 */
public final class PurchaseInfo {
    public String token;
    public String orderId;
    public boolean enabled;
    public PurchaseParams params;
    public ArrayList skus;
    public ProductList details;
    public boolean autoRenewing;

    public static final class Builder {
    }

    public static final class PurchaseParams {
        public String sku;
        public int quantity = 0;
    }
}
