/*
 * Loads the Schedule rows for one parent album: parentId, set at construction, is bound into a
 * "_parent_id = ?" query, and each returned ContentValues row becomes a Schedule.
 */
package app.db.media;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;

import app.media.Schedule;

import com.lorrivel.Databases.Util.AlbumScheduleDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CommitPrefEdits, ApplySharedPref")
public final class ItemChildStore extends AlbumScheduleDatabase {
    /**
     * Album id used as the only selection argument; AlbumStore.deleteByName also uses it to remove
     * these rows.
     */
    public final int parentId;

    public final List<Schedule> loadChildItems() {
        ArrayList<Schedule> result = new ArrayList<>();

        ArrayList<ContentValues> queryResults = query("_parent_id = ?", null, new String[]{String.valueOf(parentId)});
        for (ContentValues queryResult : queryResults) {
            Schedule item = new Schedule(queryResult);

            result.add(item);
        }
        return result;
    }

    public ItemChildStore(Context context, int parentId) {
        super(context);
        this.parentId = parentId;
    }
}
