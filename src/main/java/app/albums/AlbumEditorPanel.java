/*
 * Drives album editing from the file explorer's header. The constructor attaches a click listener
 * to the editor container and calls updateView once. updateView reads the explorer's currentFolder
 * to set the filter count, the icon and the container's visibility. bind opens the path selector
 * with a SaveCallback, starts a copy-mode selection session and puts the first page's non-media
 * entries into the selection. SaveCallback later reads `selected` and the same SelectionManager,
 * so bind must run before the selector's confirm button is pressed.
 */
package app.albums;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.db.media.AlbumChildStore;
import app.db.media.AlbumStore;
import app.db.media.ItemChildStore;
import app.db.media.MediaChildStore;
import app.dialog3.ListActionClickListener;
import app.drawer.AlbumEditListener;
import app.explorer.FileExplorer;
import app.fileops.ActionIcons;
import app.fileops.FileOperationCallbacks;
import app.filemanager.ops.SelectionManager;
import app.media.ScanSource;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.providers.ProviderFileEntry;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public final class AlbumEditorPanel extends ViewFinder
{
	/**
	 * Display name of the item last passed to bind; SaveCallback hands it to CopyFilesTask as the
	 * doc id whose tree row gets rewritten.
	 */
	public String selected;
	public final MainActivity mainActivity;
	public final FileOperationCallbacks model;
	public final ViewGroup container;
	
	public final void bind(ProviderFileEntry item, SelectionManager selection)
	{
		selected = DocumentPath.getDisplayName(item.path);
		
		FileOperationCallbacks.OperationListener fo = ((FileExplorer) model).hostActions;
		
		PathSelectorPanel selector = fo.getPanel();

		// The SaveCallback shares this panel, selection and selector, so its later onSelect acts
		// on the session begun just below.
		fo.showSelector(new SaveCallback(this, selection, selector), StoragePaths.getLocalizedString(R.string.save), "", item, false);
		AlbumEditListener listener = new AlbumEditListener(this, selector);

		selection.beginSession(ActionIcons.OP_COPY, listener);
		
		// Only entries whose isNonMedia is true are gathered from the explorer's first page and
		// passed to replaceSelection.
		ArrayList children = new ArrayList<>();
		
		for (RecycleBin child : ((FileExplorer) model).firstPageItems())
		{
			if (child.isNonMedia())
			{
				children.add(child);
			}
		}

		selection.replaceSelection(children);
	}
	
	@SneakyThrows
	public final void updateView()
	{
		// The count text is cleared first, so non-editable folders and editable albums with no
		// entries show nothing.
		TextView txt = (TextView) findView(R.id.txt_album_filter_count);
		txt.setText("");
		
		ProviderFileEntry folder = ((FileExplorer) model).currentFolder;
		
		// isAlbum covers both the "Lists:" and "Editable:" prefixes and drives the icon and
		// visibility below; the count applies to the "Editable:" prefix only.
		boolean isAlbum = folder.path.startsWith("Lists:") || 
			folder.path.startsWith("Editable:");
		
		// only editable albums show a filter count
		if (isAlbum && folder.path.startsWith("Editable:"))
		{
			// Precondition: an album with this display name must exist, because the result's id is
			// read directly to key all three stores.
			String docId = DocumentPath.getDisplayName(folder.path);
			
			AlbumStore albumTreeDb = new AlbumStore(mainActivity);
			ScanSource album = albumTreeDb.findByName(docId);
			
			MediaChildStore childrenTreeDb = new MediaChildStore(mainActivity, album.id);
			List childIds = childrenTreeDb.loadChildren();
			
			AlbumChildStore albumChildrenTreeDb = new AlbumChildStore(mainActivity, album.id);
			List entries = albumChildrenTreeDb.loadItems();
			
			// The count is the sum of three lists loaded for the same album id. For example, 2
			// child ids, 3 album items and 0 item entries give 5 shown, while a total of 0 leaves
			// the text empty.
			List entries2 = new ArrayList();
			
			entries2.addAll(childIds);
			entries2.addAll(entries);

			ItemChildStore itemEntryTreeDb = new ItemChildStore(mainActivity, album.id);
			List itemEntries = itemEntryTreeDb.loadChildItems();
			
			entries2.addAll(itemEntries);
			
			int size = entries2.size();
			
			if (size > 0)
			{
				txt.setText("" + size);
			}
		}
		
		FileOperationCallbacks.OperationListener operationListener = ((FileExplorer) model).hostActions;

		// True only when host actions exist and the selector view is visible, which also requires
		// the selector to have a selectedItem.
		boolean isSel = operationListener != null && operationListener.getPanel().isSelectorVisible();
		
		// sroot is true when the folder is not the storage root; in that case it overrides the
		// icon with add.
		boolean sroot = !folder.isStorageRoot();
		
		// Inside albums, the root album folder gets add and deeper album folders get edit_2;
		// non-album folders get 0 unless sroot replaces it.
		int icon = isAlbum ? (folder.isRoot() ? R.mipmap.add : R.mipmap.edit_2) : 0;

		icon = sroot ? R.mipmap.add : icon;

		ImageView img = (ImageView) findView(R.id.img_edit_album);
		img.setImageResource(icon);
		
		// The container shows inside an album while the selector is hidden, or anywhere below the
		// storage root while the selector is shown. For example, a plain folder with the selector
		// hidden is hidden, and the same folder with the selector open is visible.
		boolean visible = (!isSel && isAlbum) || (sroot && isSel);
		
		ViewUtils.setVisible(visible, container);
	}
	
	public AlbumEditorPanel(MainActivity activity, FileExplorer model)
	{
		super(activity);

		mainActivity = activity;
		this.model = model;

		container = (ViewGroup) findView(R.id.l_album_editor);

		ViewUtils.setClickListener(new ListActionClickListener(1, this), container, false);
		
		// Runs last because it reads model, mainActivity and container, which are all set above.
		updateView();
	}
}
