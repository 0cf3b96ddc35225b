package app.storage;

import android.content.Context;

import app.files2.MediaStoreHelper;

/**
 * Holds the helpers used to describe and index files.
 */
public final class FileRoot {
    public final Context context;
    public final RowWriter rows;
    public final MediaStoreHelper indexer;

    /**
     * Both helpers are built here from the same context, once for each FileRoot.
     */
    public FileRoot(Context context) {
        this.context = context;
        this.rows = new RowWriter(context);
        this.indexer = new MediaStoreHelper(context);
    }
}
