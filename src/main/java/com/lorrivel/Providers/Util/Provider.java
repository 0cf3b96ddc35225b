/*
 * Exposes local folders, cloud locations and app-managed collections through the Android Storage
 * Access Framework as a DocumentsProvider. Most operations branch on the document ID: cloud paths
 * go to CloudFileAccess, IDs prefixed with "Editable:", "Lists:", "Favorites:", "Contacts:",
 * "Albums:" and similar go to their own repositories or tables, and anything else is mapped to a
 * java.io.File through DocumentPaths. onCreate has to run before the instance methods because it
 * builds the FileRoot held in documentHelper, whose context, indexer and row writer those methods
 * share. Local create, delete, move and rename changes are mirrored into helper.indexer once they
 * succeed on disk. The query methods fill a MatrixCursor with FileEntry rows through RowWriter.
 */
package com.lorrivel.Providers.Util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import androidx.core.content.ContextCompat;

import app.tree.TreeTable;

import app.media.TreeEntry;
import app.media.FileEntry;

import com.lorrivel.R;

import app.recycle.RecycleBin;

import app.files2.CloudFileAccess;

import app.storage.FileRoot;
import app.storage.RowWriter;
import app.storage.DocumentPaths;
import app.storage.ScanOnCloseListener;

import app.fileops.FileOperationTasks;

import app.tree.FileTreeTable;
import app.tree.ServiceHolder;

import app.recycle.DocumentPath;

import app.files.FilePath;
import app.files.IntentFileNotFoundException;

import app.db.media.AlbumStore;

import app.media.ScanSource;

import app.filecache.DocumentLister;

import media.scan.FileListLoader;

import favorites.FavoriteRepository;
import favorites.ContactsSource;
import favorites.ListRepository;

import sources.FilesSource;
import app.storages.StorageRegistry;

import app.hash.HashManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.media2.StoragePaths;

import app.player.CloudSourceLoader;

public class Provider extends DocumentsProvider {

    /**
     * Captured once when the class loads; on releases before API 24, getStorageRoot uses it to
     * skip entries under the primary external storage path.
     */
    public static final File externalStorageDir = Environment.getExternalStorageDirectory();
    /**
     * Assigned in onCreate and null until then; the instance methods take their context, indexer
     * and RowWriter from it.
     */
    public FileRoot documentHelper;

    /**
     * Looks for a non-primary storage directory and wraps it in a RecycleBin. When several
     * candidates qualify, the last one seen wins, because dir is overwritten on each match.
     */
    public static RecycleBin getStorageRoot(Context context) throws FileNotFoundException {
        File dir = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            // StorageManager.getStorageVolumes exists only from API 24 (N), which is why older
            // releases take the directory-listing branch below.
            List<StorageVolume> volumes = ContextCompat.getSystemService(context, StorageManager.class).getStorageVolumes();
            for (StorageVolume vol : volumes) {
                // Primary volumes are skipped, and so are volumes whose UUID has no dash.
                // Concatenating with "" turns a null UUID into the text "null", which has no dash,
                // so volumes without a UUID are skipped as well.
                if (vol.isPrimary() || !("" + vol.getUuid()).contains("-"))
                    continue;
                dir = new File("/storage", vol.getUuid());
            }
        } else {
            // listFiles returns null when /storage can't be listed, and the null check below
            // handles that case by leaving dir unset.
            File[] roots = new File("/storage").listFiles();
            if (roots != null) {
                for (File root : roots) {
                    // Entries under the primary external storage path are ignored, and only names
                    // containing a dash are accepted, the same test applied to UUIDs above.
                    if (!root.getAbsolutePath().startsWith(externalStorageDir.getAbsolutePath())) {
                        if (root.getName().contains("-")) {
                            dir = new File("/storage", root.getName());
                        }
                    }
                }
            }
        }
        // A missing candidate and an unreadable one end in the same exception, so callers cannot
        // tell the two cases apart.
        if (dir == null || !dir.canRead())
            throw new FileNotFoundException("Storage not found!");
        return new RecycleBin(dir);
    }

    /**
     * Cloud paths and known roots count as accessible without touching the disk; any other ID is
     * resolved to a File and checked for read permission.
     */
    public static boolean isAccessible(String documentId) {
        try {
            return CloudFileAccess.isCloudPath(documentId) ||
                DocumentPaths.isKnownRoot(documentId) ||
                DocumentPaths.fileFromDocumentId(documentId).canRead();
        } catch (Exception e) {
            // Any exception while resolving the ID yields false instead of propagating to the
            // caller.
            return false;
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test; "../x" under /a/b canonicalizes to /a/x and fails. The separator is appended so /a/bc
     * is not counted as inside /a/b, and base itself is not inside base. An IOException from
     * canonicalization counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isExternalStorageMounted() {
        // True only for the MEDIA_MOUNTED state, so a read-only mount (MEDIA_MOUNTED_READ_ONLY)
        // returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Creates a new document under the given parent and returns its document ID,
     * or null if it could not be created.
     *
     * @param parentDocumentId the parent directory to create the new document under.
     * @param mimeType the MIME type of the new document.
     * @param displayName the display name of the new document.
     * @return the document ID representing the new file.
     * @throws FileNotFoundException when the document could not be created.
     */
    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        FilePath filePath;
        FileEntry file;
        FileRoot helper = documentHelper;
        // For cloud parents, the remote provider resolves the child named displayName with the
        // requested MIME type, and that entry's path becomes the returned ID at the end of the
        // method.
        if (CloudFileAccess.isCloudPath(parentDocumentId)) {
            CloudFileAccess cloudAccess = new CloudFileAccess(helper.context, parentDocumentId);
            try {
                FileOperationTasks fileLoader = cloudAccess.createProvider(parentDocumentId);
                filePath = new FilePath(parentDocumentId, displayName);
                file = fileLoader.findChild(filePath, mimeType);
            } catch (IntentFileNotFoundException e) {
                // IntentFileNotFoundException is rethrown unchanged so callers still receive its
                // intent; every other failure is flattened into a plain FileNotFoundException with
                // the same message.
                throw e;
            } catch (Exception e) {
                throw new FileNotFoundException(e.getMessage());
            }
        } else if (parentDocumentId.startsWith("Lists:")) {

            // For list parents, a node named displayName is added under the tree node whose doc ID
            // matches the parent's display name, and a directory entry is built for the combined
            // ID.
            FileTreeTable treeTable = new FileTreeTable(helper.context);
            new TreeTable(helper.context);
            if (!parentDocumentId.startsWith("Lists:")) {
                throw new FileNotFoundException("File not found " + parentDocumentId);
            }
            String name = DocumentPath.getDisplayName(parentDocumentId);
            TreeEntry source = treeTable.findByDocId(name);
            treeTable.insertNode(source.id, displayName);
            file = RecycleBin.createDirectory(new DocumentPath(parentDocumentId, displayName).documentId);
        } else {

            if (DocumentPaths.isKnownRoot(parentDocumentId)) {
                return null; // Can't create any children there.
            }

            boolean success = false;
            // For local parents, the child path is built from the parent's file path and the raw
            // display name.
            String parent = DocumentPaths.pathFromDocumentId(parentDocumentId);
            File doc = new File(parent, displayName);
            // Rejects names that resolve outside the parent, such as "../x" or "a/../../x", before
            // anything is written.
            if (!isInside(new File(parent), doc)) {
                throw new FileNotFoundException("Failed to create document with name " + displayName + " and parentDocumentId " + parentDocumentId);
            }

            try {
                // mkdirs also creates missing ancestors; an already existing directory is left as
                // is and still counts as success below.
                if (mimeType.equals(Document.MIME_TYPE_DIR)) {
                    doc.mkdirs();
                } else {
                    // An existing file is neither overwritten nor truncated; it only passes the
                    // success check below if it is already empty.
                    if (!doc.exists()) {
                        doc.getParentFile().mkdirs();
                        doc.createNewFile();
                        doc.setWritable(true);
                        doc.setReadable(true);
                    }
                }
                // Success means the path now exists and is either a directory or an empty file. A
                // pre-existing non-empty file with the same name therefore makes the method return
                // null rather than reuse that file.
                success = doc.exists() && (doc.isDirectory() || doc.length() == 0);
            } catch (Exception e) {
                // IO and security errors are reported as FileNotFoundException, the only checked
                // exception this override may throw.
                throw new FileNotFoundException("Failed to create document with name " + displayName + " and parentDocumentId " + parentDocumentId);
            }

            if (!success) {
                return null;
            }
            // The ID comes from DocumentPaths' mapping of the created File rather than from
            // joining the inputs.
            return DocumentPaths.documentIdOf(doc);
        }
        // Reached only by the cloud and list branches, because the local branch returns earlier.
        return file.getPath();
    }


    /**
     * Deletes the requested document.
     *
     * @param documentId the document to delete.
     * @throws FileNotFoundException when the document could not be deleted.
     */
    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        FileRoot helper = documentHelper;
        // For cloud documents, the entry is fetched through openStream and passed to the remote
        // provider's refresh call. IntentFileNotFoundException passes through unchanged, while
        // other errors are wrapped, as in createDocument.
        if (CloudFileAccess.isCloudPath(documentId)) {
            CloudFileAccess cloudAccess = new CloudFileAccess(helper.context, documentId);
            try {
                FileOperationTasks fileLoader = cloudAccess.createProvider(documentId);
                FileEntry entry = cloudAccess.openStream(documentId);
                fileLoader.refresh(entry);
            } catch (IntentFileNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new FileNotFoundException(e.getMessage());
            }
        } else if (documentId.startsWith("Editable:")) {

            // Editable entries are removed from the album store by the display name taken from the
            // ID.
            FileListLoader fileListLoader = new FileListLoader(helper.context, documentId);
            String name = DocumentPath.getDisplayName(documentId);
            AlbumStore database = fileListLoader.database;
            database.deleteByName(name);
        } else if (documentId.startsWith("Lists:")) {

            // List deletion clears the node's subtree in the file tree table, then removes tree
            // table rows whose _doc_id equals the same display name.
            new FileTreeTable(helper.context).deleteTree(DocumentPath.getDisplayName(documentId));
            TreeTable table = new TreeTable(helper.context);
            String[] args = new String[] { DocumentPath.getDisplayName(documentId) };
            table.delete("_doc_id = ?", args);
        } else {

            if (DocumentPaths.isKnownRoot(documentId)) {
                return; // Can't delete any root.
            }

            // File.delete fails on non-empty directories, so deleting a folder that still has
            // contents throws here.
            File file = DocumentPaths.fileFromDocumentId(documentId);
            boolean success = file.delete();
            if (!success) {
                throw new FileNotFoundException("Failed to delete document with id " + documentId);
            }
            // The index entry is removed only after the delete succeeded on disk, so a failed
            // delete leaves the index untouched.
            helper.indexer.deleteEntry(file, false);
        }
    }

    /**
     * Returns the MIME type of the requested document.
     *
     * @throws FileNotFoundException when the document doesn't exist.
     */
    @Override
    public String getDocumentType(String documentId) throws FileNotFoundException {
        // Contacts IDs get a fixed directory-style MIME type without any lookup; all other IDs are
        // resolved by DocumentLister and take the type of the returned entry.
        if (DocumentPaths.isContactsId(documentId)) {
            return "vnd.android.cursor.dir/contact";
        }
        return DocumentLister.queryDocument(getContext(), documentId).getMimeType();
    }

    /**
     * Returns whether the child document ID lies under the parent document ID.
     *
     * @param parentDocumentId the parent directory to check for children.
     * @param childDocumentId the candidate child.
     * @return whether the child is a child of the parent directory.
     */
    @Override
    public boolean isChildDocument(String parentDocumentId, String childDocumentId) {
        // The decision is left to DocumentPath.isUnderPath on the child ID; this method does not
        // check that either document exists.
        return new DocumentPath(childDocumentId).isUnderPath(parentDocumentId);
    }

    /**
     * Moves a file into another parent directory on the same root.
     * Directories are not moved.
     *
     * @param srcDocumentId       the document to move.
     * @param srcParentDocumentId source parent document to move from.
     * @param dstParentDocumentId target parent document.
     * @return the document ID of the moved file.
     * @throws FileNotFoundException when the document can't be moved to the target parent.
     */
    @Override
    public String moveDocument(String srcDocumentId, String srcParentDocumentId, String dstParentDocumentId) throws FileNotFoundException {

        FileRoot helper = documentHelper;
        // The source's root ID is compared with the target parent ID as plain text, so a move
        // between different roots is refused before any path is resolved.
        DocumentPath documentPath = new DocumentPath(srcDocumentId);
        String root = documentPath.getRootId();
        if (!dstParentDocumentId.startsWith(root)) {
            throw new FileNotFoundException("Invalid file!");
        }

        // srcParentDocumentId is not consulted; the source location comes only from srcDocumentId.
        File parent = new File(DocumentPaths.pathFromDocumentId(dstParentDocumentId));
        File src = new File(DocumentPaths.pathFromDocumentId(srcDocumentId));

        // The moved file keeps its name; for example, moving .../a/photo.jpg into .../b gives
        // .../b/photo.jpg.
        File dst = new File(parent, src.getName());
        if (src.isDirectory()) {
            throw new FileNotFoundException("The file is a directory: " + srcDocumentId);
        }

        // An existing target is never overwritten; the move is refused instead.
        if (dst.exists()) {
            throw new FileNotFoundException("The file already exists: " + srcDocumentId);
        }

        // The target parent is created first if needed. File.renameTo is platform-dependent and
        // typically fails across file systems, and such a failure ends in the exception below.
        parent.mkdirs();
        boolean success = src.renameTo(dst) && dst.exists();
        if (!success) {
            throw new FileNotFoundException("Failed to move document with id " + srcDocumentId);
        }
        // The index is updated as a delete followed by an insert, with the new size read from the
        // moved file.
        helper.indexer.deleteEntry(src, false);
        helper.indexer.insertEntry(dst, dst.length());
        return DocumentPaths.documentIdOf(dst);
    }

    @Override
    public boolean onCreate() {
        // StoragePaths.appContext is set before FileRoot is constructed.
        StoragePaths.appContext = getContext();
        documentHelper = new FileRoot(getContext());
        return false;
    }

    /**
     * This provider publishes no roots.
     *
     * @param projection list of root columns to put into the cursor.
     */
    @Override
    public Cursor queryRoots(String[] projection) {
        return null;
    }

    /**
     * Return metadata for the single requested document.
     *
     * @param documentId the document to return.
     * @param projection list of document columns to put into the cursor. If
     *                   {@code null} the default columns are used.
     * @throws FileNotFoundException when the document doesn't exist.
     */
    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        RowWriter writer = documentHelper.rows;
        // A null projection falls back to FileEntry.PROJECTION, so the cursor always has a column
        // layout.
        String[] columns = projection == null ? FileEntry.PROJECTION : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        if (CloudFileAccess.isCloudPath(documentId)) {
            // Cloud IDs are looked up through the RowWriter's shared CloudFileAccess, whereas the
            // write operations create a new instance for each call.
            RowWriter.addEntries(cursor, writer.store.openStream(documentId));
        } else {
            Context context = writer.context;
            if (documentId.startsWith("Editable:")) {
                FileEntry[] entries = new FileEntry[1];
                FileListLoader fileListLoader = new FileListLoader(context, documentId);
                // Because && binds tighter than ||, the test reads as: not prefixed, or (not the
                // bare "Editable:" root and no album with that display name). So "Editable:"
                // itself always passes, and any other editable ID passes only when existsByName
                // finds its display name.
                if (!documentId.startsWith("Editable:") || !documentId.equals("Editable:")
                        && !fileListLoader.database.existsByName(DocumentPath.getDisplayName(documentId))) {
                    throw new FileNotFoundException("File not found " + documentId);
                }
                // An existing editable entry is reported as a directory built from the ID alone,
                // with no data taken from the store.
                entries[0] = RecycleBin.createDirectory(documentId);
                RowWriter.addEntries(cursor, entries);
            } else if (documentId.startsWith("Lists:")) {
                FileEntry[] entries = new FileEntry[1];
                FileTreeTable treeTable = new FileTreeTable(context);
                new TreeTable(context);
                // Same precedence as above: the bare "Lists:" root always passes, and any other
                // list ID needs a tree row with a non-null docId for its display name.
                if (!documentId.startsWith("Lists:") || !documentId.equals("Lists:")
                        && treeTable.findByDocId(DocumentPath.getDisplayName(documentId)).docId == null) {
                    throw new FileNotFoundException("File not found " + documentId);
                }
                entries[0] = RecycleBin.createDirectory(documentId);
                RowWriter.addEntries(cursor, entries);
            } else if (DocumentPaths.isContactsId(documentId)) {
                FileEntry[] entries = new FileEntry[1];
                FileEntry entry;
                // The contacts root is built from the ID alone; individual contacts come from
                // ContactsSource's static cache.
                if (documentId.equals("Contacts:")) {
                    entry = RecycleBin.createDirectory(documentId);
                } else {
                    HashMap<String, FileEntry> cache = ContactsSource.cache;
                    // Loading the contacts root fills the cache.
                    if (cache.isEmpty()) {
                        new ContactsSource(context, "Contacts:").load();
                    }
                    // If the ID is still missing after loading, entry stays null, and that null
                    // becomes the array's single element.
                    entry = cache.get(documentId);
                }
                entries[0] = entry;
                RowWriter.addEntries(cursor, entries);
            } else if (DocumentPaths.isKnownRoot(documentId)) {
                // Known roots get a bare FileEntry built from the ID, without touching the file
                // system.
                RowWriter.addEntries(cursor, new FileEntry(documentId));
            } else {
                // Every remaining ID is treated as a local file and described from disk.
                RowWriter.addFiles(cursor, DocumentPaths.fileFromDocumentId(documentId));
            }
        }
        return cursor;
    }

    /**
     * Return metadata for all children of the requested directory.
     *
     * @param parentDocumentId the directory to return children for.
     * @param projection   list of document columns to put into the cursor. If
     *                     {@code null} the default columns are used.
     * @param sortOrder    how to order the rows; not used.
     */
    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
        RowWriter writer = documentHelper.rows;
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : FileEntry.PROJECTION);
        Context context = writer.context;
        List<FileEntry> list;
        // The prefix checks run in order and the first match wins. The Favorites, Lists, Contacts,
        // cloud and local-directory branches return their own cursor early, while the others fill
        // list for the shared call at the end.
        if (parentDocumentId.startsWith("Files:")) {
            list = new FilesSource(context, parentDocumentId).load();
        } else {
            if (parentDocumentId.startsWith("Favorites:")) {
                FavoriteRepository favoriteRepository = new FavoriteRepository(context, parentDocumentId);
                List<FileEntry> children = new ArrayList<>();
                // The Favorites root is a fixed menu: Images, Audios, Lists and Contacts always
                // appear, while Videos, Documents and Clouds appear only when their sources return
                // at least one entry.
                if (parentDocumentId.equals("Favorites:")) {
                    children.add(RecycleBin.createDirectory("Favorites:Images"));
                    if (!favoriteRepository.getByType("video").isEmpty()) {
                        children.add(RecycleBin.createDirectory("Favorites:Videos"));
                    }
                    children.add(RecycleBin.createDirectory("Favorites:Audios"));
                    if (!favoriteRepository.getByType("document").isEmpty()) {
                        children.add(RecycleBin.createDirectory("Favorites:Documents"));
                    }
                    children.add(RecycleBin.createDirectory("Lists:"));
                    children.add(RecycleBin.createDirectory("Contacts:"));
                    if (new CloudSourceLoader(context, "Clouds:").loadCloudTracks().size() > 0) {
                        children.add(RecycleBin.createDirectory("Clouds:"));
                    }
                } else if (parentDocumentId.startsWith("Favorites:")) {
                    if (parentDocumentId.equals("Favorites:Images")) {
                        children = favoriteRepository.getByType("image");
                    } else if (parentDocumentId.equals("Favorites:Audios")) {
                        children = favoriteRepository.getByType("audio");
                    } else if (parentDocumentId.equals("Favorites:Videos")) {
                        children = favoriteRepository.getByType("video");
                    } else if (parentDocumentId.equals("Favorites:Documents")) {
                        children = favoriteRepository.getByType("document");
                    } else if (parentDocumentId.equals("Favorites:Favorites")) {
                        children = favoriteRepository.getByType("file");
                    }
                }
                RowWriter.addEntries(cursor, children.toArray(new FileEntry[0]));
                return cursor;
            }
            if (parentDocumentId.startsWith("Clouds:")) {
                list = new CloudSourceLoader(context, parentDocumentId).loadCloudTracks();
            } else {
                if (parentDocumentId.startsWith("Lists:")) {
                    ListRepository lists = new ListRepository(context, parentDocumentId);
                    List<FileEntry> children = new ArrayList<>();
                    if (parentDocumentId.equals("Lists:")) {
                        ServiceHolder holder = lists.store;
                        // Emptiness is judged by an unfiltered query over the whole file tree
                        // table, not just the top level.
                        boolean empty = ((FileTreeTable) holder.fileTable).query(null, null, null).isEmpty();
                        Object table = holder.fileTable;
                        // Make sure there is at least one list to show.
                        if (empty) {
                            FileTreeTable treeTable = (FileTreeTable) table;
                            String name = StoragePaths.getLocalizedString(R.string._new);
                            TreeEntry source = treeTable.findByDocId(name);
                            // The new node goes under the node found for the same name when that
                            // node has a doc ID, and otherwise under -1, the parent value that
                            // getChildren(-1) below reads as the top level.
                            treeTable.insertNode(source.docId == null ? -1 : source.id, name);
                        }
                        // Each top-level node becomes a directory whose ID joins "Lists:" with the
                        // node's docId.
                        for (TreeEntry source : (ArrayList<TreeEntry>) ((FileTreeTable) table).getChildren(-1)) {
                            children.add(RecycleBin.createDirectory(new DocumentPath("Lists:", source.docId).documentId));
                        }
                    } else if (parentDocumentId.startsWith("Lists:")) {
                        try {
                            children = lists.getChildren(parentDocumentId);
                        } catch (Exception e) {
                            // An unreadable list is shown as empty.
                        }
                    }
                    RowWriter.addEntries(cursor, children.toArray(new FileEntry[0]));
                    return cursor;
                }
                if (DocumentPaths.isContactsId(parentDocumentId)) {
                    // Contacts IDs, whether the root or a nested one, are listed by
                    // ContactsSource.load.
                    RowWriter.addEntries(cursor, new ContactsSource(context, parentDocumentId).load().toArray(new FileEntry[0]));
                    return cursor;
                }
                if (parentDocumentId.startsWith("Albums:")) {
                    list = new HashManager(0, context, parentDocumentId).listAlbums();
                } else {
                    if (parentDocumentId.startsWith("Editable:")) {
                        list = new ArrayList<>(new FileListLoader(context, parentDocumentId).listEntries());
                    } else if (StorageRegistry.isCollectionId(parentDocumentId)) {
                        list = new ArrayList<>(new StorageRegistry(context, 0, parentDocumentId).getFiles());
                    } else {
                        // "Selection:" falls through to an empty list; any other remaining ID is
                        // either a cloud path or a local directory.
                        if (!parentDocumentId.equals("Selection:")) {
                            if (CloudFileAccess.isCloudPath(parentDocumentId)) {
                                CloudFileAccess cloudAccess = writer.store;
                                FileOperationTasks fileLoader = cloudAccess.createProvider(parentDocumentId);
                                // A disconnected cloud store fails before any listing is
                                // attempted.
                                if (!cloudAccess.isConnected()) {
                                    throw new IntentFileNotFoundException();
                                }
                                List<FileEntry> children;
                                try {
                                    children = fileLoader.list(new FilePath(parentDocumentId));
                                } catch (IntentFileNotFoundException e) {
                                    Intent intent = e.intent;
                                    // Without an intent there is nothing for the user to act on,
                                    // so the exception propagates. With one,
                                    // FLAG_ACTIVITY_NEW_TASK is added because starting an activity
                                    // from a non-Activity context requires it.
                                    if (intent == null) {
                                        throw e;
                                    }
                                    // Let the user resolve the problem, e.g. sign in again.
                                    cloudAccess.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    // After the intent is launched, the folder is reported as
                                    // empty instead of failing the query.
                                    children = new ArrayList<>();
                                } catch (Exception e) {
                                    throw new FileNotFoundException(e.getMessage());
                                }
                                RowWriter.addEntries(cursor, children.toArray(new FileEntry[0]));
                                return cursor;
                            }
                            // listFiles returns null for a path that is not a directory or can't
                            // be read, and that null is passed to addFiles as is.
                            RowWriter.addFiles(cursor, DocumentPaths.fileFromDocumentId(parentDocumentId).listFiles());
                            return cursor;
                        }
                        list = new ArrayList<>();
                    }
                }
            }
        }
        // Shared exit for the Files, Clouds, Albums, Editable, collection and Selection branches.
        RowWriter.addEntries(cursor, list.toArray(new FileEntry[0]));
        return cursor;
    }

    /**
     * Change the display name of an existing document and return the document
     * ID that points at the changed document, or null if it can't be renamed.
     *
     * @param documentId the document to rename.
     * @param displayName    the new display name of the document.
     * @return document ID that points at the changed file.
     * @throws FileNotFoundException when the document could not be renamed.
     */
    @Override
    public String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        FileEntry entry;
        FileRoot helper = documentHelper;
        if (CloudFileAccess.isCloudPath(documentId)) {
            CloudFileAccess cloudAccess = new CloudFileAccess(helper.context, documentId);
            try {
                FileOperationTasks fileLoader = cloudAccess.createProvider(documentId);
                // The current entry is fetched first because the remote rename takes an entry; the
                // returned ID is the path of the renamed entry.
                FileEntry current = cloudAccess.openStream(documentId);
                entry = fileLoader.rename(current, displayName);
            } catch (IntentFileNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return entry.getPath();
        } else if (documentId.startsWith("Editable:")) {

            FileListLoader fileListLoader = new FileListLoader(helper.context, documentId);
            String name = DocumentPath.getDisplayName(documentId);
            AlbumStore database = fileListLoader.database;
            // When no album has that name nothing is written, but the new ID is still returned
            // below.
            if (database.existsByName(name)) {
                ScanSource existItem = database.findByName(name);
                existItem.name = displayName;
                // The album record is written back through insertAlbum with only its name changed.
                database.insertAlbum(existItem);
            }
            // The new ID keeps the old parent ID and replaces the display name with the new one.
            return new DocumentPath(DocumentPath.getParentDocumentId(documentId), displayName).documentId;
        } else if (documentId.startsWith("Lists:")) {

            FileTreeTable treeTable = new FileTreeTable(helper.context);
            new TreeTable(helper.context);
            String name = DocumentPath.getDisplayName(documentId);
            treeTable.replaceDocPrefix(name, displayName);
            return new DocumentPath(DocumentPath.getParentDocumentId(documentId), displayName).documentId;
        } else {
            if (DocumentPaths.isKnownRoot(documentId)) {
                return null; // Can't rename any root.
            }

            File file = DocumentPaths.fileFromDocumentId(documentId);
            // The target stays in the same folder; a name such as "../x" would leave it and is
            // rejected by the isInside check below.
            File target = new File(file.getParent(), displayName);
            // The absolute parent is used so that a relative file path still has a parent to
            // compare against; null means the file has no parent at all.
            File base = file.getAbsoluteFile().getParentFile();
            if (base == null || !isInside(base, target)) {
                throw new FileNotFoundException("Failed to rename document with id " + documentId);
            }
            // A rename never replaces an existing file.
            if (target.exists()) {
                throw new FileNotFoundException("The file already exists: " + target.getName());
            }

            boolean success = file.renameTo(target) && target.exists();
            if (!success) {
                throw new FileNotFoundException("Failed to rename document with id " + documentId);
            }
            // The index learns of the rename only after it has succeeded on disk.
            helper.indexer.renameEntry(file, displayName, false);
            return DocumentPaths.documentIdOf(target);
        }
    }

    /**
     * Opens the document file itself, read-only, as its thumbnail.
     *
     * @param documentId the document to return.
     * @throws FileNotFoundException when the file can't be opened.
     */
    @Override
    public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint, CancellationSignal signal) throws FileNotFoundException {
        // sizeHint and signal are ignored: no scaled image is produced, and the descriptor covers
        // the whole file from offset 0 to its current length.
        File file = new File(DocumentPaths.pathFromDocumentId(documentId));
        final ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(pfd, 0, file.length());
    }

    /**
     * Return a {@link ParcelFileDescriptor} to access the content of the given
     * document in the given mode.
     *
     * @throws FileNotFoundException when the file can't be opened.
     */
    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        FileRoot helper = documentHelper;
        File file = new File(DocumentPaths.pathFromDocumentId(documentId));

        // parseMode converts strings such as "r", "w", "rw" or "rwt" into ParcelFileDescriptor
        // flags and throws IllegalArgumentException for anything it doesn't recognise.
        int accessMode = ParcelFileDescriptor.parseMode(mode);

        // Any mode containing 'w', such as "rw" or "wt", is treated as a write.
        boolean isWrite = (mode.indexOf('w') != -1);
        try {
            if (isWrite) {
                // Attach a close listener if the document is opened in write mode.
                Handler handler = new Handler(helper.context.getMainLooper());
                // ParcelFileDescriptor calls the listener on the main-looper handler once the
                // descriptor is closed, so the listener's work on the file runs after the writer
                // has finished.
                ScanOnCloseListener listener = new ScanOnCloseListener(helper, file);
                return ParcelFileDescriptor.open(file, accessMode, handler, listener);
            } else {
                return ParcelFileDescriptor.open(file, accessMode);
            }
        } catch (IOException e) {
            // Open failures are rethrown as FileNotFoundException carrying both the ID and the
            // requested mode.
            throw new FileNotFoundException("Failed to open document with id " + documentId + " and mode " + mode);
        }
    }
}
