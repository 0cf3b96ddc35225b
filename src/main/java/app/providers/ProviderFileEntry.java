/*
 * Extends FileEntry with a sort index read from a per-path database, overridden for known storage
 * roots, plus selection state tied to an optional RowState. findSortIndex scans the stored rows
 * first, then lets the root rules take precedence. Clearing the selection drops the RowState and
 * restores the sort index from sortOrder.
 */
package app.providers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import app.media.RowState;

import com.lorrivel.Providers.Util.Provider;

import app.recycle.RecycleBin;
import app.recycle.DocumentPath;
import app.album.db.NamedDatabase;
import app.filecache.DocumentLister;
import app.storage.DocumentPaths;
import app.media2.StoragePaths;
import app.storages.StorageRegistry;
import app.sorting.SortEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProviderFileEntry extends FileEntry {

    public int sortOrder;
    public int sortIndex;
    public RowState sortState;
    public boolean selected;

    public ProviderFileEntry(Context context,
                             app.media.FileEntry entry) {
        super(entry.getPath());

        this.sortOrder = -2;
        this.sortIndex = findSortIndex(context, entry.getPath());
    }

    public ProviderFileEntry(Context context,
                             String path) {
        super(path);

        this.sortOrder = -2;
        this.sortIndex = findSortIndex(context, path);
    }

    public ProviderFileEntry(String path) {
        super(path);

        this.sortOrder = -2;
        // No database lookup here, so the index is 0.
        this.sortIndex = 0;
    }

    @Override
    public final boolean isWritable() {
        // An entry with a RowState whose expanded flag is set counts as writable even when
        // writable is false.
        return this.writable || (this.sortState != null && this.sortState.expanded);
    }

    public static int findSortIndex(Context context, String path) {
        try {
            NamedDatabase namedDatabase = new NamedDatabase(context, path);

            List<ContentValues> contentValues = namedDatabase.query(null, null, null);
            List<SortEntry> arrayList = new ArrayList<>();

            for (ContentValues item : contentValues) {
                arrayList.add(new SortEntry(1,
                        item.getAsString("_doc_id"),
                        item.getAsString("_sort_mod")));
            }

            // Sorting then reversing visits entries in descending natural order, so the first
            // match in that order wins.
            Collections.sort(arrayList);
            Collections.reverse(arrayList);

            // 1 is the fallback when no row matches.
            int result = 1;

            for (SortEntry file1 : arrayList) {
                DocumentPath file2 = new DocumentPath(namedDatabase.name);
                boolean under = file2.isUnderPath(file1.documentId);

                if (under) {
                    // A non-numeric sortValue throws NumberFormatException, which reaches the
                    // catch and is rethrown.
                    result = Integer.parseInt(file1.sortValue);
                    break;
                }
            }

            // Reading this field makes sure Provider is initialized.
            File externalStorageDir = Provider.externalStorageDir;
            // Known roots override the database result: Files:Recent gives -2, a collection id 5,
            // another root ending in a colon 1, and any other known root -2.
            if (DocumentPaths.isKnownRoot(path)) {
                if (!path.equals("Files:Recent")) {
                    if (StorageRegistry.isCollectionId(path)) {
                        return 5;
                    }
                    if (path.endsWith(":")) {
                        return 1;
                    }
                }
                return -2;
            }

            return result;
        } catch (Throwable t) {
            // Any exception, checked or not, leaves the method unchanged instead of being wrapped.
            throw rethrow(t);
        }
    }

    public final boolean isChecked() {
        // A RowState alone makes the entry checked, whether or not selected is set.
        return this.selected || this.sortState != null;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
        // Deselecting an entry that has a RowState copies sortOrder into sortIndex and drops the
        // state; sortOrder itself is unchanged.
        if (!selected && this.sortState != null) {
            int i = sortOrder;
            sortIndex = i;
            sortState = null;
            sortOrder = i;
        }
    }

    @Override
    public final boolean isRoot() {
        File externalStorageDir = Provider.externalStorageDir;
        return super.path.endsWith(":");
    }

    public final RecycleBin toEntry() {
        // Both numeric fields are zero and the MIME type marks the entry as a directory.
        return new RecycleBin(0L, 0L, super.path, "vnd.android.document/directory");
    }

    public final boolean isStorageRoot() {
        File externalStorageDir = Provider.externalStorageDir;
        return DocumentPaths.isKnownRoot(super.path);
    }

    public final RecycleBin getThumbnail(Activity activity) throws FileNotFoundException {
        // The lookup may throw FileNotFoundException, which passes straight to the caller.
        return DocumentLister.queryDocument(activity, super.path);
    }

    public final String getDisplayName() {
        return StoragePaths.localizePath(super.path);
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
