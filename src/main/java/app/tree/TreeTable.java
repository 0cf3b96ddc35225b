/*
 * Keeps a tree of document ids in a DocumentDatabase table with _id, _parent_id, _doc_id and
 * _is_tree columns. insertNode adds nodes under a parent id, getChildren reads one level by parent
 * id, and replaceDocPrefix renames stored ids under a prefix.
 */
package app.tree;

import android.content.ContentValues;
import android.content.Context;

import app.media.TreeEntry;
import app.recycle.DocumentPath;

import com.lorrivel.Databases.Util.DocumentDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public class TreeTable extends DocumentDatabase {
    public TreeTable(Context context) {
        super(context);
    }

    /**
     * upsert is given _doc_id as its key column, and every row written here is marked as a tree
     * node.
     */
    public final void insertNode(int parentId, String docId) {
        ContentValues values = new ContentValues();
        values.put("_parent_id", parentId);
        values.put("_doc_id", docId);
        values.put("_is_tree", true);
        upsert("_doc_id", values);
    }

    /**
     * Returns only direct children, wrapped as TreeEntry. An id with no children gives an empty
     * list.
     */
    public final ArrayList getChildren(int id) {
        ArrayList arrayList = new ArrayList();
        Iterator iterator = query("_parent_id = ?", null, new String[]{String.valueOf(id)}).iterator();
        while (iterator.hasNext()) {
            arrayList.add(new TreeEntry((ContentValues) iterator.next()));
        }
        return arrayList;
    }

    /**
     * Scans every row and rewrites those that DocumentPath.isUnderPath places under currentPrefix,
     * saving each one by _id. String.replace swaps every occurrence of currentPrefix, so
     * "primary:A/B" with prefix "primary:A" and newPrefix "primary:Z" becomes "primary:Z/B".
     */
    public void replaceDocPrefix(String currentPrefix, String newPrefix) {
        Iterator it = query(null, null, null).iterator();
        while (true) {
            while (true) {
                boolean hasNext = it.hasNext();
                if (hasNext) {
                    ContentValues values = (ContentValues) it.next();
                    String column = "_doc_id";
                    String asString = values.getAsString(column);
                    DocumentPath path = new DocumentPath(asString);
                    boolean isUnder = path.isUnderPath(currentPrefix);
                    if (isUnder) {
                        String replace = asString.replace(currentPrefix, newPrefix);
                        values.put(column, replace);
                        String primaryColumn = "_id";
                        update(primaryColumn, values);
                    }
                } else {
                    return;
                }
            }
        }
    }
}
