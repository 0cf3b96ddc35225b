/*
 * Click handler that hides a given view and then opens the stored item as a folder in the panel's
 * explorer; the clicked view is not used.
 */
package app.albums;

import android.view.View;

import app.explorer.FileExplorer;
import app.media2.ViewUtils;
import app.providers.ProviderFileEntry;

public final class SelectorClickListener implements View.OnClickListener
{
	public final PathSelectorPanel panel;
	public final View view;
	public final ProviderFileEntry item;
	
	@Override
	public final void onClick(View view2)
	{
		ViewUtils.setVisible(false, view);

		((FileExplorer) panel.model).openFolder(item);
	}
	
	public SelectorClickListener(PathSelectorPanel panel, View view, ProviderFileEntry item)
	{
		this.panel = panel;
		this.view = view;
		this.item = item;
	}
}
