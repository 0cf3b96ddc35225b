package app.session;

import android.content.Context;

import app.filecache.DocumentLister;
import app.media.RowState;
import app.providers.ProviderFileEntry;

/**
 * What a filtered scan of a folder works with: the lister, the folder and the search state the
 * folder carries. state is null when the folder has no search set, and then the folder is listed
 * plainly.
 */
public final class SessionHelper {
    public final Context context;
    public final DocumentLister lister;
    public final ProviderFileEntry folder;
    public final RowState state;

    public SessionHelper(Context context, DocumentLister lister, ProviderFileEntry folder) {
        this.context = context;
        this.lister = lister;
        this.folder = folder;
        this.state = folder.sortState;
    }
}
