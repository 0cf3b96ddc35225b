/*
 * Loads the SessionRecord rows for one parent album by binding the constructor's parentId into a
 * "_parent_id = ?" query and wrapping each returned ContentValues row in a SessionRecord.
 */
package app.db.media;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;

import app.media.SessionRecord;

import com.lorrivel.Databases.Util.AlbumExceptionDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CommitPrefEdits, ApplySharedPref")
public final class AlbumChildStore extends AlbumExceptionDatabase {
    /**
     * Parent album id, set once; AlbumStore.deleteByName also reads it to build its delete
     * selection.
     */
    public final int parentId;

    public AlbumChildStore(Context context, int parentId) {
        super(context);
        this.parentId = parentId;
    }

    public final List<SessionRecord> loadItems() {
        ArrayList<SessionRecord> items = new ArrayList<>();
        ArrayList<ContentValues> queryResults = query("_parent_id = ?", null, new String[]{String.valueOf(parentId)});
        for (ContentValues values : queryResults) {
            items.add(new SessionRecord(values));
        }
        return items;
    }
}
