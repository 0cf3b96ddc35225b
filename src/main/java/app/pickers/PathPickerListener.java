package app.pickers;

import android.view.View;

import com.lorrivel.R;

import app.album.AlbumDialog;
import app.explorer.FileExplorer;
import app.media.ScanSource;
import app.media2.StoragePaths;
import app.providers.ProviderFileEntry;
import dropbox.CallbackBridge;

/**
 * The album dialog's source-folder row. The dialog steps aside and the explorer's path selector
 * opens at the album's source folder (or at "Storages:" when it has none); the folder confirmed
 * there becomes the album's source (CallbackBridge.onSelect) and the dialog comes back.
 */
public final class PathPickerListener implements View.OnClickListener {
    public final AlbumDialog dialog;
    public final ScanSource album;
    /** 1 for the album's source folder, the only use. */
    public final int kind;

    public PathPickerListener(AlbumDialog dialog, ScanSource album, int kind) {
        this.dialog = dialog;
        this.album = album;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FileExplorer explorer = (FileExplorer) dialog.callbacks;
        String start = album.docIdSrc != null ? album.docIdSrc : "Storages:";
        dialog.dismissDialog();
        explorer.hostActions.showSelector(new CallbackBridge(dialog, album), StoragePaths.getLocalizedString(R.string.use_folder), "", new ProviderFileEntry(dialog.context, start), true);
    }
}
