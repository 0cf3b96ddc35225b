package app.filtering;

import android.app.Activity;
import android.widget.EditText;

import app.albums.FileManagerPanel;
import app.dialog.DialogHolder;
import app.drawer.DialogCallbackAdapter;
import app.explorer.FileExplorer;
import app.media.FilterRule;
import app.media.RowState;
import app.media2.StoragePaths;
import app.media2.StringUtils;
import app.media2.ViewUtils;
import app.providers.ProviderFileEntry;

import com.lorrivel.R;

/**
 * The explorer's advanced search: the name must start with, end with or contain the given texts,
 * or the file be of the given type (an empty field is not tested; a text starting with '!'
 * excludes). On OK the rule is set on the current folder, which then reloads with the matching
 * files of the folder and its sub-folders, as the plain search does for "contains".
 */
public final class FilterDialog extends DialogHolder {
    public final DialogCallbackAdapter callback;
    public final EditText startsWithEdit;
    public final EditText endsWithEdit;
    public final EditText containsEdit;
    public final EditText fileTypeEdit;

    /**
     * The callback's target is the explorer's toolbar panel.
     */
    public FilterDialog(Activity activity, DialogCallbackAdapter callback) {
        super(R.layout.dialog_album_filters, activity, StoragePaths.getLocalizedString(R.string.filter));
        this.callback = callback;
        this.startsWithEdit = findViewById(R.id.editText_starts_with);
        this.endsWithEdit = findViewById(R.id.editText_ends_with);
        this.containsEdit = findViewById(R.id.editText_contains);
        this.fileTypeEdit = findViewById(R.id.editText_file_type);
        // The search rule has no description and nothing to delete.
        ViewUtils.setVisible(false, findViewById(R.id.editText_description), findViewById(R.id.bt_delete));
        findViewById(R.id.bt_confirm).setOnClickListener(view -> apply());
    }

    /**
     * An empty rule only closes the dialog and leaves the folder as it is.
     */
    public final void apply() {
        RowState state = new RowState();
        FilterRule rule = state.media;
        rule.startsWith = StringUtils.trimTrailingSpaces(startsWithEdit.getText().toString());
        rule.endsWith = StringUtils.trimTrailingSpaces(endsWithEdit.getText().toString());
        rule.contains = StringUtils.trimTrailingSpaces(containsEdit.getText().toString());
        rule.fileType = StringUtils.trimTrailingSpaces(fileTypeEdit.getText().toString());
        if (!rule.isEmpty()) {
            state.expanded = true;
            FileExplorer explorer = (FileExplorer) ((FileManagerPanel) callback.target).actionHandler;
            ProviderFileEntry folder = explorer.currentFolder;
            folder.sortState = state;
            folder.sortOrder = folder.sortIndex;
            explorer.reload();
        }
        dismissDialog();
    }
}
