/*
 * Loads the shortcut list for the add-shortcut panel in the background and hands it to the panel's
 * ShortcutListView. onPreExecute shows the pb_shortcuts progress bar. doInBackground builds the
 * entries in a local list and publishes it to the shortcuts field, and onPostExecute populates the
 * view and hides the bar. Nothing is loaded while the stored _first_app_boot flag is true, which
 * leaves the list empty.
 */
package app.dialog3;

import android.os.AsyncTask;
import android.view.View;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.database.DbHelperImpl;
import app.filecache.DocumentLister;
import app.hash.HashManager;
import app.storages.StorageRegistry;
import app.media2.ViewUtils;
import app.shortcut.model.ShortcutEntry;
import app.providers.FileEntry;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.shortcut.ShortcutListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShortcutLoadTask extends AsyncTask {
    /**
     * Starts empty and is replaced in a single assignment at the end of doInBackground; AsyncTask
     * makes that write visible to onPostExecute on the main thread.
     */
    public ArrayList shortcuts = new ArrayList();
    public final AddShortcutView.ShortcutListener listener;
    public final AddShortcutView owner;

    public ShortcutLoadTask(AddShortcutView owner, RequestConfigurer listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        owner.getClass();
        ArrayList<ShortcutEntry> shortcuts = new ArrayList<>();
        MainActivity activity = owner.activity2;
        DbHelperImpl dbHelper = new DbHelperImpl(activity);

        // The flag defaults to true, so the list stays empty until the flag has been stored as
        // false.
        if (!dbHelper.getBoolean("_first_app_boot", true)) {
            HashManager hashManager = new HashManager(0, activity, "Albums:");
            ArrayList list = (ArrayList) hashManager.listAlbums();

            RecycleBin albumsBin = RecycleBin.createDirectory("Albums:");

            int size = list.size();
            // Whenever the list is built, the Albums pseudo-folder comes first, with the number of
            // albums as its count.
            shortcuts.add(new ShortcutEntry(albumsBin, size));

            StorageRegistry loader = new StorageRegistry(activity, 0, "Shortcuts:");
            List<RecycleBin> items = loader.getFiles();

            for (RecycleBin recycleBin : items) {

                // Shortcuts whose target no longer exists are dropped without a message.
                if (!recycleBin.exists2(activity))
                    continue;

                try {
                    // Root paths are added with a count of 0 and are not listed.
                    if (recycleBin.isRootPath()) {
                        shortcuts.add(new ShortcutEntry(recycleBin, 0));
                        continue;
                    }
                    FileEntry entry = new ProviderFileEntry(activity, recycleBin);
                    entry.writable = true;
                    // The count is the size of the list that listFiles returns after .nomedia and
                    // .thumbnails are added to the filter's suffix rules.
                    Collections.addAll(entry.filter.suffixRules, ".nomedia", ".thumbnails");
                    DocumentLister documentLister = new DocumentLister();
                    documentLister.init(activity, entry);
                    ArrayList arrayList = documentLister.listFiles(new BlobReader());
                    shortcuts.add(new ShortcutEntry(recycleBin, arrayList.size()));
                } catch (Exception e) {
                    // Shortcuts that cannot be listed are skipped
                }
            }
        }
        this.shortcuts = shortcuts;
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        Void aVoid = (Void) result;
        super.onPostExecute(aVoid);
        ArrayList arrayList = shortcuts;

        // The constructor only accepts a RequestConfigurer, and its target is the ShortcutListView
        // that addShortcut created.
        ShortcutListView shortcutView = (ShortcutListView) ((RequestConfigurer) listener).target;
        shortcutView.populate(arrayList);
        View progBar = owner.findView(R.id.pb_shortcuts);

        ViewUtils.setVisible(false, progBar);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        View progBar = owner.findView(R.id.pb_shortcuts);
        
        ViewUtils.setVisible(true, progBar);
    }

}
