/*
 * Background task that passes only the first given file, with its length at run time, to the
 * root's indexer. An empty array throws.
 */
package app.storage;

import android.os.AsyncTask;

import app.files2.MediaStoreHelper;

import java.io.File;

public final class ScanTask extends AsyncTask<File, Void, Void> {
    public final FileRoot root;

    public ScanTask(FileRoot root) {
        this.root = root;
    }

    @Override
    public final Void doInBackground(File... files) {
        MediaStoreHelper indexer = root.indexer;
        File file = files[0];
        indexer.insertEntry(file, file.length());
        return null;
    }
}
