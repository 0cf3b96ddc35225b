/*
 * Opens a new TranslateDialog for the stored activity on every click of the status entry, building
 * a fresh dialog each time.
 */
package app.drawer;

import android.view.View;

import app.billing2.BillingActivity;
import app.translate2.TranslateDialog;

public final class StatusClickListener implements View.OnClickListener
{
    public final BillingActivity host;

    public StatusClickListener(final BillingActivity host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View view)
    {
        (new TranslateDialog(this.host)).showDialog();
    }
}
