/*
 * Maps slash-separated paths onto Google Drive and performs rename, trash, folder creation, copy,
 * move, upload and download there. A path is resolved by starting at the folder id "root" and
 * matching each path segment by name, case-insensitively, in the listing of the folder found
 * before it. Folder listings come from listFolderFiles, which filters them and stores them in the
 * static cache under the folder's id. Every method that changes Drive drops the affected folder
 * ids from that cache in a finally block, so later lookups list those folders again. Upload and
 * copy first call findExisting, which reuses an identical file or renames a conflicting one before
 * anything is written.
 */
package drive;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.util.Preconditions;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import app.dialog3.ScreenCallbacks;
import app.explorer.DbOpenErrorMapper;
import app.files.FilePath;
import app.files.TimedCache;
import app.filecache.DocumentLister;
import app.media.FileEntry;
import app.media2.MiscUtils;
import app.recycle.DocumentPath;
import app.recycle.DocumentStorageFile;
import app.recycle.RecycleBin;
import app.transfer.ProgressTracker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DriveStorageProvider extends DriveHelper {
    /**
     * Static, so all instances share one store. It maps a Drive folder id to that folder's
     * filtered child list, and listFolderFiles fills it. A removeKeys call with a folder id makes
     * the next lookup in that folder query the service again.
     */
    public static final TimedCache cache = new TimedCache();
    /**
     * Static, so at most one task from listChildren is in flight per process; a new one is only
     * started once MiscUtils.isTaskDone reports the previous one finished.
     */
    public static AsyncTask<Void, Void, Void> prefetchTask;
    public final Context context2;
    /**
     * Set by downloadFile to the temporary document it downloads into. deleteTempFile reads it
     * afterwards.
     */
    public DocumentPath tempLocation;
    public boolean busy = false;

    public DriveStorageProvider(Context context) {
        super(context);
        context2 = context;
    }

    /**
     * Renames entry to the first free variant of name in its parent folder. Candidates are probed
     * with getEntry: a normal return means the name is taken, so i grows and
     * DocumentPath.withDuplicateIndex builds the next candidate. Any exception from getEntry, not
     * only a missing entry, ends the probing and proceeds to the rename. The parent path comes
     * from entry.getExtension().
     */
    public final DriveAccount createUniqueFile(FileEntry entry, String name) throws IOException {
        TimedCache timedCache = cache;
        FilePath parentFolder = new FilePath(entry.getExtension());
        FilePath candidatePath = new FilePath(parentFolder, name);
        int i = 0;
        try {
            // Probe numbered names until one is not taken yet
            while (true) {
                getEntry(candidatePath);
                i++;
                String duplicateName = DocumentPath.withDuplicateIndex(name, i);
                String parentPath = candidatePath.getParentPath();
                // The new candidate is rebuilt inside the same parent folder as the previous one,
                // so only the last segment changes.
                candidatePath.path = FilePath.normalizePath(new File(parentPath, duplicateName).getAbsolutePath());
            }
        } catch (Exception e) {
            try {
                com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
                file.setName(new File(candidatePath.path).getName());
                Drive driveService = getDriveService();
                Drive.Files files = driveService.files();
                String id = entry.getId();
                // The update body carries only a name, so the Drive item identified by entry's id
                // keeps its content and parents. The returned entry uses the name the service
                // reports back.
                com.google.api.services.drive.model.File renamed = files.update(id, file).execute();
                return new DriveAccount(new FilePath(parentFolder, renamed.getName()), renamed);
            } finally {
                // For entries of unknown type the whole cache is cleared; otherwise only the
                // parent folder's listing is dropped. That needs one more getEntry lookup of the
                // parent, which can itself throw.
                if (entry.isUnknownType()) {
                    timedCache.clear2();
                } else {
                    DriveAccount parentEntry = getEntry(parentFolder);
                    timedCache.removeKeys(parentEntry.credential.getId());
                }
            }
        }
    }

    /**
     * Marks the item as trashed rather than deleting it. listFolderFiles drops trashed entries, so
     * the item disappears from listings once the parent folder's cache entry is removed in the
     * finally block.
     */
    public final DriveAccount trashFile(FileEntry entry) throws IOException {
        TimedCache timedCache = cache;
        FilePath parentPath = new FilePath(entry.getExtension());
        try {
            com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
            file.setTrashed(Boolean.TRUE);
            Drive driveService = getDriveService();
            Drive.Files files = driveService.files();
            String id = entry.getId();
            com.google.api.services.drive.model.File updated = files.update(id, file).execute();
            return new DriveAccount(new FilePath(parentPath, updated.getName()), updated);
        } finally {
            if (entry.isUnknownType()) {
                timedCache.clear2();
            } else {
                timedCache.removeKeys(getEntry(parentPath).credential.getId());
            }
        }
    }

    /**
     * Deletes the document at tempLocation. Every failure is swallowed, including a null
     * tempLocation or a temp document that was already renamed away.
     */
    public final void deleteTempFile() {
        Context context = context2;
        try {
            DocumentLister.queryDocument(context, tempLocation.documentId).delete(context);
        } catch (Exception ignore) {
        }
    }

    @SuppressLint("Recycle")
    public final FileEntry downloadFile(RecycleBin recycleBin, String destinationId, ScreenCallbacks screenCallbacks) throws Exception {
        Context context = context2;
        if (recycleBin.isUnknownType()) {
            throw new Exception("The file is a directory " + recycleBin.getParentPath());
        }
        DocumentPath documentPath = new DocumentPath(destinationId);
        ParcelFileDescriptor.AutoCloseOutputStream autoCloseOutputStream = null;
        RecycleBin documentFile;
        try {
            try {
                documentFile = DocumentLister.queryDocument(context, destinationId);
                if (Objects.equals(recycleBin.getMd5(context), documentFile.getMd5(context))) {
                    return documentFile;
                }
                // The local copy differs: drop it and download again
                if (!documentFile.delete(context)) {
                    throw new Exception("Item have not been deleted: " + documentFile.getParentPath());
                }
                // The recursion ends because the document was just deleted, so the next
                // queryDocument lands in the FileNotFoundException branch below.
                return downloadFile(recycleBin, destinationId, screenCallbacks);
            } catch (FileNotFoundException e) {
                // Free space is checked against the remote size before any temp document is
                // created.
                if (MiscUtils.lacksSpaceFor(recycleBin.getSize(), destinationId)) {
                    throw new Exception("Insufficient storage space from: " + new DocumentPath(destinationId).getDisplayPath());
                }
                String parentDocumentId = DocumentPath.getParentDocumentId(destinationId);
                String downloadName = RecycleBin.getDownloadName(recycleBin);
                this.tempLocation = new DocumentPath(parentDocumentId, downloadName);
                // createDocumentWithParents also creates missing parent folders of the temp
                // location.
                FileEntry tempDocument = DocumentStorageFile.createDocumentWithParents(context, this.tempLocation.documentId, "application/octet-stream");
                ContentResolver contentResolver = context.getContentResolver();
                ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(tempDocument.resolveUri(context), "w");
                autoCloseOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(openFileDescriptor);
                long size = recycleBin.getSize();
                ProgressTracker progressTracker = new ProgressTracker(size, true);
                Drive driveService = getDriveService();
                Drive.Files files = driveService.files();
                String id = recycleBin.getId();
                Drive.Files.Get get = files.get(id);
                MediaHttpDownloader downloader = get.getMediaHttpDownloader();
                // Progress goes through the shared ProgressTracker to screenCallbacks. The chunk
                // size below makes the downloader fetch in pieces of 1,000,000 bytes.
                downloader.setProgressListener(new DownloadProgressListener(progressTracker, screenCallbacks));
                Preconditions.checkArgument(true);
                downloader.setChunkSize(1000000);
                get.executeMediaAndDownloadTo(autoCloseOutputStream);
                documentFile = DocumentLister.queryDocument(context, tempDocument.getPath());
                // A size that differs from the remote one means the transfer stopped early. The
                // temp document is deleted, and the exception is thrown from inside the catch
                // handler, so that handler does not catch it again and it leaves through the outer
                // finally.
                if (documentFile.getSize() != recycleBin.getSize()) {
                    if (!documentFile.delete(context)) {
                        throw new Exception("Item have not been deleted: " + documentFile.getParentPath());
                    }
                    throw new FileNotFoundException("Error, the file has not been fully downloaded." + FilePath.normalizePath(recycleBin.getPath()));
                }
                // If a document with the destination id appeared in the meantime, it is returned
                // and the temp copy is removed by the finally block. Otherwise the temp document
                // is renamed to the destination's name.
                try {
                    documentFile = DocumentLister.queryDocument(context, documentPath.documentId);
                } catch (Exception e2) {
                    documentFile.renameTo(context, documentPath.getName2());
                }
            }
        } finally {
            // Runs on every exit path. The output stream is closed before the temp document is
            // deleted.
            MiscUtils.closeQuietly2(autoCloseOutputStream);
            deleteTempFile();
        }
        return documentFile;
    }

    @SuppressLint("StaticFieldLeak")
    public final ArrayList<DriveAccount> listChildren(FilePath filePath) throws IOException {
        String folderId = "root";
        // Walk down the folder chain from the root by name
        ancestors:
        for (FilePath ancestor : (ArrayList<FilePath>) filePath.getAncestors()) {
            ancestor.path.equals(filePath.path);
            String name = new File(ancestor.path).getName();
            for (com.google.api.services.drive.model.File child : listFolderFiles(folderId, true)) {
                // Only folders can continue the walk; a regular file with a matching name is
                // skipped. If no folder matches, a FileNotFoundException is thrown.
                if (child.getName().equalsIgnoreCase(name) && child.getMimeType().equals("application/vnd.google-apps.folder")) {
                    folderId = child.getId();
                    continue ancestors;
                }
            }
            throw new FileNotFoundException(DbOpenErrorMapper.concat("File not found ", name));
        }
        ArrayList<DriveAccount> children = new ArrayList<>();
        for (com.google.api.services.drive.model.File child : listFolderFiles(folderId, true)) {
            children.add(new DriveAccount(new FilePath(filePath, child.getName()), child));
        }
        // A background task for the resolved folder id is started only when the previous one has
        // finished.
        if (MiscUtils.isTaskDone(prefetchTask)) {
            prefetchTask = new DeleteFileTask(this, folderId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        return children;
    }

    /**
     * Returns the entry at filePath, creating every missing segment on the way. Intermediate
     * segments become Drive folders, and only the last one gets mimeType. Only
     * FileNotFoundException from getEntry leads to creation; other IO failures propagate.
     */
    public final DriveAccount ensureFolder(FilePath filePath, String mimeType) throws IOException {
        TimedCache timedCache = cache;
        // The Android document-provider directory type is translated to the Drive folder type
        // before any comparison.
        if (mimeType.equals("vnd.android.document/directory")) {
            mimeType = "application/vnd.google-apps.folder";
        }
        String parentId = "root";
        DriveAccount entry = null;
        for (FilePath ancestor : (ArrayList<FilePath>) filePath.getAncestors()) {
            String segmentMimeType = ancestor.path.equals(filePath.path) ? mimeType : "application/vnd.google-apps.folder";
            try {
                entry = getEntry(ancestor);
            } catch (FileNotFoundException e) {
                try {
                    com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
                    // Each created item is placed in the folder resolved or created in the
                    // previous step. parentId starts as "root".
                    file.setParents(Collections.singletonList(parentId));
                    file.setMimeType(segmentMimeType);
                    file.setName(new File(ancestor.path).getName());
                    Drive driveService = getDriveService();
                    Drive.Files files = driveService.files();
                    Drive.Files.Create create = files.create(file);
                    create.setFields("id, name, size, mimeType, modifiedTime, imageMediaMetadata, trashed, shared, md5Checksum");
                    com.google.api.services.drive.model.File created = create.execute();
                    if (created == null) {
                        throw new FileNotFoundException("Directory was not created: " + ancestor.path);
                    }
                    // The service must report back exactly the requested type; otherwise the item
                    // counts as not created.
                    if (!Objects.equals(created.getMimeType(), segmentMimeType)) {
                        throw new FileNotFoundException("Invalid mimeType created for: " + ancestor.path);
                    }
                    entry = new DriveAccount(ancestor, created);
                } finally {
                    // The parent's cached listing is dropped even when creation fails, so the next
                    // lookup sees the new child.
                    timedCache.removeKeys(parentId);
                }
            }
            parentId = entry.credential.getId();
        }
        // entry stays null only when getAncestors returns nothing, so nothing was resolved or
        // created.
        if (entry == null) {
            throw new FileNotFoundException("File not created: " + filePath.path);
        }
        // The final entry's path must equal filePath, ignoring case.
        if (!entry.accountName.equalsIgnoreCase(filePath.path)) {
            throw new FileNotFoundException("Error creating file: " + filePath.path);
        }
        return entry;
    }

    /**
     * Returns the filtered children of folderId. With useCache true, a cached list is returned as
     * is; an empty cached result counts as a miss, so empty folders are queried on every call.
     * With useCache false, the service is always queried, and the result still replaces the cache
     * entry.
     */
    public final ArrayList<com.google.api.services.drive.model.File> listFolderFiles(String folderId, boolean useCache) throws IOException {
        ArrayList children;
        TimedCache timedCache = cache;
        if (useCache) {
            children = timedCache.getEntries(folderId);
        } else {
            children = new ArrayList<>();
        }
        if (children.isEmpty()) {
            String pageToken = null;
            do {
                // Pages of up to 1000 entries are requested until the response carries no
                // next-page token. The fields string limits each entry to the attributes
                // DriveAccount and the filters read.
                String quotedFolderId = "'" + folderId + "'";
                String query = quotedFolderId + " in parents";
                Drive driveService = getDriveService();
                Drive.Files files = driveService.files();
                Drive.Files.List list = files.list();
                list.setPageSize(1000);
                list.setSpaces("drive");
                list.setQ(query);
                list.setFields("nextPageToken, files(id, name, size, mimeType, modifiedTime, imageMediaMetadata, thumbnailLink, trashed, shared, md5Checksum)");
                list.setPageToken(pageToken);
                FileList fileList = list.execute();
                if (fileList.getFiles() != null) {
                    children.addAll(fileList.getFiles());
                }
                pageToken = fileList.getNextPageToken();
            } while (pageToken != null);
            // Keep only the first visible entry per name; drop trashed and filtered shared entries
            HashMap byName = new HashMap<>();
            // This iterates over a copy because entries are removed from children during the
            // loop. For duplicate names the first entry returned by the service wins. Later ones
            // never appear in listings or lookups.
            for (com.google.api.services.drive.model.File file : new ArrayList<com.google.api.services.drive.model.File>(children)) {
                // A null trashed or shared flag counts as false.
                boolean trashed = file.getTrashed() != null && file.getTrashed().booleanValue();
                if (!trashed) {
                    // Shared items are hidden only when a sharing user is known and is not the
                    // current account.
                    boolean hidden = file.getShared() != null && file.getShared() && file.getSharingUser() != null && !file.getSharingUser().getMe();
                    // Names are compared case-sensitively here, so "A.txt" and "a.txt" both
                    // survive. Path lookups match case-insensitively and return whichever comes
                    // first in the list.
                    if (!hidden && !byName.containsKey(file.getName())) {
                        byName.put(file.getName(), file);
                        continue;
                    }
                }
                children.remove(file);
            }
            ((HashMap) timedCache.store).put(folderId, children);
        }
        return children;
    }

    /**
     * Moves recycleBin's Drive file into filePath's parent, creating that folder if needed. The
     * source folder is looked up from the parent of recycleBin's path. The update body is empty;
     * only the parent links change, with the destination added and the source removed in one call.
     * Both folders' listings are dropped from the cache.
     */
    public final DriveAccount moveFile(RecycleBin recycleBin, FilePath filePath) throws Exception {
        TimedCache timedCache = cache;
        if (recycleBin.isUnknownType()) {
            throw new Exception("The file is a directory " + recycleBin.getParentPath());
        }
        com.google.api.services.drive.model.File destinationFolder = ensureFolder(filePath.getParent2(), "application/vnd.google-apps.folder").credential;
        String fullPath = FilePath.normalizePath(recycleBin.getPath());
        com.google.api.services.drive.model.File sourceFolder = getEntry(new FilePath(new File(fullPath).getParent())).credential;
        try {
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
            Drive driveService = getDriveService();
            Drive.Files files = driveService.files();
            String id = recycleBin.getId();
            Drive.Files.Update update = files.update(id, metadata);
            update.setAddParents(destinationFolder.getId());
            update.setRemoveParents(sourceFolder.getId());
            com.google.api.services.drive.model.File moved = update.execute();
            return new DriveAccount(filePath, moved);
        } finally {
            timedCache.removeKeys(sourceFolder.getId(), destinationFolder.getId());
        }
    }

    /**
     * Copies recycleBin's Drive file into filePath's parent under recycleBin.resolveName(). If
     * findExisting returns an identical file, it is returned and no copy is made.
     */
    public final DriveAccount copyFile(RecycleBin recycleBin, FilePath filePath) throws Exception {
        TimedCache timedCache = cache;
        if (recycleBin.isUnknownType()) {
            throw new Exception("The file is a directory " + recycleBin.getParentPath());
        }
        DriveAccount existing = findExisting(recycleBin, filePath);
        if (existing != null) {
            return existing;
        }
        com.google.api.services.drive.model.File destinationFolder = ensureFolder(filePath.getParent2(), "application/vnd.google-apps.folder").credential;
        try {
            com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
            file.setParents(Collections.singletonList(destinationFolder.getId()));
            file.setMimeType(recycleBin.getMimeType());
            file.setName(recycleBin.resolveName());
            Drive driveService = getDriveService();
            Drive.Files files = driveService.files();
            String id = recycleBin.getId();
            com.google.api.services.drive.model.File copy = files.copy(id, file).execute();
            if (copy == null) {
                throw new Exception("Error, the file was not copy: " + FilePath.normalizePath(recycleBin.getPath()));
            }
            return new DriveAccount(filePath, copy);
        } finally {
            timedCache.removeKeys(destinationFolder.getId());
        }
    }

    /**
     * Looks in filePath's parent folder for a non-folder child whose name matches
     * recycleBin.resolveName(), ignoring case. A matching child with the same MD5 is returned for
     * reuse. A matching child with different content is renamed with createUniqueFile, so the new
     * file can take the name. Iteration is unaffected by that rename's cache invalidation, because
     * listChildren returns a fresh list.
     */
    public final DriveAccount findExisting(RecycleBin recycleBin, FilePath filePath) throws IOException {
        boolean renaming = false;
        try {
            Iterator<DriveAccount> childIterator = listChildren(filePath.getParent2()).iterator();
            while (childIterator.hasNext()) {
                DriveAccount child = childIterator.next();
                boolean isFolder = child.credential.getMimeType().equals("application/vnd.google-apps.folder");
                com.google.api.services.drive.model.File file = child.credential;
                if (!isFolder && file.getName().equalsIgnoreCase(recycleBin.resolveName())) {
                    // Folders are already excluded above, so this always reads the file's MD5
                    // checksum.
                    String md5Checksum = file.getMimeType().equals("application/vnd.google-apps.folder") ? null : file.getMd5Checksum();
                    if (Objects.equals(md5Checksum, recycleBin.getMd5(context2))) {
                        return child;
                    }
                    // Same name but different content: move the existing one out of the way
                    renaming = true;
                    createUniqueFile(new FileEntry(child), file.getName());
                    renaming = false;
                }
            }
            return null;
        } catch (Exception exception) {
            // A failed rename is rethrown, so nothing is written over the other file.
            if (renaming && exception instanceof IOException) {
                throw (IOException) exception;
            }
            // Any other failure, including a missing parent folder, counts as "nothing reusable",
            // so the caller goes on to create the file.
            return null;
        }
    }

    /**
     * The path "/" yields a built-in root entry with id "root" and no service call. Any other path
     * is found by listing its parent folder and comparing full paths, ignoring case, so each
     * lookup walks the whole chain from root through the cache.
     */
    public final DriveAccount getEntry(FilePath filePath) throws IOException {
        if (filePath.path.equals("/")) {
            com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
            file.setName("Google Drive");
            file.setId("root");
            file.setMimeType("application/vnd.google-apps.folder");
            return new DriveAccount(file);
        }
        for (DriveAccount child : listChildren(filePath.getParent2())) {
            if (child.accountName.equalsIgnoreCase(filePath.path)) {
                return child;
            }
        }
        throw new FileNotFoundException("File not found: " + filePath.path);
    }

    @SuppressLint("Recycle")
    public final DriveAccount uploadFile(RecycleBin recycleBin, FilePath filePath, DateSelectionHandler dateSelectionHandler) throws Exception {
        Context context = context2;
        TimedCache timedCache = cache;
        if (recycleBin.isUnknownType()) {
            throw new Exception("The file is a directory " + recycleBin.getParentPath());
        }
        DriveAccount existing = findExisting(recycleBin, filePath);
        if (existing != null) {
            return existing;
        }
        com.google.api.services.drive.model.File destinationFolder = ensureFolder(filePath.getParent2(), "application/vnd.google-apps.folder").credential;
        ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream = null;
        try {
            List parents = Collections.singletonList(destinationFolder.getId());
            com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
            file.setParents(parents);
            file.setMimeType(recycleBin.getMimeType());
            file.setName(recycleBin.resolveName());
            ContentResolver contentResolver = context.getContentResolver();
            ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(recycleBin.resolveUri(context), "r");
            autoCloseInputStream = new ParcelFileDescriptor.AutoCloseInputStream(openFileDescriptor);
            String mimeType = recycleBin.getMimeType();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(autoCloseInputStream);
            InputStreamContent content = new InputStreamContent(mimeType, bufferedInputStream);
            long size = recycleBin.getSize();
            ProgressTracker progressTracker = new ProgressTracker(size, true);
            Drive driveService = getDriveService();
            Drive.Files files = driveService.files();
            Drive.Files.Create create = files.create(file, content);
            create.setFields("id, name, size, mimeType, modifiedTime, imageMediaMetadata, trashed, shared, md5Checksum");
            MediaHttpUploader uploader = create.getMediaHttpUploader();
            uploader.setProgressListener(new UploadProgressListener(progressTracker, dateSelectionHandler));
            Preconditions.checkArgument(true, "chunkSize must be a positive multiple of 262144.");
            // The resumable uploader needs a chunk size that is a multiple of 262144 bytes (256
            // KiB); one such unit is used.
            uploader.setChunkSize(262144);
            com.google.api.services.drive.model.File uploaded = create.execute();
            // A remote size that differs from the local size means the upload is incomplete. The
            // partial remote file is deleted before the failure is reported.
            if (recycleBin.getSize() != uploaded.getSize().longValue()) {
                // Incomplete upload: remove the partial remote file
                Drive driveService2 = getDriveService();
                Drive.Files files2 = driveService2.files();
                String id = uploaded.getId();
                files2.delete(id).execute();
                throw new Exception("Error, the file was not sent completely: " + filePath.path);
            }
            return new DriveAccount(filePath, uploaded);
        } finally {
            // The input stream is closed, and the destination listing is dropped, on every exit,
            // including a failed upload.
            MiscUtils.closeQuietly2(autoCloseInputStream);
            timedCache.removeKeys(destinationFolder.getId());
        }
    }

    /**
     * Bridges the Drive downloader's progress callbacks to a ProgressTracker. Each callback
     * forwards the cumulative count of downloaded bytes together with the screen listener given at
     * construction.
     */
    public static final class DownloadProgressListener implements MediaHttpDownloaderProgressListener {
        public final ProgressTracker.ProgressListener listener;
        public final ProgressTracker progress;

        public DownloadProgressListener(ProgressTracker progress, ScreenCallbacks listener) {
            this.progress = progress;
            this.listener = listener;
        }

        @Override
        public final void progressChanged(MediaHttpDownloader downloader) {
            progress.reportProgress(downloader.getNumBytesDownloaded(), listener);
        }
    }

    /**
     * Bridges the Drive uploader's progress callbacks to a ProgressTracker. Each callback forwards
     * the cumulative count of uploaded bytes together with the listener given at construction.
     */
    public static final class UploadProgressListener implements MediaHttpUploaderProgressListener {
        public final ProgressTracker.ProgressListener listener;
        public final ProgressTracker progress;

        public UploadProgressListener(ProgressTracker progress, DateSelectionHandler listener) {
            this.progress = progress;
            this.listener = listener;
        }

        @Override
        public final void progressChanged(MediaHttpUploader uploader) {
            progress.reportProgress(uploader.getNumBytesUploaded(), listener);
        }
    }
}
