package app.storage;

import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Starts a {@link ScanTask} for the given {@link File} once its descriptor
 * has been closed.
 */
public final class ScanOnCloseListener implements ParcelFileDescriptor.OnCloseListener {
    public final FileRoot root;
    public final File file;

    public ScanOnCloseListener(FileRoot root, File file) {
        this.root = root;
        this.file = file;
    }

    @Override
    public final void onClose(IOException e) {
        // The close error is ignored. The serial executor runs these scans one at a time, in the
        // order they were queued.
        new ScanTask(root).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new File[]{file});
    }
}
