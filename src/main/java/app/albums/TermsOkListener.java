/*
 * Handles acceptance of the terms. It stores false under the first-boot key and the current time
 * in milliseconds as the install time, then asks the activity for storage permissions. It shows
 * the splash and terms and, one second later, runs DelayedAction code 0. Because the flag is now
 * false, that run hides the terms along with the splash.
 */
package app.albums;

import android.os.Handler;
import android.view.View;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Databases.Util.KeyValueDatabase;

import app.database.DbHelperImpl;
import app.media2.ViewUtils;

import lombok.SneakyThrows;

import java.util.Calendar;

public final class TermsOkListener implements View.OnClickListener
{
	public final TermsPanel owner;
	public final MainActivity activity;
	public final View terms;
	public final View splash;
	
	@Override
	@SneakyThrows
	public final void onClick(View v)
	{
		TermsPanel owner = this.owner;

		MainActivity activity = this.activity;
		
		String key = "_first_app_boot";
		
		KeyValueDatabase pref = new DbHelperImpl(activity);
		
		// Must be written before the delayed action runs, because that action reads this flag to
		// decide whether the terms are hidden.
		pref.putValue(Boolean.FALSE, key);
		pref.putValue(Calendar.getInstance().getTimeInMillis(), "_first_install_time");

		activity.requestStoragePermissions(activity);
		
		ViewUtils.setVisible(true, splash, terms);
		
		new Handler().postDelayed(new DelayedAction(owner, splash, terms, 0), 1000L);
	}
	
	public TermsOkListener(TermsPanel owner, MainActivity activity, View terms, View splash)
	{
		this.owner = owner;
		this.activity = activity;
		this.terms = terms;
		this.splash = splash;
	}
}
