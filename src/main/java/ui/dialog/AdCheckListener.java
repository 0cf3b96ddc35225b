/*
 * Handles the show-ads checkbox. It stores the new state under "_show_ad" and calls showAds when
 * the purchase is made or when the box is being checked. An unpurchased user who unchecks the box
 * sees it checked again.
 */
package ui.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.billing.BillingHelper;
import app.database.DbHelperImpl;
import app.drawer.ServiceCallbackAdapter;

import com.lorrivel.Activities.Main.MainActivity;

public final class AdCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final CheckBox checkBox;
	public final Context context;
	public final UtilitiesOptionsDialog.OptionsCallback owner;

	public AdCheckListener(CheckBox checkBox, MainActivity activity, ServiceCallbackAdapter owner)
	{
		this.checkBox = checkBox;
		this.context = activity;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		// Without the purchase the ads cannot be switched off.
		if (BillingHelper.manager.purchased || isChecked)
		{
			new DbHelperImpl(context).setBoolean(isChecked, "_show_ad");
			BillingHelper.manager.showAds();
			return;
		}
		// Changing the state fires this listener again with isChecked true, which then stores true
		// and calls showAds.
		checkBox.setChecked(true);
	}
}
