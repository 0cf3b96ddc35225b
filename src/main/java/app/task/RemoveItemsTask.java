/*
 * Removes an entry's app-side records and then drops the entry from the explorer. Which records
 * are removed depends on the prefix of the entry's path. A path starting with "Editable:" deletes
 * the album store row named after the entry, and "Lists:" deletes the file tree of that name.
 * "Favorites:" deletes the document record of each child. Only a background pass with no exception
 * removes the entry; any exception keeps it and prints the trace.
 */
package app.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import app.db.media.AlbumStore;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.media.PathFilter;
import media.scan.FileListLoader;
import app.provider.MediaDocumentsDb;
import app.recycle.RecycleBin;
import app.tree.FileTreeTable;
import app.tree.TreeTable;

import com.lorrivel.Providers.Util.Provider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RemoveItemsTask extends AsyncTask<Void, Void, Boolean> {
    @SuppressLint({"StaticFieldLeak"})
    public final Context context;
    public final FileOperationCallbacks callback;
    public final RecycleBin item;

    public RemoveItemsTask(Activity activity, FileOperationCallbacks fileOperationCallbacks, RecycleBin recycleBin) {
        this.context = activity;
        this.item = recycleBin;
        this.callback = fileOperationCallbacks;
    }

    @Override // android.os.AsyncTask
    public final Boolean doInBackground(Void[] voidArr) {
        RecycleBin recycleBin = this.item;
        try {
            String path = recycleBin.getPath();
            File storageDir = Provider.externalStorageDir;
            String editablePrefix = FileListLoader.editablePrefix;
            // The three prefix checks are separate ifs; since the prefixes differ, a path such as
            // "Lists:x" runs only the tree deletion.
            if (path.startsWith("Editable:")) {
                new AlbumStore(this.context).deleteByName(recycleBin.resolveName());
            }
            if (recycleBin.getPath().startsWith("Lists:")) {
                FileTreeTable fileTreeTable = new FileTreeTable(this.context);
                new TreeTable(this.context);
                fileTreeTable.deleteTree(recycleBin.resolveName());
            }
            if (recycleBin.getPath().startsWith("Favorites:")) {
                // One document record is deleted per child path; two children means two deletes.
                // If a delete throws partway, the earlier deletes stay done and the task returns
                // false.
                ArrayList children = recycleBin.listChildren(this.context, true, new PathFilter());
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    String childPath = ((RecycleBin) it.next()).getPath();
                    new MediaDocumentsDb(this.context).deleteDocument(childPath);
                }
            }
        } catch (Exception e) {
            // Errors are logged and the entry is kept.
            e.printStackTrace();
            return Boolean.FALSE;
        }
        // The entry leaves the explorer only when cleanup succeeded.
        return Boolean.TRUE;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Boolean bool) {
        Boolean bool2 = bool;
        super.onPostExecute(bool2);
        if (bool2.booleanValue()) {
            FileOperationCallbacks fileOperationCallbacks = this.callback;
            // Wrapped in a one-element list because removeItems takes a list.
            List<RecycleBin> singletonList = Collections.singletonList(this.item);
            FileExplorer fileExplorer = (FileExplorer) fileOperationCallbacks;
            fileExplorer.getClass();
            fileExplorer.removeItems(singletonList);
        }
    }
}
