package app.loaders;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.BlobReader;
import app.filecache.DocumentLister;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.storages.StorageRegistry;

/**
 * Lists what lies in the recycle bins. With ROOT every local storage is looked at, each through
 * its own bin folder; any other id lists the bin of that storage only.
 */
public final class RecycleBinLoader {
    public static final String ROOT = "LocalStorages:";

    public final Context context;
    public final String root;

    public RecycleBinLoader(Context context, String root) {
        this.context = context;
        this.root = root;
    }

    /** Every entry below the bins, folders and files alike; a bin that cannot be listed adds none. */
    public final List<RecycleBin> load() {
        ArrayList<String> storages = new ArrayList<>();
        if (root.equals(ROOT)) {
            for (RecycleBin storage : new StorageRegistry(context, 0, ROOT).getFiles()) {
                storages.add(storage.getPath());
            }
        } else {
            storages.add(root);
        }
        ArrayList<RecycleBin> entries = new ArrayList<>();
        for (String storage : storages) {
            try {
                ProviderFileEntry bin = new ProviderFileEntry(context, RecycleBin.toRecycleBin(storage));
                // Writable makes the listing go down into every folder of the bin.
                bin.writable = true;
                DocumentLister lister = new DocumentLister();
                lister.init(context, bin);
                entries.addAll(lister.listFiles(new BlobReader()));
            } catch (Exception e) {
                // A storage without a bin has nothing in it.
            }
        }
        return entries;
    }
}
