/*
 * Stores scan-source albums by id and name, and extends deleting an album to three child stores
 * keyed by the same id. insertAlbum writes through upsert on "_id", and findByName wraps the first
 * row matching "_name". existsByName treats an empty name on that result as absence. deleteByName
 * checks existence, removes the album row, then removes rows whose "_parent_id" equals the album
 * id from the filter, session and schedule stores.
 */
package app.db.media;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.media.ScanSource;

import com.lorrivel.Databases.Util.AlbumEditableDatabase;

public final class AlbumStore extends AlbumEditableDatabase {
    /**
     * Kept so deleteByName can construct the child stores.
     */
    public final Context context3;

    public AlbumStore(Context context) {
        super(context);
        this.context3 = context;
    }

    public final void insertAlbum(ScanSource album) {
        ContentValues values = new ContentValues();
        values.put("_id", album.id);
        values.put("_name", album.name);
        values.put("_doc_id_src", album.docIdSrc);
        values.put("_include_subdir", album.includeSubdir);
        upsert("_id", values);
    }

    public final boolean existsByName(String name) {
        ScanSource album = findByName(name);

        // Existence is judged only by whether the found record's name is empty.
        return !TextUtils.isEmpty(album.getName());
    }

    public final void deleteByName(String name) {
            if (!existsByName(name)) {
                return;
            }
            ScanSource album = findByName(name);

            int i = album.id;

            delete("_id = ?", new String[]{String.valueOf(i)});
            Context context = context3;

            MediaChildStore mediaChildStore = new MediaChildStore(context, i);
            mediaChildStore.delete("_parent_id = ?", new String[]{String.valueOf(mediaChildStore.parentId)});

            AlbumChildStore albumChildStore = new AlbumChildStore(context, i);
            albumChildStore.delete("_parent_id = ?", new String[]{String.valueOf(albumChildStore.parentId)});

            ItemChildStore itemChildStore = new ItemChildStore(context, i);
            itemChildStore.delete("_parent_id = ?", new String[]{String.valueOf(itemChildStore.parentId)});
    }

    public final ScanSource findByName(String name) {
        ContentValues first = getFirst("_name = ?", new String[]{name});
        return new ScanSource(first);
    }
}
