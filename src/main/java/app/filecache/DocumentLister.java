/*
 * Lists documents from a content provider under a path, merging them into one id-keyed map and
 * descending into child entries of writable requests. Entries are reused from two hourly
 * DailyFileCache instances, filtered by PathFilter and the hidden-files setting, and each
 * directory's raw list goes to a ListCallback. init must run before listFiles, which also starts a
 * DatabaseSyncTask when the previous one is done.
 */
package app.filecache;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import app.files2.CloudFileAccess;
import app.grid.ColumnSettingsImpl;
import app.media.FileEntry;
import app.media.PathFilter;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("StaticFieldLeak")
public final class DocumentLister
{
    /**
     * cacheTemp holds whole directory listings by path; cacheMain is looked up per entry, using
     * the entry's extension as the path key.
     */
    public static final DailyFileCache cacheMain = new DailyFileCache();
    public static final DailyFileCache cacheTemp = new DailyFileCache();
    /**
     * Shared by all listers; a new sync starts only when MiscUtils.isTaskDone reports this one
     * done.
     */
    public static DatabaseSyncTask runningTask;
    public app.providers.FileEntry request;
    /**
     * Only decides whether cacheTemp is read; child folders are still descended into either way.
     */
    public final boolean recursive;
    public boolean showHidden = true;
    public Context context;
    public PathFilter filter;
    public boolean cancelled;

    public static void clearTempCache()
    {
        // Clears the maps directly; the hour kept inside cacheTemp is not reset.
        cacheTemp.cache.clear();
    }

    public static boolean exists(Context context, String path)
    {
        try {
            // Any failure, a missing document included, reports false.
            queryDocument(context, path);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("Range")
    public static RecycleBin queryDocument(Context context, String path) throws FileNotFoundException
    {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            String[] selectionArgs = {path};
            cursor = contentResolver.query(
                    new DocumentPath(path).getDocumentUri(context),
                    FileEntry.PROJECTION,
                    "document_id = ?",
                    selectionArgs,
                    null
            );
            // The first row counts only if its document_id is non-null; otherwise the cursor is
            // closed and a FileNotFoundException names the localized path.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("document_id"))) {
                return new RecycleBin(cursor);
            }
        } catch (Exception e) {
            // Query errors are rethrown as FileNotFoundException carrying the original message.
            throw new FileNotFoundException(e.getMessage());
        } finally {
            MiscUtils.closeQuietly2(cursor);
        }
        throw new FileNotFoundException("File not found: " + StoragePaths.localizePath(path));
    }

    public void init(final Context context, final app.providers.FileEntry request)
    {
        try
        {
            this.context = context;
            this.request = request;
            this.filter = request.filter;
            // Hidden files are shown by default; only for paths containing :Android is the
            // _show_hidden_files setting read, defaulting to false.
            if (request.path.contains(":Android"))
            {
                this.showHidden = new ColumnSettingsImpl(context).self2.getBoolean("_show_hidden_files", false);
            }
        } catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public interface ListCallback
    {
        void onListed(ArrayList<RecycleBin> files);
    }

    public final void listRecursive(String path, HashMap<String, RecycleBin> map, ListCallback callback) throws FileNotFoundException
    {
        Cursor cursor = null;
        // A cancelled listing or a path the filter excludes stops this branch before any query.
        if (cancelled || filter.matches(path)) {
            MiscUtils.closeQuietly2(cursor);
            return;
        }
        try {
            ArrayList<RecycleBin> arrayList;
            if (recursive) {
                arrayList = new ArrayList<>(cacheTemp.getCached(path).values());
            } else {
                arrayList = new ArrayList<>();
            }
            // An empty cached list, including a cached empty folder, triggers a fresh provider
            // query.
            if (arrayList.isEmpty()){
                Uri uri = new DocumentPath(path).getChildDocumentsUri(context);
                cursor = context.getContentResolver().query(uri, FileEntry.PROJECTION, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    RecycleBin recycleBin = new RecycleBin(cursor);
                    RecycleBin document = cacheMain.getCached(recycleBin.getExtension()).get(recycleBin.getId());
                    if (document != null && !document.getId().equals(recycleBin.getId())) {
                        document = null;
                    }
                    if (document == null) {
                        arrayList.add(recycleBin);
                    } else {
                        arrayList.add(document);
                    }
                }
                // Listings are saved to cacheTemp only when freshly queried and only if the top
                // request path is on primary: storage.
                if (request.path.startsWith("primary:")) {
                    cacheTemp.store(context, path, arrayList);
                }
            }
            for (RecycleBin file : arrayList) {
                if (cancelled) {
                    break;
                }
                // Colons become slashes before matching, so primary:DCIM/a.jpg is tested as
                // primary/DCIM/a.jpg.
                if (!filter.matches(
                        file.getPath().replace(":", "/")
                ) && (showHidden || !file.isHidden())) {
                    // With the filter disabled every visible entry is kept; with it enabled only
                    // isNonMedia entries are.
                    if (!filter.enabled || file.isNonMedia()) {
                        map.put(file.getId(), file);
                    }
                    if (request.isWritable()) {
                        if (file.isUnknownType()) {
                            listRecursive(file.getPath(), map, callback);
                        }
                    }
                }
            }

            new PathFilter(4, new String[]{".android_secure", ".profig.os"});
            // The callback gets this directory's full list, including entries filtered out or
            // skipped after cancellation.
            callback.onListed(arrayList);
        } finally {
            MiscUtils.closeQuietly2(cursor);
        }
    }

    public final ArrayList listFiles(ListCallback callback) throws FileNotFoundException
    {
        cancelled = false;
        HashMap<String, RecycleBin> hashMap = new HashMap<>();
        listRecursive(request.path, hashMap, callback);
        // A cancelled listing returns empty, and a sync task started below receives an empty list
        // too.
        if (cancelled) {
            hashMap.clear();
        }
        // Cloud paths never start a sync.
        if (MiscUtils.isTaskDone(runningTask) && !CloudFileAccess.isCloudPath(request.path)) {
            runningTask = new DatabaseSyncTask(context, request, new ArrayList<>(hashMap.values()));
            runningTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        return new ArrayList<>(hashMap.values());
    }

    public DocumentLister() {
        recursive = true;
    }

    /**
     * The argument is ignored; this constructor only turns off cacheTemp reads.
     */
    public DocumentLister(int mode) {
        recursive = false;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
