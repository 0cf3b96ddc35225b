/*
 * Maps document operations onto the Dropbox files API: listing folders, resolving single entries,
 * creating folder chains, uploading local documents, copying, moving, renaming and deleting remote
 * entries, fetching thumbnails, and downloading remote files into local document storage. Folder
 * listings are cached in the static metadataCache, keyed by folder path, and each method that
 * changes a folder drops that folder's key, or the whole cache, in a finally block so that the
 * next listing refetches. writeFile, openFile and moveFile follow one sequence: findChild looks
 * for an identical file at the target and renames a same-named different one, then createDirectory
 * builds the missing parent chain, then the API call runs. Several methods pass checked exceptions
 * out unchanged through sneakyThrow.
 */
package dropbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.DbxUserListFolderBuilder;
import com.dropbox.core.v2.files.DeletedMetadata;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetThumbnailBuilder;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.RelocationResult;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailMode;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.dropbox.core.v2.files.UploadUploader;
import com.dropbox.core.v2.files.WriteMode;

import app.billing2.BillingActivity;
import app.files.FilePath;
import app.files.TimedCache;
import app.filecache.DocumentLister;
import app.media.FileEntry;
import app.media2.MiscUtils;
import app.recycle.DocumentPath;
import app.recycle.DocumentStorageFile;
import app.recycle.RecycleBin;
import app.transfer.ProgressTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import com.dropbox.core.DbxApiException;
import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;

import com.dropbox.core.util.ProgressOutputStream;

public final class DropboxFileSystem extends DropboxClient {

    public final Context context;

    /**
     * Shared by all instances; maps a folder path string to the list of its entries. listFolder
     * stores only complete listings, and methods that change a folder remove the affected keys.
     */
    public static final TimedCache metadataCache = new TimedCache();

    /**
     * Last started MetadataSyncTask; being static, it is shared by every instance, and
     * listDirectory replaces it only when MiscUtils.isTaskDone reports it done.
     */
    public static AsyncTask<Void, Void, Void> listingTask;

    /**
     * Last started FileMetadataTask, shared and replaced the same way as listingTask.
     */
    public static AsyncTask<Void, Void, Void> prefetchTask;

    /**
     * Temporary download target set by uploadFile before the document is created; cleanupTempFile
     * deletes whatever document it names.
     */
    public DocumentPath downloadPath;

    /**
     * Checked between pages in listFolder; when it is true the listing stops early and the partial
     * result is returned but not cached.
     */
    public boolean listingCancelled = false;

    /**
     * The context is kept for content resolver access and local document queries.
     */
    public DropboxFileSystem(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Uploads the local document behind recycleBin to the Dropbox path, overwriting what is there.
     * It returns the existing entry early when findChild finds an identical file, creates missing
     * parent folders, streams the content with progress reported to callback, and rejects the
     * result if the uploaded size differs from the local size. Any Throwable leaves through
     * sneakyThrow unchanged.
     */
    @SuppressLint("Recycle")
    public final FileMetadataCache writeFile(RecycleBin recycleBin, FilePath path, BeginTimeCallback callback) throws DbxException {
        try {
            TimedCache cache = metadataCache;
            Context context = this.context;

            // Rejected before any network work is done.
            if (recycleBin.isUnknownType()) {
                String message = "The file is a directory " + recycleBin.getPath();
                throw new Exception(message);
            }

            // A same name with the same content hash makes the upload redundant; a same-named file
            // with other content has already been renamed aside by findChild.
            FileMetadataCache expectedFile = findChild(recycleBin, path);
            if (expectedFile != null) {
                return expectedFile;
            }

            // Make sure the parent folders exist
            createDirectory(path.getParent2(), "vnd.android.document/directory");

            ParcelFileDescriptor.AutoCloseInputStream inputStream = null;

            try {
                // Open the file descriptor
                ParcelFileDescriptor fd = context.getContentResolver().
                        openFileDescriptor(recycleBin.resolveUri(context), "r");

                // Build the input stream and the upload request
                inputStream = new ParcelFileDescriptor.AutoCloseInputStream(fd);
                DbxUserFilesRequests files = getClient().files();
                String uploadPath = path.path;
                if (uploadPath == null) {
                    throw new IllegalArgumentException("Required value for 'path' is null");
                }
                // The path must start with '/', be 'ns:' followed by digits and an optional path,
                // or start with 'id:'; anything else fails before a request is sent.
                if (!Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", uploadPath)) {
                    throw new IllegalArgumentException("String 'path' does not match pattern");
                }
                // OVERWRITE replaces an existing file at the path instead of failing or renaming
                // the new one.
                UploadUploader uploader = files.uploadBuilder(uploadPath)
                        .withMode(WriteMode.OVERWRITE).start();

                // Open progress tracker
                long size = recycleBin.getSize();
                ProgressTracker trackedElement = new ProgressTracker(size, true);
                ProgressListener progressListener = new ProgressListener(trackedElement, callback);

                // Upload the file
                Object metadata;

                try {
                    // A failure reading the input is rethrown as its cause, a failure sending as a
                    // NetworkIOException.
                    metadata = uploader.uploadAndFinish(inputStream, progressListener);
                }

                finally {
                    // Closed in finally so the upload's connection is released whether or not
                    // uploadAndFinish completed.
                    uploader.close();
                }

                FileMetadata info = (FileMetadata) metadata;
                // A size mismatch, for example 1000 local bytes against 640 on the server, deletes
                // the remote copy and fails, so no truncated file stays at the path.
                if (recycleBin.getSize() != info.getSize()) {
                    Metadata deletedInfo = getClient().files().deleteV2(path.path).getMetadata();
                    String errorMessage = "Error, the file was not sent completely: " + path.path;
                    throw new Exception(errorMessage);
                }

                // Return the uploaded file
                return new FileMetadataCache(info);
            }

            finally {
                // Runs on success and on failure; the parent listing is dropped because the upload
                // may have added or replaced an entry in it.
                MiscUtils.closeQuietly2(inputStream);
                cache.removeKeys(path.getParentPath());
            }
        }
        catch (Throwable thrown) {
            // Rethrows the original exception type, including checked ones this method does not
            // declare.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The root is synthesized locally because it has no parent listing. Any other path is found by
     * scanning its parent's listing and comparing full paths without regard to case, so
     * '/Docs/A.txt' matches an entry '/docs/a.txt'. A missing entry ends in FileNotFoundException,
     * which createDirectory and renameDocument catch to detect absence.
     */
    public final FileMetadataCache resolveDocument(FilePath path) throws FileNotFoundException, DbxException {
        if (path.path.equals("/")) {
            return new FileMetadataCache(new Metadata("Dropbox", null, "/", null, null));
        }

        // Look the entry up in the listing of the parent directory
        for (FileMetadataCache entry : (ArrayList<FileMetadataCache>) listDirectory(path.getParent2())) {
            if (entry.getPath().equalsIgnoreCase(path.path)) {
                return entry;
            }
        }

        throw new FileNotFoundException("File not found: " + path.path);
    }

    /**
     * Writes a 256x256 JPEG thumbnail of the item into downloadedFile, replacing its earlier
     * contents, using STRICT mode. If nothing was written, the file is deleted so that no empty
     * thumbnail is left behind.
     */
    public final void downloadThumbnail(RecycleBin item, File downloadedFile) throws IOException, DbxException {
        // If the delete fails, for example because the file does not exist yet, FileOutputStream
        // still creates it.
        if (downloadedFile.delete()) {
            downloadedFile.createNewFile();
        }

        FileOutputStream outputStream = new FileOutputStream(downloadedFile);
        try {
            DbxUserFilesRequests files = getClient().files();
            String id = item.getId();
            if (id == null) {
                throw new IllegalArgumentException("Required value for 'path' is null");
            }
            // Accepts a '/' path, an 'id:' value, 'rev:' followed by at least nine hex digits, or
            // 'ns:' followed by digits.
            if (!Pattern.matches("(/(.|[\\r\\n])*|id:.*)|(rev:[0-9a-f]{9,})|(ns:[0-9]+(/.*)?)", id)) {
                throw new IllegalArgumentException("String 'path' does not match pattern");
            }
            ThumbnailFormat format = ThumbnailFormat.JPEG;
            ThumbnailMode mode = ThumbnailMode.STRICT;
            ThumbnailSize size = ThumbnailSize.W256H256;
            GetThumbnailBuilder arg = files.getThumbnailBuilder(id).withFormat(format).withSize(size).withMode(mode);
            DbxDownloader downloader;
            downloader = arg.start();
            downloader.download(outputStream);
        }
        finally {
            // Closed whether or not the download succeeded; on failure the exception skips the
            // empty-file check below.
            outputStream.close();
        }

        // Delete the empty file
        if (downloadedFile.length() == 0L) {
            downloadedFile.delete();
        }
    }

    /**
     * Returns the folder's entries through the cached listFolder path, loads each entry's creation
     * time, and starts the two background tasks when their previous runs are done. The tasks are
     * static, so a task still running from any instance blocks a new start for all instances.
     */
    @SuppressLint("StaticFieldLeak")
    public final ArrayList<FileMetadataCache> listDirectory(
            FilePath path) throws FileNotFoundException, DbxException {
        ArrayList<FileMetadataCache> entries = listFolder(path, true);

        // Task async start
        if (MiscUtils.isTaskDone(listingTask)) {
            // Runs on the shared thread pool, so the listing returns without waiting for the sync.
            listingTask = new MetadataSyncTask(this, path)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Load the creation times
        for (FileMetadataCache entry : entries) {
            // Runs on the calling thread for every entry, whether the listing was cached or
            // freshly fetched.
            entry.loadCreationTime(context);
        }

        // The prefetch task receives the same list object that is returned to the caller.
        if (MiscUtils.isTaskDone(prefetchTask)) {
            // Task async start
            prefetchTask = new FileMetadataTask(this, entries)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return entries;
    }

    /**
     * Lists a folder with all its result pages, either from the API or, when cachedListing is
     * true, from metadataCache. An empty cached list counts as a miss, so an empty folder is
     * fetched again on every call. The listing is cached only when its last page reports no more
     * entries.
     */
    public final ArrayList<FileMetadataCache> listFolder(
            FilePath path, boolean cachedListing)
            throws FileNotFoundException, DbxException {
        // Check whether the directory has been listed before
        TimedCache cache = metadataCache;
        // With cachedListing false a fresh list is used, which forces a fetch.
        ArrayList<FileMetadataCache> entries = cachedListing ? cache.getEntries(path.path) : new ArrayList<>();

        if (entries.isEmpty()) {
            // Data fetching
            DbxUserFilesRequests files = getClient().files();
            // The API names the root with an empty string, so '/' becomes ''.
            String listPath = path.path.equals("/") ? "" : path.path;
            if (listPath == null) {
                throw new IllegalArgumentException("Required value for 'path' is null");
            }
            // The leading group is optional here, so the empty root string passes.
            if (!Pattern.matches("(/(.|[\\r\\n])*)?|id:.*|(ns:[0-9]+(/.*)?)", listPath)) {
                throw new IllegalArgumentException("String 'path' does not match pattern");
            }

            ListFolderResult result;
            try {
                // Mounted folders and non-downloadable files are included so that the listing
                // shows every entry of the folder.
                DbxUserListFolderBuilder arg = files.listFolderBuilder(listPath).withIncludeMountedFolders(true).withIncludeNonDownloadableFiles(true);
                result = arg.start();
            }
            catch (DbxApiException error) {
                throw error;
            }
            catch (Exception e) {
                e.getMessage();
                int logLevel = BillingActivity.STATUS_OK;
                throw e;
            }

            // A null first page is reported as a missing folder.
            if (result == null) {
                String errorMessage = "File not found: " + path.path;
                throw new FileNotFoundException(errorMessage);
            }

            // Add entries
            for (Metadata listItem : result.getEntries()) {
                FileMetadataCache cacheEntry = new FileMetadataCache(listItem);
                entries.add(cacheEntry);
            }

            // Fetch the remaining pages unless the listing was cancelled
            while (result != null && result.getHasMore() && !listingCancelled) {
                files = getClient().files();
                String cursor = result.getCursor();

                // Each cursor continues from where the previous page ended.
                result = files.listFolderContinue(cursor);
                if (result != null) {
                    for (Metadata listItem : result.getEntries()) {
                        FileMetadataCache cacheEntry = new FileMetadataCache(listItem);
                        entries.add(cacheEntry);
                    }
                }
            }

            // The stored value is the same list object that is returned, so later changes a caller
            // makes to it also show in the cache.
            if (result != null && !result.getHasMore()) {
                ((HashMap) cache.store).put(path.path, entries);
            }
        }

        return entries;
    }

    /**
     * Every exception is swallowed, including the case where downloadPath was never set or no
     * longer names a document, so cleanup cannot replace the outcome of uploadFile.
     */
    public final void cleanupTempFile() {
        Context context = this.context;
        try {
            DocumentLister.queryDocument(context, downloadPath.documentId).delete(context);
        }
        catch (Exception ignored) {}
    }

    /**
     * Brings the remote item down into local document storage at destinationId. If a document
     * already exists there with the same SHA-256, it is returned untouched; if its content
     * differs, the existing document is given a unique name and the call repeats. Otherwise the
     * content goes into a temporary document beside the destination, its size is checked, and it
     * is renamed to the destination name unless a document has appeared there in the meantime.
     */
    @SuppressLint("Recycle")
    public final FileEntry uploadFile(RecycleBin item, String destinationId, EndTimeCallback callback) throws Exception {
        Context context = this.context;

        FileEntry resultingDocument = null;
        ParcelFileDescriptor.AutoCloseOutputStream outputStream = null;

        if (item.isUnknownType()) {
            String errorMessage = "The file is a directory " + item.getPath();
            throw new Exception(errorMessage);
        }

        DocumentPath filePath = new DocumentPath(destinationId);

        try {
            // If there is a duplicate
            boolean duplicateFound = false;
            // queryDocument throwing here is taken to mean that the destination is free.
            try {
                RecycleBin duplicatedFile = DocumentLister.queryDocument(context, destinationId);
                // Set straight after a successful query, so any later failure in this block is
                // rethrown instead of being treated as not found.
                duplicateFound = true;

                // If they have the same contents, don't overwrite
                if (Objects.equals(item.getSha256(context), duplicatedFile.getSha256(context))) {
                    return duplicatedFile;
                }

                // If they have different contents, rename to get a different name
                duplicatedFile.makeUniqueName(context);

                // Repeat the call
                resultingDocument = uploadFile(item, destinationId, callback);
            }
            catch (Exception notFound) {
                if (duplicateFound) {
                    throw notFound;
                }
                // If the file does not exist, download it
                if (MiscUtils.lacksSpaceFor(item.getSize(), destinationId)) {
                    String message =
                            "Insufficient storage space from: " +
                            new DocumentPath(destinationId).getDisplayPath();
                    throw new Exception(message);
                }

                // Temporary download target next to the destination
                Object roots = DocumentPath.rootUris;
                String downloadParentId = DocumentPath.getParentDocumentId(destinationId);
                String downloadName = RecycleBin.getDownloadName(item);
                // Kept in the field so that cleanupTempFile in the finally block can remove it.
                downloadPath = new DocumentPath(downloadParentId, downloadName);

                // Missing parent folders are created together with the document.
                FileEntry downloadFile = DocumentStorageFile.createDocumentWithParents(
                        context, downloadPath.documentId, "application/octet-stream");

                ParcelFileDescriptor descriptor = context.getContentResolver().
                        openFileDescriptor(downloadFile.resolveUri(context), "w");
                outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor);

                // Open progress tracker
                long size = item.getSize();
                ProgressTracker trackedElement = new ProgressTracker(size, true);

                // Download the file
                DbxDownloader<FileMetadata> downloader = getClient().files().download(item.getId());
                CallbackBridge progressListener = new CallbackBridge(trackedElement, callback);
                // Wraps the descriptor stream so that every write reports its bytes to the
                // listener.
                ProgressOutputStream progressStream = new ProgressOutputStream(outputStream);
                progressStream.setListener(progressListener);
                downloader.download(progressStream);

                // Checking downloaded file
                RecycleBin downloadedFile = DocumentLister.queryDocument(context, downloadFile.getPath());
                // A short download, for example 800 of 1000 bytes, is deleted and reported; if the
                // delete fails, that failure is reported instead.
                if (downloadedFile.getSize() != item.getSize()) {
                    if (!downloadedFile.delete(context)) {
                        String errorMessage = "Item have not been deleted: " +
                                downloadedFile.getPath();
                        throw new Exception(errorMessage);
                    }

                    String errorMessage = "Error, the file has not been fully downloaded." +
                            FilePath.normalizePath(item.getPath());
                    throw new FileNotFoundException(errorMessage);
                }

                try {
                    // If a document exists at the destination by now, it becomes the result.
                    resultingDocument = DocumentLister.queryDocument(context, filePath.documentId);
                }
                catch (Exception destinationMissing) {
                    // Otherwise the temporary document takes the destination's name and becomes
                    // the result.
                    downloadedFile.renameTo(context, filePath.getName2());
                    resultingDocument = downloadedFile;
                }
            }
        }
        finally {
            // Runs on every exit, including the early return of a matching duplicate.
            MiscUtils.closeQuietly2(outputStream);
            cleanupTempFile(); // Cleanup of the temporary file
        }

        return resultingDocument;
    }

    /**
     * Ensures that each level of path exists, creating missing levels in the order getAncestors
     * gives, and returns the entry for path itself. A missing last level becomes an empty uploaded
     * file when mimeType is not a directory type, and a folder otherwise; other levels are always
     * folders. It fails if no entry results or if the final entry's path differs from the
     * requested path by more than letter case.
     */
    public final FileMetadataCache createDirectory(FilePath path, String mimeType) throws DbxException {
        try {
            TimedCache cache = metadataCache;

            // The root has no level in getAncestors: it resolves to itself.
            FileMetadataCache resultingDocument = path.path.equals("/") ? resolveDocument(path) : null;
            for (FilePath level : (ArrayList<FilePath>) path.getAncestors()) {
                try {
                    // A resolve failure of any kind leads to creating that level.
                    resultingDocument = resolveDocument(level);
                }
                catch (Exception e) {
                    try {
                        // If it's an upload file request
                        if (level.path.equals(path.path) && !DocumentPath.isDirectoryMime(mimeType)) {
                            DbxUserFilesRequests files = getClient().files();
                            // Starting an upload and finishing it without writing any data creates
                            // a zero-byte file.
                            Metadata createdFile = (Metadata) files
                                    .uploadBuilder(level.path).withMode(WriteMode.OVERWRITE).start()
                                    .finish();
                            resultingDocument = new FileMetadataCache(createdFile);
                        }

                        // Create a folder
                        else {
                            FolderMetadata createdDirectory = getClient().files().createFolderV2(level.path).getMetadata();
                            resultingDocument = new FileMetadataCache(createdDirectory);
                        }
                    }
                    finally {
                        // Dropped even when creation fails, so the parent is listed fresh next
                        // time.
                        cache.removeKeys(level.getParentPath());
                    }
                }
            }

            if (resultingDocument == null) {
                String errorMessage = "File not created: " + path.path;
                throw new FileNotFoundException(errorMessage);
            }

            // Compared without regard to case, the same way resolveDocument matches paths.
            if (!resultingDocument.getPath().equalsIgnoreCase(path.path)) {
                String errorMessage = "Error creating file: " + path.path;
                throw new FileNotFoundException(errorMessage);
            }

            return resultingDocument;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies the remote item by id to path after the same duplicate check and parent creation as
     * writeFile, and returns the new entry. The target's parent listing is dropped whether or not
     * the copy succeeds.
     */
    public final FileMetadataCache openFile(RecycleBin item, FilePath path) throws Exception {
        TimedCache cache = metadataCache;
        if (item.isUnknownType()) {
            String message = "The file is a directory " + item.getPath();
            throw new Exception(message);
        }

        FileMetadataCache expectedFile = findChild(item, path);
        if (expectedFile != null) {
            return expectedFile;
        }

        createDirectory(path.getParent2(), "vnd.android.document/directory");

        try {
            return new FileMetadataCache(getClient().files().copyV2(item.getId(), path.path).getMetadata());
        }
        finally {
            cache.removeKeys(path.getParentPath());
        }
    }

    /**
     * Moves the remote item by id to path. When findChild already finds an identical file at the
     * target, the source is deleted through refreshDocument and the existing target is returned,
     * so the result matches that of a move.
     */
    public final FileMetadataCache moveFile(RecycleBin item, FilePath path) throws Exception {
        TimedCache cache = metadataCache;
        if (item.isUnknownType()) {
            String message = "The file is a directory " + item.getPath();
            throw new Exception(message);
        }

        FileMetadataCache expectedFile = findChild(item, path);
        if (expectedFile != null) {
            refreshDocument(item);
            return expectedFile;
        }

        createDirectory(path.getParent2(), "vnd.android.document/directory");

        try {
            return new FileMetadataCache(getClient().files().moveV2(item.getId(), path.path).getMetadata());
        }
        finally {
            // Invalidate both the old and the new parent listing
            String[] keys = new String[2];
            String oldLocation = FilePath.normalizePath(item.getPath());
            // For an old location '/a/b.txt', File.getParent gives '/a', the key of the folder the
            // item left.
            keys[0] = new File(oldLocation).getParent();
            keys[1] = path.getParentPath();
            cache.removeKeys(keys);
        }
    }

    /**
     * Returns the entry in the target folder with the item's name, compared case-insensitively,
     * and equal content hash. A failed listing ends in null, so the caller goes ahead and writes;
     * a failed content check or rename is rethrown.
     */
    public final FileMetadataCache findChild(RecycleBin recycleBin, FilePath path) {
        // An entry with the same name but other content is renamed out of the way
        boolean listed = false;
        try {
            ArrayList<FileMetadataCache> contents = listDirectory(path.getParent2());
            listed = true;

            for (FileMetadataCache metadata : contents) {
                // A synthetic root entry is never a candidate.
                if (metadata.isRoot()) {
                    continue;
                }

                // If it is the file being searched
                Metadata child = metadata.entry;
                // Names are compared without regard to case, so 'Photo.JPG' matches 'photo.jpg'.
                if (child.getName().equalsIgnoreCase(recycleBin.resolveName())) {
                    // A deleted entry has no hash, so it matches only when the local hash is null
                    // too.
                    String thisSha256 = metadata.isRoot() || child instanceof DeletedMetadata
                            ? null : ((FileMetadata) child).getContentHash();
                    String shaOfOther = recycleBin.getSha256(context);

                    if (Objects.equals(thisSha256, shaOfOther)) {
                        return metadata;
                    }
                    else {
                        // Moves the conflicting entry to the first free name found by
                        // renameDocument, so the loop keeps looking and the method then returns
                        // null.
                        renameDocument(new FileEntry(metadata), child.getName());
                    }
                }
            }
        }
        catch (Exception error) {
            if (listed) {
                throw sneakyThrow(error);
            }
        }

        return null;
    }

    /**
     * Deletes the entry by id on the server and returns the deleted entry's metadata. Afterwards
     * the whole cache is cleared when isUnknownType is true; otherwise only the key built from
     * entry.getExtension() is removed.
     */
    public final FileMetadataCache refreshDocument(
            FileEntry entry) throws DbxException {
        TimedCache cache = metadataCache;

        FilePath path = new FilePath(entry.getExtension());

        try {
            Metadata entryMetadata = getClient().files().deleteV2(entry.getId()).getMetadata();
            return new FileMetadataCache(entryMetadata);
        }
        finally {
            if (entry.isUnknownType()) {
                cache.clear2();
            }
            else {
                cache.removeKeys(path.path);
            }
        }
    }

    /**
     * Moves the entry to destinationName, adding a growing duplicate index until resolveDocument
     * no longer finds the name. Any exception from resolveDocument counts as the name being free.
     * The cache is invalidated the same way as in refreshDocument.
     */
    public final FileMetadataCache renameDocument(FileEntry entry, String destinationName)
            throws DbxException {
        TimedCache cache = metadataCache;
        FileMetadataCache resultingDocument;

        FilePath path = new FilePath(entry.getExtension());
        FilePath newPath = new FilePath(path, destinationName);

        // Find a name that is not taken yet
        int suffix = 0;
        // For example, if 'x' exists, the loop tries withDuplicateIndex('x', 1), then index 2 and
        // so on, each time in the same parent folder.
        while (true) {
            try {
                // Check for duplicates
                FileMetadataCache duplicate = resolveDocument(newPath);

                // Increase suffix and try again
                suffix++;
                String newName = DocumentPath.withDuplicateIndex(destinationName, suffix);
                String parentPath = newPath.getParentPath();

                File newFile = new File(parentPath, newName);
                // Rebuilt from the parent and the indexed name; the index always applies to the
                // original destinationName, never to the name tried last.
                newPath.path = FilePath.normalizePath(newFile.getAbsolutePath());
            }
            catch (Exception doesNotExist) {
                break;
            }
        }

        try {
            // Rename the file
            RelocationResult moveResult = getClient().
                    files().moveV2(entry.getId(), newPath.path);

            // A null result still runs the invalidation below and then ends in DbxException.
            if (moveResult != null) {
                 resultingDocument = new FileMetadataCache(moveResult.getMetadata());
                 return resultingDocument;
            }
        }
        finally {
            if (entry.isUnknownType()) {
                cache.clear2();
            } else {
                cache.removeKeys(path.path);
            }
        }

        // Index 1 of the split is the first path segment, for example 'docs' for '/docs/a.txt'.
        String errorMessage = "Error renaming file: " +
                new File(entry.getPath().split("/")[1]).getAbsolutePath();
        throw new DbxException(errorMessage);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
