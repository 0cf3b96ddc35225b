/*
 * Click handler shared by two kinds of views, chosen by the kind code given at construction. Kind
 * 0 serves the about dialog's link rows and opens the licenses, terms or privacy dialog or the
 * store page. Any other kind treats the target as a Context and shows a premium-only toast when
 * nothing has been purchased.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import app.billing.BillingHelper;
import app.dialog.DialogHolder;
import app.media2.IntentUtils;
import app.media2.StoragePaths;
import app.ui.dialog.MessageDialog;

import com.lorrivel.R;

public final class DialogLinkClickListener
implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // Kind 0 requires the target to be an AboutDialog, and any other object fails this
                // cast. Ids not listed below do nothing.
                DialogHolder holder = (AboutDialog) target;
                int id = view.getId();
                Context context = holder.context;
                if (id == R.id.l_licenses) {
                    new LicensesDialog(context).showDialog();
                } else if (view.getId() == R.id.l_terms) {
                    new TermsDialog(context).showDialog();
                } else if (view.getId() == R.id.l_support) {
                    // Opens the store page for the package of the clicked view's own context, so
                    // it follows whatever app this runs in.
                    IntentUtils.openMarketPage(view.getContext(), view.getContext().getPackageName());
                } else if (view.getId() == R.id.l_privacy) {
                    new PrivacyDialog(context).showDialog();
                }
                return;
            }
            default: {
                Context context = (Context) target;
                // Only non-purchasers see the toast. For purchasers the click does nothing.
                if (!BillingHelper.manager.purchased) {
                    MessageDialog.showToast(context, StoragePaths.getLocalizedString(R.string.for_premium_users), false);
                }
                return;
            }
        }
    }

    public DialogLinkClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
