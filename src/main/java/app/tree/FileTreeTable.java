/*
 * Specializes TreeTable for lookups by exact document id: a rename rewrites one row's _doc_id, and
 * deleteTree removes a node with its descendants. Both methods treat an entry whose docId is null
 * as a missing row and then write nothing.
 */
package app.tree;

import android.content.ContentValues;
import android.content.Context;

import app.media.TreeEntry;

import java.util.Iterator;

public final class FileTreeTable extends TreeTable {
    public FileTreeTable(Context context) {
        super(context);
    }

    /**
     * Wraps whatever getFirst returns for the exact _doc_id match.
     */
    public final TreeEntry findByDocId(String docId) {
        ContentValues values = getFirst("_doc_id = ?", new String[]{docId});
        return new TreeEntry(values);
    }

    /**
     * Unlike TreeTable's version, only the row whose _doc_id equals currentPrefix changes, and its
     * _doc_id is replaced whole by newPrefix. Rows below it keep their ids. The later _doc_id put
     * wins, and update matches on _id.
     */
    @Override
    public final void replaceDocPrefix(String currentPrefix, String newPrefix) {
        TreeEntry entry = findByDocId(currentPrefix);
        String docId = entry.docId;
        boolean isEmpty = docId == null;
        if (!isEmpty) {
            ContentValues values = new ContentValues();
            int id = entry.id;
            values.put("_id", id);
            int parentId = entry.parentId;
            values.put("_parent_id", parentId);
            values.put("_doc_id", docId);
            boolean isTree = entry.isTree;
            values.put("_is_tree", isTree);
            values.put("_doc_id", newPrefix);
            String primaryColumn = "_id";
            update(primaryColumn, values);
        }
    }

    /**
     * Deletes the node row, recurses into tree children by their docId, then deletes every row
     * whose parent is it. An unknown key does nothing.
     */
    public final void deleteTree(String key) {
        TreeEntry entry = findByDocId(key);
        boolean isEmpty = entry.docId == null;
        if (!isEmpty) {
            String[] args = new String[1];
            int idKey = entry.id;
            args[0] = String.valueOf(idKey);
            delete("_id = ?", args);
            // Children are looked up by the deleted node's id, which still works because their
            // rows keep pointing at it.
            Iterator it = getChildren(idKey).iterator();
            while (true) {
                boolean hasNext = it.hasNext();
                if (hasNext) {
                    TreeEntry child = (TreeEntry) it.next();
                    boolean isTree = child.isTree;
                    // Only tree children recurse, which clears their own subtrees first.
                    if (isTree) {
                        deleteTree(child.docId);
                    }
                } else {
                    break;
                }
            }
            // Removes all direct children at once, including non-tree rows that were not recursed
            // into.
            delete("_parent_id = ?", new String[]{String.valueOf(idKey)});
        }
    }
}
