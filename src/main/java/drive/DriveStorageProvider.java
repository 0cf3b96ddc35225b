package drive;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.ads.yh0;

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

import lb.w_2;

public final class DriveStorageProvider extends DriveHelper {
    /**
     * This cache is shared by all instances and keyed per folder. Every method that changes a
     * folder must invalidate that folder's key.
     */
    public static final TimedCache cache = new TimedCache();
    public static AsyncTask<Void, Void, Void> prefetchTask;
    public final Context context2;
    public DocumentPath tempLocation;
    public boolean busy = false;

    public DriveStorageProvider(Context context) {
        super(context);
        context2 = context;
    }

    public final DriveEntry createUniqueFile(FileEntry entry, String str) throws IOException {
        TimedCache timedCache = cache;
        FilePath filePath3 = new FilePath(entry.getExtension());
        FilePath filePath4 = new FilePath(filePath3, str);
        int i = 0;
        try {
            // Probe numbered names until one is not taken yet
            while (true) {
                getEntry(filePath4);
                i++;
                String duplicateName = DocumentPath.withDuplicateIndex(str, i);
                String parentPath = filePath4.getParentPath();
                filePath4.path = FilePath.normalize(new File(parentPath, duplicateName).getAbsolutePath());
            }
        } catch (Exception e) {
            try {
                tb.a_2 file = new tb.a_2();
                file.t(new File(filePath4.path).getName());
                sb.a_2 driveService = getDriveService();
                sb.a_2.b_2 files = driveService.new b_2();
                String id = entry.getId();
                tb.a_2 drive = files.new f_2(id, file).e();
                return new DriveEntry(new FilePath(filePath3, drive.l()), drive);
            } finally {
                // The parent listing now holds a stale name. An entry of unknown type has no
                // resolvable parent, so the whole cache is dropped. Otherwise only the parent's
                // cached listing is invalidated.
                if (entry.isUnknownType()) {
                    timedCache.clear2();
                } else {
                    DriveEntry entry2 = getEntry(filePath3);
                    timedCache.removeKeys(entry2.file.g());
                }
            }
        }
    }

    public final DriveEntry trashFile(FileEntry entry) throws IOException {
        TimedCache timedCache = cache;
        FilePath parentPath = new FilePath(entry.getExtension());
        try {
            tb.a_2 file = new tb.a_2();
            file.v(Boolean.TRUE);
            sb.a_2 driveService = getDriveService();
            sb.a_2.b_2 files = driveService.new b_2();
            String id = entry.getId();
            tb.a_2 updated = files.new f_2(id, file).e();
            return new DriveEntry(new FilePath(parentPath, updated.l()), updated);
        } finally {
            if (entry.isUnknownType()) {
                timedCache.clear2();
            } else {
                timedCache.removeKeys(getEntry(parentPath).file.g());
            }
        }
    }

    public final void deleteTempFile() {
        Context context = context2;
        try {
            DocumentLister.queryDocument(context, tempLocation.documentId).delete(context);
        } catch (Exception ignore) {
        }
    }

    @SuppressLint("Recycle")
    public final FileEntry downloadFile(RecycleBin recycleBin, String str, ScreenCallbacks screenCallbacks) throws Exception {
        Context context = context2;
        if (recycleBin.isDirectory()) {
            throw new Exception("The file is a directory " + recycleBin.getDisplayPath());
        }
        DocumentPath documentPath = new DocumentPath(str);
        ParcelFileDescriptor.AutoCloseOutputStream autoCloseOutputStream = null;
        RecycleBin documentFile;
        try {
            try {
                documentFile = DocumentLister.queryDocument(context, str);
                if (Objects.equals(recycleBin.getMd5(context), documentFile.getMd5(context))) {
                    return documentFile;
                }
                // The local copy differs: drop it and download again
                documentFile.discard(context);
                // After discard, the recursive call queries the target again; once the local copy
                // is gone it takes the not-found branch and downloads fresh.
                return downloadFile(recycleBin, str, screenCallbacks);
            } catch (FileNotFoundException e) {
                if (MiscUtils.hasSpaceFor(recycleBin.getSize(), str)) {
                    throw new Exception("Insufficient storage space from: " + new DocumentPath(str).getDisplayPath());
                }
                String parentDocumentId = DocumentPath.getParentDocumentId(str);
                String downloadName = RecycleBin.getDownloadName(recycleBin);
                this.tempLocation = new DocumentPath(parentDocumentId, downloadName);
                // The download goes into a separate document beside the target. The target only
                // appears once the transfer is complete and its size has been verified.
                FileEntry createDocumentWithParents = DocumentStorageFile.createDocumentWithParents(context, this.tempLocation.documentId, "application/octet-stream");
                ContentResolver contentResolver = context.getContentResolver();
                ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(createDocumentWithParents.resolveUri(context), "w");
                autoCloseOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(openFileDescriptor);
                long size = recycleBin.getSize();
                ProgressTracker progressTracker = new ProgressTracker(size, true);
                sb.a_2 driveService = getDriveService();
                sb.a_2.b_2 files = driveService.new b_2();
                String id = recycleBin.getId();
                sb.a_2.b_2.d_2 get = files.new d_2(id);
                ib.a_2 downloader = get.x;
                downloader.b = new DownloadProgressListener(progressTracker, screenCallbacks);
                yh0.g(true);
                downloader.c = 1000000;
                get.o(autoCloseOutputStream);
                documentFile = DocumentLister.queryDocument(context, createDocumentWithParents.getPath());
                // A size mismatch means a partial transfer. The partial document is deleted first,
                // and a failed delete is reported instead of the size error.
                if (documentFile.getSize() != recycleBin.getSize()) {
                    if (!documentFile.delete(context)) {
                        throw new Exception("Item have not been deleted: " + documentFile.getDisplayPath());
                    }
                    throw new FileNotFoundException("Error, the file has not been fully downloaded." + FilePath.normalize(recycleBin.getFullPath()));
                }
                // If the target document already exists, it is returned as is. Otherwise the
                // downloaded temp document is renamed to the target name.
                try {
                    documentFile = DocumentLister.queryDocument(context, documentPath.documentId);
                } catch (Exception e2) {
                    documentFile.rename(context, documentPath.getName2());
                }
            }
        } finally {
            MiscUtils.closeQuietly2(autoCloseOutputStream);
            // This runs on every exit path. It deletes whatever tempLocation points to, which may
            // be left over from an earlier call on this instance.
            deleteTempFile();
        }
        return documentFile;
    }

    @SuppressLint("StaticFieldLeak")
    public final ArrayList<DriveEntry> listChildren(FilePath filePath) throws IOException {
        String str = "root";
        // Walk down the folder chain from the root by name
        ancestors:
        for (FilePath next : (ArrayList<FilePath>) filePath.getAncestors()) {
            next.path.equals(filePath.path);
            String name = new File(next.path).getName();
            for (tb.a_2 nextEntry : listFolderFiles(str, true)) {
                if (nextEntry.l().equalsIgnoreCase(name) && nextEntry.j().equals("application/vnd.google-apps.folder")) {
                    str = nextEntry.g();
                    continue ancestors;
                }
            }
            throw new FileNotFoundException(DbOpenErrorMapper.concat("File not found ", name));
        }
        ArrayList<DriveEntry> arrayList = new ArrayList<>();
        for (tb.a_2 o : listFolderFiles(str, true)) {
            arrayList.add(new DriveEntry(new FilePath(filePath, o.l()), o));
        }
        // prefetchTask is static, so at most one prefetch runs across all instances. A new one
        // starts only once the previous one is idle.
        if (MiscUtils.isTaskIdle(prefetchTask)) {
            prefetchTask = new FolderPrefetchTask(this, str).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        return arrayList;
    }

    public final DriveEntry ensureFolder(FilePath filePath, String str) throws IOException {
        TimedCache timedCache = cache;
        // The Android document-provider directory type is mapped to the Drive folder type.
        if (str.equals("vnd.android.document/directory")) {
            str = "application/vnd.google-apps.folder";
        }
        String str2 = "root";
        DriveEntry entry = null;
        for (FilePath next : (ArrayList<FilePath>) filePath.getAncestors()) {
            // Only the last path segment gets the requested MIME type. Every ancestor is created
            // as a folder.
            String str3 = next.path.equals(filePath.path) ? str : "application/vnd.google-apps.folder";
            try {
                entry = getEntry(next);
            } catch (FileNotFoundException e) {
                try {
                    tb.a_2 file = new tb.a_2();
                    // Each created item is placed in the folder resolved or created in the
                    // previous step. str2 starts as "root".
                    file.u(Collections.singletonList(str2));
                    file.s(str3);
                    file.t(new File(next.path).getName());
                    sb.a_2 driveService = getDriveService();
                    sb.a_2.b_2 files = driveService.new b_2();
                    sb.a_2.b_2.b_3 create = files.new b_3(file);
                    create.m("id, name, size, mimeType, modifiedTime, imageMediaMetadata, trashed, shared, md5Checksum");
                    tb.a_2 drive = create.e();
                    if (drive == null) {
                        throw new FileNotFoundException("Directory was not created: " + next.path);
                    }
                    // The service must echo back the requested MIME type, otherwise the created
                    // item cannot serve as the expected folder or file.
                    if (!Objects.equals(drive.j(), str3)) {
                        throw new FileNotFoundException("Invalid mimeType created for: " + next.path);
                    }
                    entry = new DriveEntry(next, drive);
                } finally {
                    // The parent's listing is invalidated so that getEntry on the next segment
                    // sees the child just created.
                    timedCache.removeKeys(str2);
                }
            }
            str2 = entry.file.g();
        }
        // This is only reached when getAncestors returned nothing.
        if (entry == null) {
            throw new FileNotFoundException("File not created: " + filePath.path);
        }
        if (!entry.name.equalsIgnoreCase(filePath.path)) {
            throw new FileNotFoundException("Error creating file: " + filePath.path);
        }
        return entry;
    }

    public final ArrayList<tb.a_2> listFolderFiles(String str, boolean useCache) throws IOException {
        ArrayList arrayList;
        TimedCache timedCache = cache;
        if (useCache) {
            arrayList = timedCache.getEntries(str);
        } else {
            arrayList = new ArrayList<>();
        }
        // A cached empty listing looks the same as a missing one, so empty folders are fetched
        // again on every call. With useCache false, the fresh result still replaces the cached
        // one.
        if (arrayList.isEmpty()) {
            String str2 = null;
            do {
                // Pages of up to 1000 entries are requested until the response carries no
                // next-page token. The fields string limits each entry to the attributes
                // DriveEntry and the filters read.
                String str3 = "'" + str + "'";
                String query = str3 + " in parents";
                sb.a_2 driveService = getDriveService();
                sb.a_2.b_2 files = driveService.new b_2();
                sb.a_2.b_2.e_2 list = files.new e_2();
                list.n(1000);
                list.q();
                list.p(query);
                list.m("nextPageToken, files(id, name, size, mimeType, modifiedTime, imageMediaMetadata, thumbnailLink, trashed, shared, md5Checksum)");
                list.o(str2);
                tb.b_2 fileList = list.e();
                if (fileList.g() != null) {
                    arrayList.addAll(fileList.g());
                }
                str2 = fileList.h();
            } while (str2 != null);
            // Keep only the first visible entry per name; drop trashed and filtered shared entries
            HashMap hashMap = new HashMap<>();
            // This iterates over a copy because entries are removed from arrayList during the
            // loop. For duplicate names the first entry returned by the service wins. Later ones
            // never appear in listings or lookups.
            for (tb.a_2 file : new ArrayList<tb.a_2>(arrayList)) {
                boolean trashed = file.q() != null && file.q().booleanValue();
                if (!trashed) {
                    boolean hidden = file.m() != null && file.m() && file.n() != null && !file.n().g();
                    if (!hidden && !hashMap.containsKey(file.l())) {
                        hashMap.put(file.l(), file);
                        continue;
                    }
                }
                arrayList.remove(file);
            }
            ((HashMap) timedCache.store).put(str, arrayList);
        }
        return arrayList;
    }

    public final DriveEntry moveFile(RecycleBin recycleBin, FilePath filePath) throws Exception {
        TimedCache timedCache = cache;
        if (recycleBin.isDirectory()) {
            throw new Exception("The file is a directory " + recycleBin.getDisplayPath());
        }
        tb.a_2 file = ensureFolder(filePath.getParent2(), "application/vnd.google-apps.folder").file;
        String fullPath = FilePath.normalize(recycleBin.getFullPath());
        tb.a_2 file2 = getEntry(new FilePath(new File(fullPath).getParent())).file;
        try {
            tb.a_2 file3 = new tb.a_2();
            sb.a_2 driveService = getDriveService();
            sb.a_2.b_2 files = driveService.new b_2();
            String id = recycleBin.getId();
            sb.a_2.b_2.f_2 update = files.new f_2(id, file3);
            // The file is re-parented: the destination folder is added and the source folder is
            // removed. The metadata object is empty, so the remote name stays unchanged.
            update.n(file.g());
            update.o(file2.g());
            tb.a_2 moved = update.e();
            return new DriveEntry(filePath, moved);
        } finally {
            // Both the source and destination listings change, so both cached entries are dropped.
            timedCache.removeKeys(file2.g(), file.g());
        }
    }

    public final DriveEntry copyFile(RecycleBin recycleBin, FilePath filePath) throws Exception {
        TimedCache timedCache = cache;
        if (recycleBin.isDirectory()) {
            throw new Exception("The file is a directory " + recycleBin.getDisplayPath());
        }
        DriveEntry findExisting = findExisting(recycleBin, filePath);
        if (findExisting != null) {
            return findExisting;
        }
        tb.a_2 currentUploading = ensureFolder(filePath.getParent2(), "application/vnd.google-apps.folder").file;
        try {
            tb.a_2 file = new tb.a_2();
            // The server-side copy is placed in the destination folder and keeps the source's name
            // and MIME type.
            file.u(Collections.singletonList(currentUploading.g()));
            file.s(recycleBin.getMimeType());
            file.t(recycleBin.getName());
            sb.a_2 driveService = getDriveService();
            sb.a_2.b_2 files = driveService.new b_2();
            String id = recycleBin.getId();
            tb.a_2 Execute = files.new a_3(id, file).e();
            if (Execute == null) {
                throw new Exception("Error, the file was not copy: " + FilePath.normalize(recycleBin.getFullPath()));
            }
            return new DriveEntry(filePath, Execute);
        } finally {
            timedCache.removeKeys(currentUploading.g());
        }
    }

    public final DriveEntry findExisting(RecycleBin recycleBin, FilePath filePath) {
        try {
            Iterator<DriveEntry> it2 = listChildren(filePath.getParent2()).iterator();
            while (it2.hasNext()) {
                DriveEntry next2 = it2.next();
                boolean equals = next2.file.j().equals("application/vnd.google-apps.folder");
                tb.a_2 file = next2.file;
                if (!equals && file.l().equalsIgnoreCase(recycleBin.getName())) {
                    String md5Checksum = file.j().equals("application/vnd.google-apps.folder") ? null : file.i();
                    if (Objects.equals(md5Checksum, recycleBin.getMd5(context2))) {
                        return next2;
                    }
                    // Same name but different content: move the existing one out of the way
                    createUniqueFile(new FileEntry(next2), file.l());
                }
            }
            return null;
        } catch (Exception exception) {
            // Any failure, including a missing parent folder, counts as "nothing reusable", so the
            // caller goes on to create the file.
            return null;
        }
    }

    public final DriveEntry getEntry(FilePath filePath) throws IOException {
        // The root is synthesized locally without a network call, so "/" always resolves.
        if (filePath.path.equals("/")) {
            tb.a_2 file = new tb.a_2();
            file.t("Google Drive");
            file.r();
            file.s("application/vnd.google-apps.folder");
            return new DriveEntry(file);
        }
        // This is a linear, case-insensitive scan of the parent's listing, which may be served
        // from the cache.
        for (DriveEntry next : listChildren(filePath.getParent2())) {
            if (next.name.equalsIgnoreCase(filePath.path)) {
                return next;
            }
        }
        throw new FileNotFoundException("File not found: " + filePath.path);
    }

    @SuppressLint("Recycle")
    public final DriveEntry uploadFile(RecycleBin recycleBin, FilePath filePath, DateSelectionHandler dateSelectionHandler) throws Exception {
        Context context = context2;
        TimedCache timedCache = cache;
        if (recycleBin.isDirectory()) {
            throw new Exception("The file is a directory " + recycleBin.getDisplayPath());
        }
        DriveEntry findExisting = findExisting(recycleBin, filePath);
        if (findExisting != null) {
            return findExisting;
        }
        tb.a_2 currentUploading2 = ensureFolder(filePath.getParent2(), "application/vnd.google-apps.folder").file;
        ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream = null;
        try {
            List singletonList = Collections.singletonList(currentUploading2.g());
            tb.a_2 file = new tb.a_2();
            file.u(singletonList);
            file.s(recycleBin.getMimeType());
            file.t(recycleBin.getName());
            ContentResolver contentResolver = context.getContentResolver();
            ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(recycleBin.resolveUri(context), "r");
            autoCloseInputStream = new ParcelFileDescriptor.AutoCloseInputStream(openFileDescriptor);
            String mimeType = recycleBin.getMimeType();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(autoCloseInputStream);
            w_2 content = new w_2(bufferedInputStream, mimeType);
            long size = recycleBin.getSize();
            ProgressTracker progressTracker = new ProgressTracker(size, true);
            sb.a_2 driveService = getDriveService();
            sb.a_2.b_2 files = driveService.new b_2();
            sb.a_2.b_2.b_3 create = files.new b_3(file, content);
            create.m("id, name, size, mimeType, modifiedTime, imageMediaMetadata, trashed, shared, md5Checksum");
            ib.c_2 uploader = create.w;
            uploader.k = new UploadProgressListener(progressTracker, dateSelectionHandler);
            // The resumable upload requires a chunk size that is a positive multiple of 262144
            // bytes (256 KiB). 262144 itself is the smallest allowed value.
            yh0.f("chunkSize must be a positive multiple of 262144.", true);
            uploader.n = 262144;
            tb.a_2 execute = create.e();
            // The size reported back must equal the local size. Otherwise the created remote file
            // is deleted before throwing, so no truncated copy stays in the folder.
            if (recycleBin.getSize() != execute.o().longValue()) {
                // Incomplete upload: remove the partial remote file
                sb.a_2 driveService2 = getDriveService();
                sb.a_2.b_2 files2 = driveService2.new b_2();
                String id = execute.g();
                files2.new c_2(id).e();
                throw new Exception("Error, the file was not sent completely: " + filePath.path);
            }
            return new DriveEntry(filePath, execute);
        } finally {
            MiscUtils.closeQuietly2(autoCloseInputStream);
            // The destination folder's cached listing is invalidated even on failure, because a
            // file may have been created before the error.
            timedCache.removeKeys(currentUploading2.g());
        }
    }

    /**
     * This holds the tracker and the screen callbacks used to report download progress.
     */
    public static final class DownloadProgressListener implements ib.b_2 {
        public final ProgressTracker.ProgressListener listener;
        public final ProgressTracker progress;

        public DownloadProgressListener(ProgressTracker progress, ScreenCallbacks listener) {
            this.progress = progress;
            this.listener = listener;
        }
    }

    /**
     * This holds the tracker and the handler used to report upload progress.
     */
    public static final class UploadProgressListener implements ib.d_2 {
        public final ProgressTracker.ProgressListener listener;
        public final ProgressTracker progress;

        public UploadProgressListener(ProgressTracker progress, DateSelectionHandler listener) {
            this.progress = progress;
            this.listener = listener;
        }
    }
}
