package app.storage;

import android.content.Context;
import android.database.MatrixCursor;

import app.files2.CloudFileAccess;
import app.media.FileEntry;

import java.io.File;

/**
 * Writes metadata rows describing files.
 */
public final class RowWriter {
    public final Context context;
    public final CloudFileAccess store;

    public RowWriter(Context context) {
        this.context = context;
        this.store = new CloudFileAccess(context, "");
    }

    /**
     * Adds one row per file with only id, name and file set. A null or empty array adds nothing.
     */
    public static void addFiles(MatrixCursor mc, File... files) {
        if (files != null && files.length != 0) {
            for (File file : files) {
                MatrixCursor.RowBuilder row = mc.newRow();
                row.add("document_id", DocumentPaths.documentIdOf(file));
                row.add("_display_name", file.getName());
                row.add("_file", file);
            }
        }
    }

    /**
     * Each entry becomes one row. Values go to columns by name, and names missing from the
     * cursor's projection are ignored. Unlike addFiles, a null array throws here. Name, id and
     * type come through the getters, which fill them from the file of an entry made from one.
     */
    public static void addEntries(MatrixCursor mc, FileEntry... entries) {
        for (FileEntry entry : entries) {
            MatrixCursor.RowBuilder row = mc.newRow();
            row.add("_display_name", entry.resolveName());
            row.add("document_id", entry.getPath());
            row.add("last_modified", Long.valueOf(entry.lastModified));
            row.add("mime_type", entry.getMimeType());
            row.add("_size", Long.valueOf(entry.size));
            row.add("_creation_date", Long.valueOf(entry.creationTime));
            row.add("_md5", entry.md5);
            row.add("_sha_256", entry.sha256);
            row.add("_id", entry.rowId);
            row.add("_parent_name", entry.parentName);
            row.add("_uri_link", entry.linkUri);
            row.add("_id", entry.rowId);
            row.add("_file", entry.file);
        }
    }
}
