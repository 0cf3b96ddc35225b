/*
 * Builds the about section of the navigation drawer by attaching a click listener to each of five
 * menu views; every listener except the buyer link gets the BillingActivity it acts on.
 */
package app.drawer;

import com.lorrivel.R;

import app.billing2.BillingActivity;

public final class AboutMenu extends DrawerMenu
{
    public AboutMenu(final BillingActivity context)
    {
        super(context);
        this.setMenuClickListener(R.id.l_about, new ClickDispatcher(0, context));
        this.setMenuClickListener(R.id.l_buyer, new BuyerLinkListener());
        this.setMenuClickListener(R.id.l_st, new StatusClickListener(context));
        this.setMenuClickListener(R.id.l_apps, new AppsClickListener(context));
        this.setMenuClickListener(R.id.l_share_app, new MultiActionListener(0, context));
    }
}
