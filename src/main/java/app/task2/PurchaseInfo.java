/*
 * Plain holder for purchase-flow settings, with no behaviour of its own. UpdateParams carries an
 * old purchase token and a proration mode that starts at 0, and ProductParams has no members.
 */
package app.task2;

import app.billingutil.ProductList;

import java.util.ArrayList;

public final class PurchaseInfo {
    public String accountId;
    public String profileId;
    public boolean hasPackageName;
    public UpdateParams updateParams;
    public ArrayList skuDetails;
    public ProductList productParams;
    public boolean personalizedOffer;

    public static final class ProductParams {
    }

    public static final class UpdateParams {
        public String oldPurchaseToken;
        public int prorationMode = 0;
    }
}
