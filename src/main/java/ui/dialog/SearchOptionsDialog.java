/*
 * Shows the search options layout in a DialogHolder titled with the localized media search text.
 */
package ui.dialog;

import android.content.Context;

import app.dialog.DialogHolder;

import com.lorrivel.R;

public final class SearchOptionsDialog extends DialogHolder
{
	public SearchOptionsDialog(Context context)
	{
		super(R.layout.dialog_search_options, context, context.getString(R.string.media_search));
	}
}
