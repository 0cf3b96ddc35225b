/*
 * Background follow-up to a directory listing: after a one-second pause it records metadata for
 * newly seen files, then lists the request again without the temporary cache. It appends the
 * request's own document to the file list, builds DocRecords for primary-storage Android entries
 * with no cached record, and writes them to FileMetadataDatabase before running a non-recursive
 * DocumentLister. Once per process it also walks the children of the Editable: entries. Any
 * exception stops the work silently.
 */
package app.filecache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import app.dialog3.BlobReader;

import com.lorrivel.Databases.Util.KeyValueDatabase;

import com.lorrivel.Databases.Util.FileMetadataDatabase;
import app.media.DocRecord;
import app.media.PathFilter;
import media.scan.FileListLoader;
import app.media.info.MediaInfoProvider;
import app.providers.FileEntry;
import app.recycle.RecycleBin;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public final class DatabaseSyncTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Static, so the Editable: walk runs once per process; it is set only after the walk finishes,
     * so an earlier failure leaves it false and the next task retries.
     */
    public static boolean scannedEditable;
    public final Context context;
    public final FileEntry request;

    public final List<RecycleBin> files;

    @Override
    public void onPostExecute(final Void result)
    {
        super.onPostExecute(result);
    }

    @Override
    public Void doInBackground(Void[] params) {
        try {
            Thread.sleep(1000L);
            // syncFiles rethrows everything unchecked, so a missing request document lands in the
            // catch below and also skips the Editable: walk.
            syncFiles();

            if (!scannedEditable) {
                List<RecycleBin> entries = new FileListLoader(context, "Editable:").listEntries();
                for (RecycleBin file : entries) {
                    file.listChildren(context, true, new PathFilter());
                }

                scannedEditable = true;
            }
        } catch (Exception e) {
            // failures are ignored
        }

        return null;
    }

    public void syncFiles() throws FileNotFoundException {
        try {
            if (request.isRoot()) {
                return;
            }

            Context context = this.context;
            // The request's own document is appended to the caller's list; queryDocument throws
            // FileNotFoundException if the provider cannot return it.
            files.add(DocumentLister.queryDocument(context, request.path));
            ArrayList localPathFiles = new ArrayList();
            for (RecycleBin next : files) {
                // Below API 30 the loop exits on its first element, so no metadata rows are built
                // or written.
                if (Build.VERSION.SDK_INT < 30) {
                    break;
                }

                if (next.isPrimaryStorage() && next.isAndroid()) {
                    localPathFiles.add(next);
                }
            }

            MediaInfoProvider.loadCache(context);
            ArrayList arrayList = new ArrayList();
            Iterator<RecycleBin> recordIterator = localPathFiles.iterator();
            while (true) {
                long missing = 1;
                if (!recordIterator.hasNext()) {
                    break;
                }

                RecycleBin file = recordIterator.next();
                DocRecord docMetaFile = MediaInfoProvider.getCachedInfo(context, file, true);
                // Files whose cached record already has a fileId are skipped; the rest get a
                // record filled from the file and its date taken, are stored in
                // MediaInfoProvider.cache, and are queued for the database.
                if (docMetaFile.fileId != null) {
                    missing = 0;
                }
                if (missing == 0) {
                    continue;
                }

                MediaInfoProvider.cache.put(file.getId(), docMetaFile);
                docMetaFile.copyFrom(file);
                docMetaFile.creationDate = MediaInfoProvider.getDateTaken(context, file);
                arrayList.add(docMetaFile);
            }
            KeyValueDatabase metadataDb = new FileMetadataDatabase(context);
            SQLiteDatabase openDatabase = metadataDb.openDatabase();

            Iterator saveIterator = arrayList.iterator();
            while (true) {
                boolean notUpdated = false;
                if (!saveIterator.hasNext()) {
                    break;
                }
                DocRecord docMetaFile2 = (DocRecord) saveIterator.next();
                ContentValues contentValues = docMetaFile2.toContentValues();
                String[] strArr = {docMetaFile2.fileId};
                // _id is removed so neither the update nor the insert writes a local id; rows are
                // matched by _file_id instead.
                contentValues.remove("_id");
                if (openDatabase.update(metadataDb.tableName, contentValues, "_file_id = ?", strArr) <= 0) {
                    notUpdated = true;
                }

                // An update touching zero rows means no row exists for that file id yet, so the
                // record is inserted.
                if (notUpdated) {
                    openDatabase.insert(metadataDb.tableName, (String) null, contentValues);
                }
            }
            openDatabase.close();

            Iterator<RecycleBin> fileIterator = files.iterator();
            while (fileIterator.hasNext()) {
                RecycleBin file2 = fileIterator.next();
                // Supported paths and folders are skipped; every other file has its properties
                // read and its URI resolved, with resolution failures ignored per file.
                if (file2.isSupportedPath() || file2.isFolder()) {
                    continue;
                }

                // return values are not used
                file2.getPath();
                file2.resolveName();
                file2.getLastModified();
                file2.getMimeType();
                file2.getSize();
                file2.getEffectiveTime(context);

                try {
                    file2.resolveUri(context);
                } catch (FileNotFoundException e) {
                }
            }

            // The int constructor sets recursive to false, so this listing bypasses cacheTemp and
            // queries the provider again, passing results to a BlobReader.
            DocumentLister lister = new DocumentLister(0);
            lister.init(context, request);
            lister.listFiles(new BlobReader());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public DatabaseSyncTask(Context context, FileEntry request, final ArrayList<RecycleBin> files) {
        this.context = context;
        this.request = request;
        this.files = files;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
