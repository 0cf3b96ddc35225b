package ui.dialog;

import android.widget.CheckBox;

import app.billing.BillingHelper;
import app.database.DbHelperImpl;
import app.dialog.DialogHolder;
import app.dialog2.DialogLinkClickListener;
import app.drawer.ServiceCallbackAdapter;
import app.media2.StoragePaths;
import app.prefs.ContentValuesReader;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

/**
 * Shows the utilities options layout with a show-ads checkbox. The box's initial state comes from
 * the purchase flag and the stored "_show_ad" value. AdCheckListener then handles changes, and a
 * DialogLinkClickListener handles clicks.
 */
public final class UtilitiesOptionsDialog extends DialogHolder
{
	/**
	 * Declares no methods; AdCheckListener stores its owner as this type.
	 */
	public interface OptionsCallback
	{
	}

	public UtilitiesOptionsDialog(MainActivity activity, ServiceCallbackAdapter owner)
	{
		super(R.layout.dialog_utilities_options, activity, StoragePaths.getLocalizedString(R.string.select));
		final CheckBox box = (CheckBox) findViewById(R.id.box_show_ad);
		// Without the purchase the box is always shown checked; with it, the stored value is used,
		// defaulting to false.
		box.setChecked(BillingHelper.manager.purchased ? ((ContentValuesReader)new DbHelperImpl(activity)).getBoolean("_show_ad", false) : true);
		box.setOnClickListener(new DialogLinkClickListener(1, activity));
		// The change listener is attached after the initial setChecked, so setting up the dialog
		// stores nothing.
		box.setOnCheckedChangeListener(new AdCheckListener(box, activity, owner));
	}
}
