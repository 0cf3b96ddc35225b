/*
 * Tapping the buyer entry only calls BillingHelper.checkPurchase; the clicked view is ignored.
 */
package app.drawer;

import android.view.View;

import app.billing.BillingHelper;

public final class BuyerLinkListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        BillingHelper.checkPurchase();
    }
}
