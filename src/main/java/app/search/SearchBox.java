package app.search;

import android.widget.EditText;

import app.explorer.FileExplorer;

/**
 * A search field over the explorer. A search puts its query into the current folder's sort state
 * (SearchEditorActionListener); clearing the field (drawer ActionClickListener) resets it.
 */
public final class SearchBox {
    public final EditText input;
    public final FileExplorer explorer;

    public SearchBox(EditText input, FileExplorer explorer) {
        this.input = input;
        this.explorer = explorer;
    }

    /** Drops the search from the current folder and lists it again without it. */
    public final void reset() {
        explorer.currentFolder.sortState = null;
        explorer.reload();
    }
}
