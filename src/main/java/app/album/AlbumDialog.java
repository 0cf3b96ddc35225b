/*
 * Edits one album. The constructor binds the layout's views and attaches click handlers for the
 * schedule, exception and filter editors, the path picker, the subfolder toggle and OK. It then
 * fills the fields from the ScanSource and, last, loads the album's three child lists from their
 * stores by album id. Those lists are shared by reference: the editor dialogs add to the same
 * objects, and SaveAlbumTask later reads them from this instance and replaces album with the
 * stored row.
 */
package app.album;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrivel.R;

import java.util.ArrayList;

import app.db.media.AlbumChildStore;
import app.db.media.AlbumStore;
import app.db.media.ItemChildStore;
import app.db.media.MediaChildStore;
import app.dialog.DialogHolder;
import app.drawer.MultiActionListener;
import app.explorer2.ActionClickListener;
import app.fileops.FileOperationCallbacks;
import app.media.ScanSource;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.pickers.PathPickerListener;
import app.toggles.ToggleClickListener;

public final class AlbumDialog extends DialogHolder {
	public final EditText nameInput;
	public final CheckBox subdirCheckBox;
	public final TextView pathView;
	public final FileOperationCallbacks callbacks;
	public ScanSource album;
    public final TextView nameLabel;

    /**
     * Raw lists filled at the end of the constructor. The openers hand these same objects to
     * AlbumElementsDialog at click time, so entries added there are the ones SaveAlbumTask writes.
     */
    public ArrayList filters;
    public ArrayList exceptions;
    public ArrayList schedules;

	public AlbumDialog(Activity dialogActivity, ScanSource newAlbum, FileOperationCallbacks fileOperation) {
		super(R.layout.dialog_album, dialogActivity, null);
		this.callbacks=fileOperation;
		album=newAlbum;
		View bt_ok = (Button) findViewById(R.id.bt_ok);
        View pathLayout = (LinearLayout) findViewById(R.id.l_path_origin);
        subdirCheckBox = (CheckBox) findViewById(R.id.box_subdir);
		pathView = (TextView) findViewById(R.id.path_origin);
        nameLabel = (TextView) findViewById(R.id.txt_name);
		nameInput = (EditText) findViewById(R.id.edt_name);
        View scheduleLayout = findViewById(R.id.l_schedule);
        scheduleLayout.setOnClickListener(new ScheduleOpener(this, dialogActivity));
        View exceptionLayout = findViewById(R.id.l_exception);
        exceptionLayout.setOnClickListener(new ActionClickListener(this, 1, dialogActivity));
        View filterLayout = findViewById(R.id.l_filter);
        filterLayout.setOnClickListener(new FilterOpener(this, dialogActivity));
		// Listeners
		subdirCheckBox.setOnClickListener(new ToggleClickListener(this, 2, newAlbum));

		bt_ok.setOnClickListener(new MultiActionListener(2, this));

		// Both lines query the same name and pass opposite flags. A stored name gets the fixed
		// label and a new one gets the editable field, so one view receives true and the other
		// false.
		ViewUtils.setVisible(!(new AlbumStore(dialogActivity).existsByName(album.getName())), nameInput);
		ViewUtils.setVisible(new AlbumStore(dialogActivity).existsByName(album.getName()), nameLabel);

		pathLayout.setOnClickListener(new PathPickerListener(this, album, 1));

		populateFields(album);

        // Loaded after populateFields and keyed by album.id. The casts only require each store's
        // result to be an ArrayList.
        filters = (ArrayList) new MediaChildStore(dialogActivity, album.id).loadChildren();
        exceptions = (ArrayList) new AlbumChildStore(dialogActivity, album.id).loadItems();
        schedules = (ArrayList) new ItemChildStore(dialogActivity, album.id).loadChildItems();
	}

	/**
	 * Shows the dialog again after the path selector, which it stepped aside for, has returned.
	 */
	public final void reset() {
		showDialog();
	}

	public final void populateFields(ScanSource propertiesAlbum) {
		boolean includeSubdir;
		String path;

		// The empty name is replaced on the passed ScanSource itself, not just in the views, so
		// the caller's object keeps the localized placeholder afterwards.
		if (propertiesAlbum.getName().isEmpty()) {
			propertiesAlbum.name = StoragePaths.getLocalizedString(R.string._new);
		}
		includeSubdir = propertiesAlbum.includeSubdir;
		subdirCheckBox.setChecked(includeSubdir);
		String docIdSrc = propertiesAlbum.docIdSrc;
		// A null document id leaves the path view empty. Otherwise the "Android/media" part is cut
		// out of the id before it is localized.
		path = "";
		if (docIdSrc != null) {
			path = StoragePaths.localizePath(docIdSrc.replace("Android/media", ""));
		}
		pathView.setText(path);
		nameLabel.setText(propertiesAlbum.getName());
		nameInput.setText(propertiesAlbum.getName());
	}
}
