/*
 * A FileEntry backed by a Storage Access Framework document: getPath() holds its document id and
 * getExtension() is used as its parent id. Create, delete, move and rename go through
 * DocumentsContract on URIs resolved by DocumentPath, then drop the cached permission entry. On
 * external storage at API 28 or lower they also call MediaStoreHelper for the matching file path.
 * delete, moveTo and renameTo clear DocumentLister's temp cache afterwards, on both success and
 * failure.
 */
package app.recycle;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import app.billing2.BillingActivity;
import app.filecache.DocumentLister;
import app.files2.MediaStoreHelper;
import app.dialog3.BlobReader;
import app.media.FileEntry;
import app.media.PathFilter;
import app.providers.ProviderFileEntry;
import app.storage.DocumentPaths;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.google.android.gms.internal.auth.w2_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class DocumentStorageFile extends FileEntry {

    /**
     * A single lister per instance, re-initialised on every listChildren call.
     */
    public final DocumentLister cache = new DocumentLister();

    public DocumentStorageFile(long id, long detailId, String parentPath, String name) {
        super(id, detailId, parentPath, name);
    }

    public DocumentStorageFile(Cursor cursor) {
        super(cursor);
    }

    public DocumentStorageFile(File file) {
        super(file);
    }

    public static boolean isLegacyExternalStorage(Uri docUri) {
        final boolean external = docUri.getAuthority().equalsIgnoreCase("com.android.externalstorage.documents");
        // Up to API 28 (P) only; deleteLegacyFile and updateLegacyFile return at once on other
        // URIs.
        final boolean legacy = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
        return external && legacy;
    }

    public static RecycleBin createDocumentWithParents(Context context,
                                                       String documentId, String mimeType) throws Exception {
        RecycleBin recycleBin;
        try {
            recycleBin = DocumentLister.queryDocument(context, documentId);
        } catch (Exception e) {
            recycleBin = null;
            try {
                // If the direct create fails, every id from the root down is checked and the
                // missing ones are created, as directories for all but the final id. E.g.
                // "primary:A/B/c.txt" walks "primary:", "primary:A", "primary:A/B" and then
                // "primary:A/B/c.txt" with mimeType.
                createDocumentRaw(context, documentId, mimeType);
            } catch (Exception ignore) {
                ArrayList<String> pathIds = new DocumentPath(documentId).getPathIds();
                for (String id : pathIds) {
                    if (DocumentLister.exists(context, id)) continue;
                    String type = DocumentsContract.Document.MIME_TYPE_DIR;
                    createDocumentRaw(context, id, id.equals(documentId) ? mimeType : type);
                }
            } finally {
                // The temp cache is cleared whether or not creation succeeded.
                DocumentLister.clearTempCache();
            }
        }

        // Re-queried only when the first lookup failed.
        if (recycleBin == null)
            recycleBin = DocumentLister.queryDocument(context, documentId);

        // Rejected, with FileNotFoundException, when the result is a folder of non-zero size, or
        // when whether mimeType is the directory type differs from isUnknownType() on the result.
        boolean notFolder = (recycleBin.isFolder() && recycleBin.getSize() > 0) ||
                DocumentPath.isDirectoryMime(mimeType) != recycleBin.isUnknownType();

        if (notFolder) throw new FileNotFoundException(
                "File creation error: " + new DocumentPath(documentId).getDisplayPath());

        return recycleBin;
    }

    public static void createDocumentRaw(Context context,
                                         String documentId, String mimeType) throws Exception {
        // The parent must resolve through DocumentPath.getDocumentUri, which throws
        // FileNotFoundException when no root URI covers it; the new document is named after the
        // last path segment.
        String parentId = DocumentPath.getParentDocumentId(documentId);
        final DocumentPath parentPath = new DocumentPath(parentId);
        Uri parentUri = parentPath.getDocumentUri(context);
        String displayName = DocumentPath.getDisplayName(documentId);

        ContentResolver resolver = context.getContentResolver();

        Uri fileUri = DocumentsContract.createDocument(resolver,
                parentUri, mimeType, displayName);

        // createDocument returns null when creation failed, which is reported as a plain Exception
        // with the display path.
        if (fileUri == null) {
            String displayPath = new DocumentPath(documentId).getDisplayPath();
            throw new Exception("File not created: " + displayPath);
        }
    }

    public static void deleteLegacyFile(Context context, Uri docUri) {
        if (!isLegacyExternalStorage(docUri)) {
            return;
        }

        try {
            String docId = DocumentPath.getDocumentIdFromUri(context, docUri);
            File external = Provider.externalStorageDir;
            // The document id is mapped to a filesystem path for MediaStoreHelper; any failure is
            // ignored.
            final String filePath = DocumentPaths.pathFromDocumentId(docId);
            File file = new File(filePath);
            new MediaStoreHelper(context).deleteEntry(file, true);
        } catch (Exception ignore) {
        }
    }

    public final boolean delete(Context context) {
        boolean removed = false;
        try {
            // Any exception stops the remaining steps, so a failed delete also skips permission,
            // row and MediaStore cleanup.
            Uri docUri = new DocumentPath(getPath()).getDocumentUri(context);
            removed = DocumentsContract.deleteDocument(context.getContentResolver(), docUri);
            DocumentPath.revokePermission(context, docUri);
            w2_2.deleteDocumentRows(context, getPath());
            deleteLegacyFile(context, docUri);
        } catch (Exception ignore) {
            int currentStatus = BillingActivity.STATUS_OK;
        } finally {
            // Runs before the exists2 check below, so that check does not go through the temp
            // cache as it stood before the delete.
            DocumentLister.clearTempCache();
        }

        // a document that no longer exists counts as deleted
        if (!removed && exists2(context))
            return false;

        return true;
    }

    public final void updateLegacyFile(Context context, Uri docUri) {
        if (!isLegacyExternalStorage(docUri)) {
            return;
        }

        try {
            String docId = DocumentPath.getDocumentIdFromUri(context, docUri);
            File external = Provider.externalStorageDir;
            File file = DocumentPaths.fileFromDocumentId(docId);
            // Re-registers the file for the new document id with this entry's size; any error is
            // ignored.
            new MediaStoreHelper(context).insertEntry(file, getSize());
        } catch (Exception ignore) {
        }
    }

    public final ArrayList listChildren(Context context, boolean includeHidden, PathFilter pathFilter) throws FileNotFoundException {
        BlobReader options = new BlobReader();
        ProviderFileEntry entry = new ProviderFileEntry(context, getPath());
        // includeHidden is passed on through the entry's writable field.
        entry.writable = includeHidden;
        entry.filter = pathFilter;
        DocumentLister lister = cache;
        lister.init(context, entry);
        return lister.listFiles(options);
    }

    public final boolean moveTo(MainActivity mainActivity, String name2) throws Exception {
        // Size is captured before the move; success is judged later by the target reporting the
        // same size.
        final long size = getSize();
        boolean moved;
        try {
            // name2 is the full target document id. It must share this document's root and must
            // not exist yet, and unknown-type items are refused.
            if (isUnknownType() || !name2.startsWith(new DocumentPath(getPath()).getRootId())
                    || DocumentLister.exists(mainActivity, name2)) {
                throw new FileNotFoundException("File not moved: " + resolveName());
            }

            // Folders, and items for which isSupportedPath() holds, are not moved here; the method
            // returns false for them.
            if (isFolder() || isSupportedPath()) {
                moved = false;
            } else {
                String parentId = DocumentPath.getParentDocumentId(name2);
                Uri sUri = new DocumentPath(getPath()).getDocumentUri(mainActivity);
                // getExtension() supplies the source parent id, which
                // DocumentsContract.moveDocument needs alongside the source and target parent
                // URIs. E.g. moving "primary:A/x.txt" to "primary:B/x.txt" uses "primary:B" as the
                // target parent.
                Uri scUri = new DocumentPath(getExtension()).getDocumentUri(mainActivity);
                Uri tUri = new DocumentPath(parentId).getDocumentUri(mainActivity);

                // Moves on external storage are refused at exactly API 28.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P &&
                        sUri.getAuthority().equalsIgnoreCase("com.android.externalstorage.documents")) {
                    throw new FileNotFoundException("Not supported: " + resolveName());
                }

                // Makes sure the target parent folder exists before the move.
                createDocumentWithParents(mainActivity, parentId, DocumentsContract.Document.MIME_TYPE_DIR);

                Uri fUri = DocumentsContract.moveDocument(mainActivity.getContentResolver(), sUri, scUri, tUri);
                if (fUri == null) {
                    throw new FileNotFoundException("File not moved: " + resolveName());
                }

                DocumentPath.revokePermission(mainActivity, sUri);
                w2_2.deleteDocumentRows(mainActivity, getPath());
                // MediaStore bookkeeping applies only when the new URI is legacy external storage.
                if (isLegacyExternalStorage(fUri)) {
                    deleteLegacyFile(mainActivity, sUri);
                    updateLegacyFile(mainActivity, fUri);
                }
                moved = true;
            }
        } catch (Throwable throwable) {
            // The cache is cleared on this error path and again on the normal path below.
            DocumentLister.clearTempCache();
            throw throwable;
        }

        DocumentLister.clearTempCache();
        if (!moved) return false;
        return DocumentLister.queryDocument(mainActivity, name2).getSize() == size;
    }

    public final void renameTo(Context context, String dispPath) throws FileNotFoundException {
        try {
            if (TextUtils.isEmpty(dispPath)) throw new FileNotFoundException("Document name is empty!");
            // The new id joins the parent id from getExtension() with the new display name, e.g.
            // "primary:Docs" and "b.txt" give "primary:Docs/b.txt".
            String docPath = new DocumentPath(getExtension(), dispPath).documentId;

            if (DocumentLister.exists(context, docPath)) {
                throw new FileNotFoundException("This name already exists: " + resolveName());
            }

            Uri sUri = new DocumentPath(getPath()).getDocumentUri(context);
            Uri tUri = null;
            try {
                tUri = DocumentsContract.renameDocument(context.getContentResolver(), sUri, dispPath);
            } catch (Exception ignore) {
                // If renameDocument throws but the source id no longer exists, the rename is taken
                // as done and the target's URI is looked up instead.
                boolean exists = DocumentLister.exists(context, getPath());
                if (!exists) tUri = DocumentLister.queryDocument(context, docPath).resolveUri(context);
            }
            if (tUri == null) throw new FileNotFoundException("File not renamed: " + resolveName());

            DocumentPath.revokePermission(context, sUri);
            final String sDocId = DocumentPath.getDocumentIdFromUri(context, sUri);
            final String tDocId = docPath;
            w2_2.renameDocumentIds(context, sDocId, tDocId);
            if (isLegacyExternalStorage(sUri)) {
                try {
                    String docId = DocumentPath.getDocumentIdFromUri(context, sUri);
                    File external = Provider.externalStorageDir;
                    final String filePath = DocumentPaths.pathFromDocumentId(docId);
                    File file = new File(filePath);
                    new MediaStoreHelper(context).renameEntry(file, dispPath, true);
                } catch (Exception ignore) {
                }
            }
            // Set last, so a failure at any earlier step leaves the entry with its old id.
            setDocumentId(tDocId);
        } finally {
            DocumentLister.clearTempCache();
        }
    }

    public final boolean exists2(Context context) {
        return DocumentLister.exists(context, getPath());
    }

    public final void makeUniqueName(Context context) throws FileNotFoundException {
        String name2 = resolveName();
        int index = 0;
        // Tries names until one is free under the parent: if "a.txt" exists, index 1 gives "a
        // (1).txt", and if that exists too, index 2 gives "a (2).txt". renameTo is then called
        // with the first free name.
        for (; DocumentLister.exists(context, new DocumentPath(
                getExtension(), name2).documentId); name2 = DocumentPath.withDuplicateIndex(name2, index)) {
            index++;
        }
        renameTo(context, name2);
    }
}
