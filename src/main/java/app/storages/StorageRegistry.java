package app.storages;

import android.content.ContentValues;
import android.content.Context;

import com.lorrivel.Providers.Util.Provider;

import app.files2.CloudFileAccess;
import app.recent.RecentDocStore;
import app.recycle.RecycleBin;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's collection roots, whose children come from several storage roots:
 * "LocalStorages:" lists the internal storage and the SD card, "Storages:" adds the connected
 * cloud roots, and "Shortcuts:" lists the folders the user saved as shortcuts.
 */
public final class StorageRegistry {
    public final Context context;
    /**
     * Callers pass 0, the listing role.
     */
    public final int kind;
    public final String collectionId;

    public StorageRegistry(Context context, int kind, String collectionId) {
        this.context = context;
        this.kind = kind;
        this.collectionId = collectionId;
    }

    public static boolean isCollectionId(String path) {
        return path.equals("Storages:") || path.equals("LocalStorages:") || path.equals("Shortcuts:");
    }

    /**
     * Any other id gives an empty list. The SD card is left out when it is missing or unreadable,
     * and a cloud root when its account is not signed in. Shortcut entries are built from the
     * stored ids without checking that the folders still exist.
     */
    public final List<RecycleBin> getFiles() {
        ArrayList<RecycleBin> files = new ArrayList<>();
        if (collectionId.equals("Storages:") || collectionId.equals("LocalStorages:")) {
            files.add(new RecycleBin(Provider.externalStorageDir));
            try {
                files.add(Provider.getStorageRoot(context));
            } catch (FileNotFoundException ignored) {
            }
        }
        if (collectionId.equals("Storages:")) {
            for (String root : new String[]{"Drive:", "Dropbox:"}) {
                if (new CloudFileAccess(context, root).isConnected()) {
                    files.add(RecycleBin.createDirectory(root));
                }
            }
        }
        if (collectionId.equals("Shortcuts:")) {
            for (Object row : new RecentDocStore(context).query(null, null, null)) {
                String docId = ((ContentValues) row).getAsString("_doc_id");
                if (docId != null) {
                    files.add(RecycleBin.createDirectory(docId));
                }
            }
        }
        return files;
    }
}
