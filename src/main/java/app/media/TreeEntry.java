/*
 * Read-only view of one tree table row. When a column is absent, id and parentId default to -1,
 * docId to null and isTree to false.
 */
package app.media;

import android.content.ContentValues;

import app.prefs.ContentValuesReader;

public final class TreeEntry extends ContentValuesReader {
    public final String docId;
    public final boolean isTree;
    public final int id;
    public final int parentId;

    public TreeEntry(ContentValues values) {
        this.id = getInt(values, "_id", -1);
        this.parentId = getInt(values, "_parent_id", -1);
        this.docId = getString(values, "_doc_id", null);
        this.isTree = getBoolean(values, "_is_tree", false);
    }
}
