package app.toggles;

import android.view.View;

import app.album.AlbumDialog;
import app.media.ScanSource;

/**
 * Copies a check box of a dialog into the item it edits. Kind 2, the only use, is the album
 * dialog's "include sub-folders" box.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object item;

    public ToggleClickListener(Object owner, int kind, Object item) {
        this.owner = owner;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        AlbumDialog dialog = (AlbumDialog) owner;
        ((ScanSource) item).includeSubdir = dialog.subdirCheckBox.isChecked();
    }
}
