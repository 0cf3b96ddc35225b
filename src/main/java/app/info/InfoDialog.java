package app.info;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.R;

import app.dialog.DialogHolder;
import app.fileops.FileOperationCallbacks;
import app.media.FileEntry;
import app.media2.StoragePaths;

/**
 * The file-info dialog: a list of information rows and file groups (filled by FileInfoLoader
 * through its adapter) and a progress indicator shown while the rows load.
 */
public final class InfoDialog extends DialogHolder {
    public final FileOperationCallbacks callbacks;
    public final FileEntry file;
    public final RecyclerView listView;
    public final View progress;

    public InfoDialog(Context context, FileOperationCallbacks callbacks, FileEntry file) {
        super(R.layout.dialog_file_info, context, StoragePaths.getLocalizedString(R.string.information));
        this.callbacks = callbacks;
        this.file = file;
        listView = findViewById(R.id.rv_info);
        listView.setLayoutManager(new LinearLayoutManager(context));
        progress = findViewById(R.id.pb_info);
    }
}
