package favorites;

import android.content.Context;

import app.filecache.DocumentLister;
import app.media.FileEntry;
import app.media.TreeEntry;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;
import app.tree.FileTreeTable;
import app.tree.ServiceHolder;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's lists behind "Lists:". Each list is a tree row named by its _doc_id, and the
 * documents put in a list are rows under it whose _doc_id is the document's id.
 */
public final class ListRepository {
    public final Context context;
    public final String documentId;
    public final ServiceHolder store;

    public ListRepository(Context context, String documentId) {
        this.context = context;
        this.documentId = documentId;
        this.store = new ServiceHolder(context);
    }

    /**
     * The children of the list that documentId names: its sub-lists as folders, then its
     * documents. Documents that can no longer be found are left out. Throws when no list has that
     * name.
     */
    public final List<FileEntry> getChildren(String documentId) throws FileNotFoundException {
        FileTreeTable table = (FileTreeTable) store.fileTable;
        TreeEntry list = table.findByDocId(DocumentPath.getDisplayName(documentId));
        if (list.docId == null) {
            throw new FileNotFoundException("File not found " + documentId);
        }
        ArrayList<FileEntry> children = new ArrayList<>();
        for (Object row : table.getChildren(list.id)) {
            TreeEntry child = (TreeEntry) row;
            if (child.isTree) {
                children.add(RecycleBin.createDirectory(new DocumentPath(documentId, child.docId).documentId));
            } else {
                try {
                    children.add(DocumentLister.queryDocument(context, child.docId));
                } catch (FileNotFoundException ignored) {
                }
            }
        }
        return children;
    }
}
