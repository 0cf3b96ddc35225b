/*
 * Keeps MediaStore entries in step with file system changes through one ContentResolver.
 * getMediaUri picks the collection for a file from its MIME type. insertEntry, deleteEntry and
 * renameEntry add, remove or move rows, and once past their early checks each calls notifyChanged
 * in a finally block, even after a failure. Errors inside these methods and in notifyChanged are
 * caught and not passed to callers.
 */
package app.files2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import app.billing2.BillingActivity;
import app.media2.MimeUtils;
import app.recycle.RecycleBin;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Objects;

public final class MediaStoreHelper {
    public final ContentResolver resolver;

    public static Uri getMediaUri(File file) throws FileNotFoundException {
        String string = MimeUtils.getMimeType(file.getName());
        // Directories and generic binary files get no MIME type, so they fall through to the Files
        // collection of their storage volume.
        if (file.isDirectory() || MimeUtils.startsWithText(string, "application/octet-stream")) {
            string = null;
        }
        if (string != null) {
            // Image types ending in coreldraw are kept out of the Images collection, and
            // application/ogg counts as audio. A file whose type starts with image gets the Images
            // URI, while a folder always gets the Files URI.
            if (MimeUtils.startsWithText(string, "image") && !string.endsWith("coreldraw")) {
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            if (MimeUtils.startsWithText(string, "audio") || MimeUtils.startsWithText(string, "application/ogg")) {
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (MimeUtils.startsWithText(string, "video")) {
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
        }
        return MediaStore.Files.getContentUri(new RecycleBin(file).getStorageType());
    }

    public final void deleteEntry(File file, boolean force) {
        // Without force, only files that can no longer be read have their rows removed.
        if (!force && file.canRead()) {
            return;
        }
        try {
            // The GLOB argument removes every row below the path as a directory, and the equality
            // argument removes the row for the path itself. escapeGlob keeps brackets, stars and
            // question marks in the name literal.
            String[] selectionArgs = {escapeGlob(file.getAbsolutePath()) + "/*", file.getAbsolutePath()};
            resolver.delete(getMediaUri(file), "_data GLOB ? OR _data = ?", selectionArgs);
        }
        catch (Exception exception) {
            int logLevel = BillingActivity.STATUS_OK;
        }
        finally {
            notifyChanged(file);
        }
    }

    public final void insertEntry(File file, long size) {
        if (!file.canRead()) {
            return;
        }
        try {
            if (new RecycleBin(file).isHidden2()) {
                return;
            }
            boolean directory = file.isDirectory();
            ContentValues values = new ContentValues();
            // a directory is registered through a placeholder child that is removed again
            if (directory) {
                file = new File(file, ".empty");
            } else if (size == 0L) {
                return;
            }
            values.put("_data", file.getAbsolutePath());
            values.put("_size", Long.valueOf(size));
            resolver.insert(getMediaUri(file), values);
            if (directory) {
                // The placeholder row is removed again right after the insert, unless a readable
                // file of that name exists on disk.
                deleteEntry(file, false);
            }
            return;
        }
        catch (Exception exception) {
            int logLevel = BillingActivity.STATUS_OK;
            return;
        }
        finally {
            // For a directory, file now names the placeholder, so the notification goes to the URI
            // chosen for that placeholder.
            notifyChanged(file);
        }
    }

    public final void notifyChanged(File file) {
        try {
            resolver.notifyChange(getMediaUri(file), null, false);
        }
        catch (Exception exception) {
            int logLevel = BillingActivity.STATUS_OK;
        }
    }

    public final void renameEntry(File file, String newName, boolean force) {
        File renamed = new File(file.getParent(), newName);
        // Without force, the move is recorded only after it has happened on disk: the old path
        // must be unreadable and the new one readable.
        if (!force && (file.canRead() || !renamed.canRead())) {
            return;
        }
        // Paths differing only in letter case count as the same file and are left alone.
        if (file.getAbsolutePath().equalsIgnoreCase(renamed.getAbsolutePath())) {
            return;
        }
        try {
            deleteEntry(file, force);
            insertEntry(renamed, renamed.length());
            // A renamed directory also gets a row for each descendant, since the delete above
            // removed all rows below the old path.
            if (renamed.isDirectory()) {
                ArrayList<File> list = new ArrayList<>();
                collectFiles(renamed, list);
                for (File child : list) {
                    insertEntry(child, child.length());
                }
            }
        }
        catch (Exception exception) {
            int logLevel = BillingActivity.STATUS_OK;
        }
        finally {
            notifyChanged(file);
        }
    }

    public MediaStoreHelper(Context context) {
        resolver = context.getContentResolver();
    }

    private static String escapeGlob(String path) {
        // Replacing [ first matters, because the later replacements add brackets that must not be
        // escaped again. For example, a/b[1]?.txt becomes a/b[[]1][?].txt.
        return path.replace("[", "[[]").replace("*", "[*]").replace("?", "[?]");
    }

    public static void collectFiles(File directory, ArrayList<File> arrayList) {
        // listFiles returns null for a path that is not a readable directory, and requireNonNull
        // then throws NullPointerException. The walk is depth first, adding a subdirectory's
        // contents before the subdirectory itself.
        File[] files = directory.listFiles();
        Objects.requireNonNull(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, arrayList);
            }
            arrayList.add(file);
        }
    }
}
