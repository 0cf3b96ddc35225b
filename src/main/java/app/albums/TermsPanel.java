/*
 * Sets up the terms screen on construction. It wires the accept button to TermsOkListener and the
 * translator entry to TranslatorClickListener code 0, and shows the splash and terms. After one
 * second, DelayedAction hides the splash, and hides the terms only if they were accepted before.
 */
package app.albums;

import android.os.Handler;
import android.view.View;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.media2.ViewUtils;

public final class TermsPanel extends ViewFinder
{
	public TermsPanel(MainActivity activity)
	{
		super(activity);
		
		View terms = findView(R.id.l_terms);
		View splash = findView(R.id.l_splash);
		
		View.OnClickListener nl = new TermsOkListener(this, activity, terms, splash);
		
		terms.findViewById(R.id.bt_terms_ok).setOnClickListener(nl);
		
		terms.findViewById(R.id.l_translator).setOnClickListener(new TranslatorClickListener(terms, 0, activity));
		
		ViewUtils.setVisible(true, splash, terms);

		new Handler().postDelayed(new DelayedAction(this, splash, terms, 0), 1000L);
	}
}
