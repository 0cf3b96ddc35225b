package app.task2;

/*
 * Stand-in for the billing library's product entry of a SKU-details query, part of the Play
 * Billing client stand-in (see BillingClient).
 */
public final class ProductSku {
    public final String sku;

    public ProductSku(String sku) {
        this.sku = sku;
    }
}
