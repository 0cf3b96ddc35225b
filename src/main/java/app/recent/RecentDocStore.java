/*
 * Keeps recent-document rows in a ShortcutDatabase. updateRecentEntry rewrites a document's row so
 * that it reads as newly added and unused.
 */
package app.recent;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;

import app.media2.DisplayUtils;
import app.prefs.ContentValuesReader;

import com.lorrivel.Databases.Util.ShortcutDatabase;

@SuppressLint("CommitPrefEdits, ApplySharedPref")
public final class RecentDocStore extends ShortcutDatabase {
    public RecentDocStore(Context context) {
        super(context);
    }


    public final void updateRecentEntry(String newDocId) {
        String selection = "_doc_id = ?";
        String[] selectionArgs = new String[] {newDocId};
        // The row is looked up by the new id, so a found row's _doc_id already equals newDocId.
        ContentValues first = getFirst(selection, selectionArgs);
        String KEY_ROW_ID = "_id";
        // A missing _id falls back to -1 and is stored as given.
        int id = ContentValuesReader.getInt(first, KEY_ROW_ID, -1);
        String KEY_ROW_DOC_ID = "_doc_id";
        String oldDocId = ContentValuesReader.getString(first, KEY_ROW_DOC_ID, null);
        String KEY_ROW_CREATION_TIME = "_added_date";
        long creationTime = ContentValuesReader.getLong(first, KEY_ROW_CREATION_TIME);
        String KEY_ROW_DATE_OF_USE = "_date_of_use";
        long date = ContentValuesReader.getLong(first, KEY_ROW_DATE_OF_USE);
        ContentValues values = new ContentValues();
        values.put(KEY_ROW_ID, id);
        values.put(KEY_ROW_DOC_ID, oldDocId);
        values.put(KEY_ROW_CREATION_TIME, creationTime);
        values.put(KEY_ROW_DATE_OF_USE, date);
        // ContentValues.put replaces earlier values, so the upserted row holds the looked-up _id,
        // newDocId, the current time and _date_of_use 0. For example, row 7 added at 100 and used
        // at 50 becomes row 7, added now, with use 0.
        values.put(KEY_ROW_DOC_ID, newDocId);
        values.put(KEY_ROW_CREATION_TIME, DisplayUtils.currentTimeMillis());
        values.put(KEY_ROW_DATE_OF_USE, 0);
        upsert(KEY_ROW_DOC_ID, values);
    }
}
