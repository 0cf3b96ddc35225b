/*
 * Builds, splits and compares Storage Access Framework document ids of the form
 * root:relative/path, and turns them into content URIs. Two static caches map ids to URIs:
 * persistedUris is filled from the app's persisted URI permissions, and rootUris from tree URIs
 * built for ids that Provider.isAccessible accepts. findRootUri reads both caches, getDocumentUri
 * and getChildDocumentsUri rely on it, and revokePermission removes entries from both.
 * getParentDocumentId and getPathIds walk an id up to its root one segment at a time.
 */
package app.recycle;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import app.billing2.BillingActivity;
import app.media2.StringUtils;
import app.media2.StoragePaths;

import com.lorrivel.Providers.Util.Provider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class DocumentPath {

    /**
     * Tree URIs keyed by the root id or document id they were built for; filled lazily by
     * findRootUri.
     */
    public static final HashMap<String, Uri> rootUris = new HashMap<>(); // docId : docUri
    /**
     * Persisted-permission URIs keyed by their tree or document id; refilled from the
     * ContentResolver whenever findRootUri finds no cached match.
     */
    public static final HashMap<String, Uri> persistedUris = new HashMap<>(); // docId : docUri
    public final String documentId;

    public DocumentPath(String documentId) {
        this.documentId = documentId;
    }

    public DocumentPath(String rootId, String name) {
        name = StringUtils.replaceOnce(name, "/", "", true);

        // split drops trailing empty strings, so "primary:" gives length 1 and is joined directly
        // ("primary:a.txt"), while "primary:Docs" gives 2 and gets a '/' first
        // ("primary:Docs/a.txt").
        final int index = rootId.split(":").length;
        if (index > 1) rootId += "/";
        // an id without a root gets a trailing ':'
        if (rootId.isEmpty() && !(name.contains(":")))
            name += ":";

        this.documentId = rootId + name;
    }

    public static String getDisplayName(String documentId) {
        String[] parts = documentId.split(":");
        if (parts.length > 1) {
            // Only the text between the first and second ':' is used, and getName keeps what
            // follows the last '/', e.g. "primary:Docs/a.txt" gives "a.txt".
            return new File(parts[1]).getName();
        }
        // An id with nothing after ':' is a bare root, so "primary:" yields "primary".
        documentId = documentId.replace(":", "");
        return new File(documentId).getName();
    }

    public static String getDocumentIdFromUri(Context context, Uri uri) {
        // A URI that names a document yields its document id; a plain tree URI falls back to the
        // tree's root id.
        boolean isDocument = DocumentsContract.isDocumentUri(context, uri);
        String docId = isDocument ? DocumentsContract.getDocumentId(uri) :
                DocumentsContract.getTreeDocumentId(uri);
        return docId;
    }

    // get parent path (including :)
    public static String getParentDocumentId(String documentId) {
        String[] parts = documentId.split(":");

        if (parts.length > 1) {
            // E.g. "primary:Docs/a.txt" goes through File.getParent to "primary:Docs",
            // "primary:a.txt" gives "primary:", and "primary:" gives "", which ends the walk in
            // getPathIds.
            if (parts[1].contains("/")) {
                File file = new File(documentId);
                String parentPath = file.getParent();
                return parentPath;
            }
            return parts[0] + ":";
        }

        return "";
    }

    public static boolean isDirectoryMime(String mime) {
        final int length = mime.length();
        // The length check is a cheap reject before the case-insensitive compare; 30 is the length
        // of MIME_TYPE_DIR's value.
        return length == 30 && mime.equalsIgnoreCase(DocumentsContract.Document.MIME_TYPE_DIR);
    }

    public final boolean isUnderPath(String path) {
        if (path.isEmpty()) return false;
        // Both sides get a trailing '/' when they have text after ':', so "primary:Docs" does not
        // match "primary:Docs2/x"; a bare root such as "primary:" matches every id that starts
        // with it, ignoring case.
        path += path.split(":").length != 1 ? "/" : "";
        String cmp = documentId + (documentId.split(":").length != 1 ? "/" : "");
        return cmp.toLowerCase().startsWith(path.toLowerCase());
    }

    public static Uri findRootUri(Context context, String documentId) throws FileNotFoundException {
        if (TextUtils.isEmpty(documentId))
            throw new FileNotFoundException("DocumentId is empty: " + documentId);

        try {
            // Search order: cached persisted URIs, then a fresh read of persisted permissions
            // (each one cached as it is seen), then rootUris seeded for the root or the id itself.
            // HashMap order is unspecified, so when several keys match, any one of them may be
            // returned.
            for (Map.Entry<String, Uri> next : persistedUris.entrySet()) {
                if (new DocumentPath(documentId).isUnderPath(next.getKey())) {
                    return next.getValue();
                }
            }

            List<UriPermission> list = context.getContentResolver().getPersistedUriPermissions();

            for (UriPermission next : list) {
                persistedUris.put(getDocumentIdFromUri(context, next.getUri()), next.getUri());
                if (new DocumentPath(documentId).isUnderPath(getDocumentIdFromUri(context, next.getUri())))
                    return next.getUri();
            }

            String rootId = new DocumentPath(documentId).getRootId();
            Uri rootUri = rootUris.get(rootId);

            if (rootUri == null) {
                if (Provider.isAccessible(rootId))
                    rootUris.put(rootId, new DocumentPath(rootId).getTreeDocumentUri());
                else if (Provider.isAccessible(documentId))
                    rootUris.put(documentId, new DocumentPath(documentId).getTreeDocumentUri());
            }

            for (Map.Entry<String, Uri> next : rootUris.entrySet()) {
                if (new DocumentPath(documentId).isUnderPath(next.getKey())) {
                    return next.getValue();
                }
            }
        } catch (Exception ignore) {
        }

        // Any exception during the lookup is swallowed and reported the same way as a miss: a
        // FileNotFoundException carrying the localized path.
        String rootPath = new DocumentPath(documentId).getDisplayPath();
        throw new FileNotFoundException("RootId not found for: " + rootPath);
    }

    public final Uri getDocumentUri(Context context) throws FileNotFoundException {
        if (TextUtils.isEmpty(documentId))
            throw new FileNotFoundException("DocumentId is empty: " + documentId);

        Uri baseUri = findRootUri(context, documentId);
        File external = Provider.externalStorageDir;

        // When the root URI uses the same documents authority that getTreeDocumentUri picks for
        // accessible ids, the document is addressed directly; otherwise its URI is built under the
        // tree URI that grants access.
        if (Objects.equals(baseUri.getAuthority(), "com.lorrivel.documents")) {
            return DocumentsContract.buildDocumentUri("com.lorrivel.documents", documentId);
        } else {
            return DocumentsContract.buildDocumentUriUsingTree(baseUri, documentId);
        }
    }

    public final Uri getTreeDocumentUri() throws FileNotFoundException {
        if (TextUtils.isEmpty(documentId))
            throw new FileNotFoundException("DocumentId is empty: " + documentId);

        // Ids that Provider.isAccessible accepts get the documents authority; all others fall back
        // to the platform external-storage authority.
        String authority = Provider.isAccessible(documentId) ?
                "com.lorrivel.documents" : "com.android.externalstorage.documents";

        return DocumentsContract.buildTreeDocumentUri(authority, documentId);
    }

    public final Uri getChildDocumentsUri(Context context) throws FileNotFoundException {
        if (TextUtils.isEmpty(documentId))
            throw new FileNotFoundException("DocumentId is empty: " + documentId);

        // Accessible ids skip findRootUri and the permission lookup.
        if (Provider.isAccessible(documentId)) {
            return DocumentsContract.buildChildDocumentsUri("com.lorrivel.documents", documentId);
        }

        Uri baseUri = findRootUri(context, documentId);
        return DocumentsContract.buildChildDocumentsUriUsingTree(baseUri, documentId);
    }

    public static void revokePermission(Context context, Uri treeUri) {
        try {
            String docId = getDocumentIdFromUri(context, treeUri);

            // Removing the cache entries makes findRootUri re-read permissions for this id the
            // next time it is called.
            rootUris.remove(docId);
            persistedUris.remove(docId);

            int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            context.revokeUriPermission(treeUri, takeFlags);
            File external = Provider.externalStorageDir;
            // Notifying the authority-level content URI lets observers of any document from that
            // provider refresh; any failure in this method is ignored.
            Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + treeUri.getAuthority());
            context.getContentResolver().notifyChange(uri, /*observer*/null, /*syncToNetwork*/false);

        } catch (Exception e) {
            int currentStatus = BillingActivity.STATUS_OK;
        }
    }

    public final String getName2() {
        return getDisplayName(documentId);
    }

    public static String withDuplicateIndex(String newName, int index) {
        // First strips any existing " (1)." to " (99)." suffix, then re-appends the new index
        // before the extension: "photo (2).jpg" with index 3 becomes "photo.jpg" and then "photo
        // (3).jpg". A name without a '.' keeps its old suffix, so "notes (2)" with index 3 gives
        // "notes (2) (3)".
        for (int i = 1; i < 100; i++) {
            String search = " (" + i + ").";
            String repl = ".";
            newName = newName.replace(search, repl);
        }

        String extension = "";
        int i = newName.lastIndexOf('.');
        if (i >= 0) {
            extension = newName.substring(i);
            newName = newName.substring(0, i);
        }

        String copyString = " (" + index + ")";
        String originalName = newName.replace(copyString, "");
        newName = originalName + copyString + extension;

        return newName;
    }

    public final String getRootId() {
        // The search for ':' starts at index 1, so "primary:Docs/a" gives "primary:" and an id
        // with no ':' after its first character gives "".
        final String rootId = documentId.substring(0, documentId.indexOf(":", 1) + 1);
        return rootId;
    }

    public final String getDisplayPath() {
        return StoragePaths.localizePath(documentId);
    }

    public final String getRelativePath() {
        final int startIndex = documentId.indexOf(":");
        // With no ':' indexOf returns -1, so the whole id is returned.
        String displayPath = documentId.substring(startIndex + 1);
        return displayPath;
    }

    public final ArrayList<String> getPathIds() {
        String parentId = documentId;
        ArrayList<String> ids = new ArrayList<>();
        // Collects the id and each parent until getParentDocumentId returns "", then reverses, so
        // "primary:A/b.txt" gives ["primary:", "primary:A", "primary:A/b.txt"].
        while (!TextUtils.isEmpty(parentId)) {
            ids.add(parentId);
            parentId = getParentDocumentId(parentId);
        }
        Collections.reverse(ids);
        return ids;
    }
}
