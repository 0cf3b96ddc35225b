/*
 * Looks up the empty-state text view once at construction and exposes it as emptyText.
 */
package app.albums;

import android.app.Activity;
import android.widget.TextView;

import com.lorrivel.R;

public final class EmptyPanel extends ViewFinder
{
	public final TextView emptyText;
	
	public EmptyPanel(Activity activity)
	{
		super(activity);
		
		emptyText = (TextView) findView(R.id.text_empty);
	}
}
