/*
 * Models a storage document entry with helpers for a recycle-bin folder and a download cache.
 * toRecycleBin and fromRecycleBin map a document id into and out of the bin's relative path on the
 * same root, using RECYCLE_BIN as the reference. openOrDownload first looks for a same-size copy
 * on local storages or in the cache folder. Otherwise it copies the entry into that cache through
 * a TransferController, asking for confirmation above 15 MiB. SizeFormatter and totalSize turn
 * sizes into sums and display text.
 */
package app.recycle;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import app.storage.DocumentPaths;
import app.media2.DisplayUtils;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.fileops.FileOperationCallbacks;
import app.fileops2.TransferController;
import app.explorer.FileExplorer;
import app.providers.ProviderFileEntry;
import app.filecache.DocumentLister;
import app.storages.StorageRegistry;
import app.ui.dialog.MessageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

final public class RecycleBin extends DocumentStorageFile {

    public final static RecycleBin RECYCLE_BIN = new RecycleBin(Provider.externalStorageDir, ".RecycleBin");
    public interface ListCallback {
        void onItems(List<RecycleBin> items);
    }
    public interface ItemCallback {
        void onItem(RecycleBin item);
    }

    public RecycleBin(Cursor cursor)  {
        super(cursor);
    }

    /**
     * Only the root of the given path is kept; the result is the bin folder on that root, built as
     * a directory entry by createDirectory.
     */
    public static RecycleBin toRecycleBin(String path){
        DocumentPath documentPath = new DocumentPath(path);
        String rootPath = documentPath.getRootId();
        String relativePath = new DocumentPath(RECYCLE_BIN.getPath()).getRelativePath();
        return createDirectory(new DocumentPath(rootPath, relativePath).documentId);
    }

    public RecycleBin(File file) {
        super(file);
    }

    public static String fromRecycleBin(String path){
        String rootPath = new DocumentPath(path).getRootId();
        String relativePath = new DocumentPath(path).getRelativePath();
        // String.replace removes every occurrence of the bin's relative path, keeping the rest
        // under the same root.
        relativePath = relativePath.replace(new DocumentPath(RECYCLE_BIN.getPath()).getRelativePath(), "");
        return new DocumentPath(rootPath, relativePath).documentId;
    }

    public RecycleBin(File parent, String name) {
        super(new File(parent, name));
    }

    public RecycleBin(long lastModified, long size, String path, String mimeType) {
        super(lastModified, size, path, mimeType);
    }

    public static RecycleBin createDirectory(String dirPath) {
        long lastModified;
        lastModified = Calendar.getInstance().getTimeInMillis();
        return new RecycleBin(lastModified, 0, dirPath, DocumentsContract.Document.MIME_TYPE_DIR);
    }

    public static File getCacheDirectory() {
        // A CloudCache folder inside Downloads on primary external storage, used as the download
        // target and as the last place findLocalCopy searches.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), Environment.DIRECTORY_DOWNLOADS);
        file = new File(file, "CloudCache");
        return file;
    }

    public static String getDownloadName(RecycleBin entry){
        // The size and DisplayUtils.currentTimeMillis() are joined with no separator before the
        // extension.
        return "" + entry.getSize() + DisplayUtils.currentTimeMillis() + ".download";
    }

    public static long totalSize(List<RecycleBin> localList) {
        long size = 0;
        for (RecycleBin recycleBin : localList)
            size += recycleBin.getSize();
        return size;
    }

    public static final class SizeFormatter {

        /**
         * Units step by 1024: 1536 divides to 1.5 and goes to formatDecimal with two places plus "
         * Kb". Below 1024 the value is used as is, and only sizes above 1 take " Bytes", so 0
         * gives " Byte".
         */
        public static String format(double size) {

            // Tb
            if (size >= 1024 * 1024 * 1024 * 1024.0) {
                return (MiscUtils.formatDecimal(size / (1024 * 1024 * 1024 * 1024.0), 2) + " Tb");
            }
            // Gb
            else if (size >= 1024 * 1024 * 1024.0) {
                return (MiscUtils.formatDecimal(size / (1024 * 1024 * 1024.0), 2) + " Gb");
            }
            // Mb
            else if (size >= 1024 * 1024.0) {
                return (MiscUtils.formatDecimal(size / (1024 * 1024.0), 2) + " Mb");
            }
            // Kb
            else if (size >= 1024.0) {
                return (MiscUtils.formatDecimal(size / (1024.0), 2) + " Kb");
            }
            // b
            else {
                return (MiscUtils.formatDecimal(size, 0) + (size > 1 ? " Bytes" : " Byte"));
            }
        }
    }

    final public boolean isHidden2() throws FileNotFoundException {
        // Any path segment starting with a dot marks the entry hidden, e.g. /a/.b/c.txt.
        if (getFile().getAbsolutePath().contains("/."))
            return true;
        File file = getFile();
        // Walks every ancestor up to the file system root; a .nomedia file in any of them also
        // marks the entry hidden.
        while (true) {
            file = file.getParentFile();
            if (file == null)
                break;
            if (new RecycleBin(file, ".nomedia").getFile().exists())
                return true;
        }
        return false;
    }

    final public void downloadToCache(Context context, FileOperationCallbacks callbacks, final ItemCallback itemCallback, boolean move) {
        String destinationPath = DocumentPaths.documentIdOf(getCacheDirectory());
        String name = new DocumentPath(getPath()).getName2();
        List<RecycleBin> recycleBinList = Collections.singletonList(this);

        // callbacks must be a FileExplorer, since its activity is passed on; the cast throws
        // otherwise.
        TransferController transferController = new TransferController(((FileExplorer) callbacks).activity, recycleBinList, new DocumentCallback(itemCallback, context, destinationPath, name), move);
        try {
            // A .nomedia document is created in the cache folder with any missing parents before
            // the copy; any failure is ignored and the copy still starts.
            DocumentStorageFile.createDocumentWithParents(context, new DocumentPath(destinationPath, ".nomedia").documentId, "plain/text");
        } catch (Exception ignored) {
        }
        transferController.copyTo(new ProviderFileEntry(destinationPath));
    }

    final public RecycleBin findLocalCopy(Context context) throws FileNotFoundException {
        // When isSupportedPath() is false, the entry itself is returned as its own copy.
        if (!isSupportedPath())
            return this;
        // ":ALBUMS" becomes ":" so album entries resolve to the same relative path on local roots.
        String rootPath, relativePath = getPath().replace(":ALBUMS", ":");
        relativePath = new DocumentPath(relativePath).getRelativePath();
        // Each local storage root is tried with the same relative path; the first document of
        // equal size wins, and roots where it is missing are skipped.
        for (RecycleBin recycleBin : new StorageRegistry(context, 0, "LocalStorages:").getFiles())
            try {
                rootPath = new DocumentPath(recycleBin.getPath()).getRootId();
                recycleBin = DocumentLister.queryDocument(context, new DocumentPath(rootPath, relativePath).documentId);
                if (recycleBin.getSize() == getSize())
                    return recycleBin;
            } catch (FileNotFoundException ignored) {
            }
        // Falls back to a cache file with the same name, again matched only by equal size.
        try {
            String path = DocumentPaths.documentIdOf(getCacheDirectory());
            String name = new DocumentPath(getPath()).getName2();
            RecycleBin recycleBin = DocumentLister.queryDocument(context, new DocumentPath(path, name).documentId);
            if (recycleBin.getSize() == getSize())
                return recycleBin;
        } catch (FileNotFoundException ignored) {
        }
        throw new FileNotFoundException("File not found: " + getPath());
    }

    public final String getExtension2() {
        String name = new DocumentPath(getPath()).getName2();
        int index = name.lastIndexOf('.');
        // Returns the text after the last dot: "a.tar.gz" gives "gz", ".hidden" gives "hidden",
        // and a name with no dot gives an empty string.
        return index >= 0 ? name.substring(index + 1) : "";
    }

    public final void openOrDownload(Context context, FileOperationCallbacks callbacks, final ItemCallback itemCallback, final boolean move) {
        try {
            RecycleBin cacheFile = this.findLocalCopy(context);
            itemCallback.onItem(cacheFile);
        } catch (FileNotFoundException e) {
            if (isSupportedPath()) {
                // The threshold is 15 × 1024 × 1024 = 15,728,640 bytes. Larger files ask for
                // confirmation through an OK listener carrying the same arguments; smaller ones
                // download at once.
                if (getSize() > 15 * 1024L * 1024L) {
                    String message = StoragePaths.getLocalizedString(R.string.large_file_download_info) + "\n\n" + StoragePaths.getLocalizedString(R.string.size) + ": " + SizeFormatter.format(getSize());
                    MessageDialog dialog = new MessageDialog(context, message);
                    dialog.setOkButton("", new ItemClickListener(this, context, move, callbacks, itemCallback));
                    dialog.showDialog();
                } else
                    downloadToCache(context, callbacks, itemCallback, move);
            }
        }
    }

    final public String getStorageType() throws FileNotFoundException {
        // Before Android Q this always returns "external". Later, files under the primary external
        // directory give "external_primary", and others give the lower-cased text before the
        // path's first colon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return "external";
        else if (getFile().getAbsolutePath().startsWith(Provider.externalStorageDir.getAbsolutePath()))
            return "external_primary";
        else
            return getPath().split(":")[0].toLowerCase();
    }
}
