/*
 * Builds the about dialog from its layout with a localized title, wires its four link rows to one
 * shared click handler, and fills in the version and build texts. Whether the build row is shown
 * depends on the current year read from Calendar.
 */
package app.dialog2;

import android.view.View;
import android.widget.TextView;

import app.billing2.BillingActivity;
import app.dialog.DialogHolder;
import app.media2.StoragePaths;
import app.media2.ViewUtils;

import com.lorrivel.R;

import java.util.Calendar;

public final class AboutDialog
extends DialogHolder {
    public AboutDialog(BillingActivity billingActivity) {
        super(R.layout.dialog_about, billingActivity, StoragePaths.getLocalizedString(R.string.about));
        View rootView = view;
        // Each of the four link views gets its own kind-0 DialogLinkClickListener pointing back at
        // this dialog, which then branches on the clicked view's id.
        Integer[] integerArray = new Integer[]{R.id.l_licenses, R.id.l_terms, R.id.l_support, R.id.l_privacy};
        int index = 0;
        while (index < 4) {
            View resultView = rootView.findViewById(integerArray[index]);
            DialogLinkClickListener dialogLinkClickListener = new DialogLinkClickListener(0, this);
            ViewUtils.setClickListener(dialogLinkClickListener, resultView, false);
            ++index;
        }
        int logLevel = BillingActivity.STATUS_OK;
        // Field 1 is Calendar.YEAR. The compilation row is visible only when it equals 2000 and is
        // removed from the layout otherwise.
        if (Calendar.getInstance().get(1) == 2000) {
            findViewById(R.id.linear_compilation).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linear_compilation).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.text_version_name)).setText("1.8.0");
        ((TextView) findViewById(R.id.text_compilation)).setText("109");
    }

}
