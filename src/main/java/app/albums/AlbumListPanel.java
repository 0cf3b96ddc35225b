/*
 * Builds the album list panel for an activity, looking up the album RecyclerView without keeping
 * it in a field.
 */
package app.albums;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.R;

public final class AlbumListPanel extends ViewFinder
{
	public AlbumListPanel(Activity activity)
	{
		super(activity);
		RecyclerView list = (RecyclerView) findView(R.id.rv_album);
	}
}
