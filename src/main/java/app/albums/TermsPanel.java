package app.albums;

import android.os.Handler;
import android.view.View;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.media2.ViewUtils;

/**
 * Shows the splash and terms on start. After 1 s the splash hides, and the terms hide only if they
 * were already accepted.
 */
public final class TermsPanel extends ViewFinder
{
	public TermsPanel(MainActivity activity)
	{
		super(activity);
		
		View terms = findView(R.id_2.l_terms);
		View splash = findView(R.id_2.l_splash);
		
		View.OnClickListener nl = new TermsOkListener(this, activity, terms, splash);
		
		terms.findViewById(R.id_2.bt_terms_ok).setOnClickListener(nl);
		
		terms.findViewById(R.id_2.l_translator).setOnClickListener(new TranslatorClickListener(terms, 0, activity));
		
		ViewUtils.setVisible(true, splash, terms);

		new Handler().postDelayed(new DelayedAction(this, splash, terms, 0), 1000L);
	}
}
