/*
 * Serves files on external storage through the DocumentsProvider API. Each document id must
 * contain ':' and is turned into a FileEntry by DocumentResolver, which throws
 * FileNotFoundException for unknown or missing ids. Queries build MatrixCursor rows through
 * CursorRows. Create and rename first check through canonical paths that the new name stays
 * directly inside the parent directory. After a delete or a successful rename, follow-up media
 * store work runs through DeleteTask, MediaStoreUtils or MediaScanner.
 */
package com.lorrivel.Core.Document;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;

import text.Text;

import strings.Strings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Objects;

import files.CloseListener;
import files.FileEntry;
import files.FileItem;

import media.DeleteTask;
import media.MediaScanner;
import media.MediaStoreUtils;
import media.MediaValues;

import utils.Logger;
import utils.UiUtils;

public class Provider extends DocumentsProvider {
    /**
     * Built once when the class loads, from the external storage directory.
     */
    public static final FileEntry storageRoot = new FileEntry(Environment.getExternalStorageDirectory());

    @Override
    public final boolean onCreate() {
        Logger.debug("onCreate");
        Context context = getContext();
        Objects.requireNonNull(context);
        ContentResolver contentResolver = context.getContentResolver();
        Uri parse = Uri.parse("content://com.lorrivel.documents");
        // Notifies observers of the provider's authority URI, without requesting a network sync.
        contentResolver.notifyChange(parse, (ContentObserver) null, false);
        return true;
    }

    @Override
    public final Cursor queryRoots(String[] strArr) {
        Logger.debug("queryRoots: " + ((Object) null));
        return null;
    }

    @Override
    public final Cursor queryDocument(String str, String[] strArr) throws FileNotFoundException {
        Logger.debug("queryDocument: " + str);
        // A null projection falls back to FileItem.DEFAULT_PROJECTION; the cursor holds exactly
        // one row for the resolved document.
        return StorageUtils.CursorRows.addDocumentRows(new MatrixCursor(strArr != null ? strArr : FileItem.DEFAULT_PROJECTION), new FileEntry[]{StorageUtils.DocumentResolver.resolve(str)});
    }

    @Override
    public final Cursor queryChildDocuments(String str, String[] strArr, String str2) throws FileNotFoundException {
        Logger.debug("queryChildDocuments: " + str);
        // One row per entry returned by listFiles on the resolved parent.
        return StorageUtils.CursorRows.addDocumentRows(new MatrixCursor(strArr != null ? strArr : FileItem.DEFAULT_PROJECTION), StorageUtils.DocumentResolver.resolve(str).listFiles());
    }

    @Override
    public final ParcelFileDescriptor openDocument(String str, String str2, CancellationSignal cancellationSignal) throws FileNotFoundException {
        Logger.debug("openDocument: " + str + " | " + str2);
        Context context = getContext();
        FileEntry resolve = StorageUtils.DocumentResolver.resolve(str);
        int parseMode = ParcelFileDescriptor.parseMode(str2);
        // Any mode containing 'w' (w, rw, wt, wa) takes the write path; read-only opens register
        // no close listener.
        boolean z = str2.indexOf('w') != -1;
        if (!z) {
            return ParcelFileDescriptor.open(resolve.file, parseMode);
        }
        try {
            // The listener receives the document id and is called on the main looper when the
            // descriptor is closed.
            return ParcelFileDescriptor.open(resolve.file, parseMode, new Handler(context.getMainLooper()), new CloseListener(str));
        } catch (IOException e) {
            throw new FileNotFoundException("Failed to open document with id " + str + " and mode " + str2);
        }
    }

    @Override
    public final String createDocument(String str, String str2, String str3) throws FileNotFoundException {
        Logger.debug(Text.builder("createDocument: ", str, " | ", str2, " | ").append(str3).toString());
        FileEntry parent = StorageUtils.DocumentResolver.resolve(str);
        FileEntry file = new FileEntry(parent, str3);
        // A name with path parts such as "../x" or "a/b" fails this check and throws before
        // anything is created on disk.
        requireInParent(parent.file, file.file, str3);
        boolean z = false;
        try {
            // A null MIME type or the directory type makes a directory; any other type creates a
            // file only when none exists, so an existing name leaves z false.
            if (str2 == null || str2.equals("vnd.android.document/directory")) {
                z = file.makeDirectory();
            } else if (!file.exists()) {
                z = file.file.createNewFile();
            }
            if (z) {
                file.file.setWritable(true);
                file.file.setReadable(true);
                DateFormat dateFormat = UiUtils.dateFormat;
            }
        } catch (IOException e) {
            throw new FileNotFoundException("Failed to create document with name " + str3 + " and parentDocumentId " + str);
        }
        // Returns null when nothing was created.
        return z ? file.getDocumentId() : null;
    }

    @Override
    public final void deleteDocument(String str) throws FileNotFoundException {
        Logger.debug("deleteDocument: " + str);
        Context context = getContext();
        FileEntry resolve = StorageUtils.DocumentResolver.resolve(str);
        // Captured before the delete, since the entry cannot be inspected once it is gone.
        boolean isDirectory = resolve.isDirectory();
        if (resolve.delete()) {
            Logger.info("Provider", "Deleted file with id " + str);
            // Media cleanup runs on the thread pool, so this call returns without waiting for it.
            new DeleteTask(context, resolve, isDirectory).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        throw new FileNotFoundException(Strings.concat("Failed to delete document with id ", str));
    }

    @Override
    public final String renameDocument(String str, String str2) throws FileNotFoundException {
        Logger.debug("renameDocument: " + str + " | " + str2);
        int i = 0;
        Context context = getContext();
        FileEntry resolve = StorageUtils.DocumentResolver.resolve(str);
        // The target keeps the same parent directory and takes the new display name.
        FileEntry fileEntry = new FileEntry(resolve.getParentPath(), str2);
        requireInParent(resolve.file.getParentFile(), fileEntry.file, str2);
        // Refuses to overwrite an existing target, and a failed renameTo also throws.
        if (fileEntry.exists() || !resolve.file.renameTo(fileEntry.file)) {
            throw new FileNotFoundException(Strings.concat("Failed to rename document with id ", str));
        }
        Logger.info("Provider", "Renamed file with id " + str);
        boolean isValid = resolve.isValid();
        int i2 = 0;
        // Media work runs only when the old entry now reports invalid and the new one reports
        // valid.
        if (!isValid && fileEntry.isValid()) {
            if (!resolve.getParentPath().equals(fileEntry.getParentPath())) {
                i2 = 0 + MediaStoreUtils.moveInMediaStore(context, resolve, fileEntry);
            } else if (fileEntry.isScannable() && !resolve.getAlbumName().equals(fileEntry.getAlbumName())) {
                MediaScanner.scanFiles(context, resolve, fileEntry);
                Logger.warn("MediaScanner() ", "scanFiles()");
            } else {
                try {
                    try {
                        // Otherwise the old row's values are reused with a new name, path and MIME
                        // type; the title is the text before the first dot, so "photo.v2.jpg"
                        // becomes "photo".
                        ContentValues mediaValuesFor = MediaValues.mediaValuesFor(context, resolve);
                        mediaValuesFor.put("_display_name", fileEntry.getName());
                        mediaValuesFor.put("title", fileEntry.getName().split("\\.")[0]);
                        mediaValuesFor.put("_data", fileEntry.getPath());
                        mediaValuesFor.put("mime_type", MediaStoreUtils.mimeTypeOf(fileEntry));
                        i = i2 + MediaStoreUtils.updateMediaRows(context, mediaValuesFor, resolve, MediaStoreUtils.selectionFor(resolve, MediaStoreUtils.mimeTypeOf(resolve)));
                        // If no rows were updated in place, the rename falls back to moving the
                        // entry in the media store.
                        if (i == 0) {
                            i += MediaStoreUtils.moveInMediaStore(context, resolve, fileEntry);
                        }
                        Logger.warn("renameValues() ", "Count: " + i);
                        i2 = i;
                    } catch (Throwable th) {
                        throw th;
                    }
                } catch (Exception e) {
                    Logger.warn("renameValues()", fileEntry + "\n" + e);
                    i2 = i;
                }
            }
        }
        Logger.info("Provider", "renameDocument() Count: " + i2);
        return fileEntry.getDocumentId();
    }

    /**
     * Resolves "..", "." and links by comparing canonical paths; a null parent or an IOException
     * counts as outside. For example, parent /sdcard/Pics with name "../x" gives a child whose
     * parent is /sdcard, so it throws.
     */
    private static void requireInParent(File parent, File child, String name) throws FileNotFoundException {
        boolean inParent;
        try {
            inParent = parent != null && parent.getCanonicalFile().equals(child.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            inParent = false;
        }
        if (!inParent) {
            throw new FileNotFoundException(Strings.concat("Invalid display name ", name));
        }
    }

    public static class StorageUtils {
        public static boolean isRootId(String str) {
            // Returns true for the literal ids "albums" and "ROOTS" and for any id that
            // DocumentIds reports as an album root.
            return str.equals("albums") || DocumentIds.isAlbumRoot(str) || str.equals("ROOTS");
        }

        public static String getExternalRootId(Context context) {
            return findSecondaryRootId(context);
        }

        // Root id ("<volume>:") of the first storage volume that is not the primary one, or null.
        public static String findSecondaryRootId(Context context) {
            // API 24 and above reads StorageManager volumes; older versions scan the names under
            // /storage, skipping any name that contains "emulated".
            if (Build.VERSION.SDK_INT >= 24) {
                for (StorageVolume volume : context.getSystemService(StorageManager.class).getStorageVolumes()) {
                    if (volume.isPrimary()) {
                        continue;
                    }
                    return "primary:".replace("primary:", new StringBuilder().append(volume.getUuid()).append(":").toString());
                }
                return null;
            }
            for (FileEntry entry : new FileEntry("/storage").listFiles()) {
                if (entry.getName().contains("emulated")) {
                    continue;
                }
                return "primary:".replace("primary:", new StringBuilder().append(entry.getName()).append(":").toString());
            }
            return null;
        }

        public static boolean isProviderUri(Uri uri) {
            return Objects.equals(uri.getAuthority(), "com.lorrivel.documents");
        }

        /**
         * Any exception, including FileNotFoundException from resolve, yields false.
         */
        public static boolean isExistingDocument(String str) {
            try {
                return DocumentResolver.resolve(str).isValid();
            } catch (Exception e) {
                return false;
            }
        }

        public static final class CursorRows {
            public static MatrixCursor addDocumentRows(MatrixCursor matrixCursor, FileEntry[] fileEntryArr) {
                for (FileEntry fileEntry : fileEntryArr) {
                    // Fills document_id, display name, MIME type and flags. Values whose column is
                    // not in the projection are dropped.
                    boolean isDirectory = fileEntry.isDirectory();
                    // Directories get the create-child flag and files get the write flag; both get
                    // the delete and rename flags.
                    int flags = (isDirectory ? DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE : DocumentsContract.Document.FLAG_SUPPORTS_WRITE)
                            | DocumentsContract.Document.FLAG_SUPPORTS_DELETE | DocumentsContract.Document.FLAG_SUPPORTS_RENAME;
                    matrixCursor.newRow().add("document_id", fileEntry.getDocumentId())
                            .add("_display_name", fileEntry.getName())
                            .add("mime_type", isDirectory ? "vnd.android.document/directory" : MediaStoreUtils.mimeTypeOf(fileEntry))
                            .add("flags", flags);
                }
                return matrixCursor;
            }

        }

        public static final class DocumentResolver {
            public static FileEntry resolve(String str) throws FileNotFoundException {
                // 58 is ':', the root separator; ids without it are rejected before any lookup.
                if (!(str.indexOf(58) >= 0)) {
                    throw new FileNotFoundException(Strings.concat("Missing root for ", str));
                }
                FileEntry fromId = FileEntry.Factory.fromId(str);
                // The entry must be both valid and present on disk.
                if (fromId.isValid() && fromId.exists()) {
                    return fromId;
                }
                throw new FileNotFoundException("Missing file for " + str + " at " + fromId);
            }
        }
    }
}
