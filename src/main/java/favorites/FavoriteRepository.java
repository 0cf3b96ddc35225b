package favorites;

import android.content.ContentValues;
import android.content.Context;

import app.filecache.DocumentLister;
import app.media.FileEntry;
import app.media2.FileCategories;
import app.provider.MediaDocumentsDb;
import app.recycle.RecycleBin;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Favourites are document ids kept in the favourites store. The ids are cached in
 * MediaDocumentsDb.documentPaths, loaded on first use and kept in step by every change made here.
 */
public final class FavoriteRepository {

    public final Context context;
    /**
     * The Favorites: folder being listed.
     */
    public final String parentId;

    public FavoriteRepository(Context context, String parentId) {
        this.context = context;
        this.parentId = parentId;
    }

    private static synchronized HashMap<String, String> favorites(Context context) {
        if (MediaDocumentsDb.documentPaths == null) {
            HashMap<String, String> paths = new HashMap<>();
            for (String docId : new MediaDocumentsDb(context).getAllDocumentIds()) {
                paths.put(docId, docId);
            }
            MediaDocumentsDb.documentPaths = paths;
        }
        return MediaDocumentsDb.documentPaths;
    }

    public static synchronized boolean isFavorite(Context context, String path) {
        return favorites(context).containsKey(path);
    }

    /**
     * Removes the id from the favourites when it is one, and adds it otherwise.
     */
    public static synchronized void toggle(Context context, String path) {
        HashMap<String, String> paths = favorites(context);
        MediaDocumentsDb db = new MediaDocumentsDb(context);
        if (paths.containsKey(path)) {
            db.delete("_doc_id = ?", new String[]{path});
            paths.remove(path);
        } else {
            ContentValues values = new ContentValues();
            values.put("_doc_id", path);
            db.upsert("_doc_id", values);
            paths.put(path, path);
        }
    }

    /**
     * The favourites of one kind, as FileCategories names them ("image", "audio", "video",
     * "document", or "file" for the ones that are no folder). Favourites that can no longer be
     * found are left out.
     */
    public final List<FileEntry> getByType(String type) {
        ArrayList<String> docIds;
        synchronized (FavoriteRepository.class) {
            docIds = new ArrayList<>(favorites(context).keySet());
        }
        List<FileEntry> entries = new ArrayList<>();
        for (String docId : docIds) {
            try {
                RecycleBin entry = DocumentLister.queryDocument(context, docId);
                if (FileCategories.matchesCategory(entry, type)) {
                    entries.add(entry);
                }
            } catch (FileNotFoundException ignored) {
            }
        }
        return entries;
    }
}
