/*
 * Loads the FilterRule rows for one parent album by binding the constructor's parentId into a
 * "_parent_id = ?" selection and converting each returned ContentValues row into a FilterRule in a
 * new list.
 */
package app.db.media;

import android.content.ContentValues;
import android.content.Context;

import app.media.FilterRule;

import com.lorrivel.Databases.Util.AlbumFilterDatabase;

import java.util.ArrayList;
import java.util.List;

public final class MediaChildStore extends AlbumFilterDatabase {
    public final int parentId;

    public MediaChildStore(Context context, int parentId) {
        super(context);
        this.parentId = parentId;
    }

    public final List<FilterRule> loadChildren() {
        ArrayList<FilterRule> results = new ArrayList<>();
        String selection = "_parent_id = ?";
        String[] selectionArgs = {String.valueOf(parentId)};
        ArrayList<ContentValues> queryData = query(selection, null, selectionArgs);
        for (ContentValues values : queryData) {
            results.add(new FilterRule(values));
        }
        return results;
    }
}
