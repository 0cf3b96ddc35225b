/*
 * Builds a horizontal breadcrumb for a storage location and sets its storage and folder icons.
 * openLocation rebuilds the adapter's items from scratch: one entry per id in the parent
 * document's path, then the opened storage itself, and scrolls to that last entry. The storage
 * icon comes from the storage entry, and the folder icon from a directory-typed entry for its root
 * id.
 */
package app.album.ui;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fileops.FileOperationCallbacks;
import app.locations.LocationAdapter;
import app.media.PathFilter;
import app.providers.ProviderFileEntry;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;
import app.thumbnail.ThumbnailLoader2;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.util.ArrayList;

public final class LocationPanel {
  public final RecyclerView locationList;
  public final LocationAdapter locationAdapter;
  public final ImageView storageIcon;
  public final ImageView folderIcon;

  public LocationPanel(MainActivity activity, FileOperationCallbacks listener) {
    locationList = activity.findViewById(R.id.rv_location);
    locationList.setLayoutManager(new LinearLayoutManager(activity, 0, false));
    locationAdapter = new LocationAdapter(activity, listener);
    locationList.setAdapter(locationAdapter);
    storageIcon = activity.findViewById(R.id.img_storage);
    folderIcon = activity.findViewById(R.id.img_local_folder);
  }

  public void openLocation(ProviderFileEntry storage) {
    ArrayList localLocation = locationAdapter.items;
    // Items are cleared first, so repeated calls never stack breadcrumbs from earlier locations.
    localLocation.clear();
    String parentDocId = DocumentPath.getParentDocumentId(storage.path);
    new PathFilter(4, new String[] {".android_secure", ".profig.os"});
    MainActivity activity = locationAdapter.activity;
    ProviderFileEntry.findSortIndex(activity, parentDocId);
    DocumentPath providerPath = new DocumentPath(parentDocId);
    // Parent path entries come before the storage, so the list reads from the outermost folder to
    // the opened one.
    for (String docId : providerPath.getPathIds()) {
      localLocation.add(new ProviderFileEntry(activity, docId));
    }
    localLocation.add(storage);
    locationAdapter.notifyDataSetChanged();
    // The last index is the storage appended above.
    locationList.scrollToPosition(locationAdapter.getItemCount() - 1);
    // The directory MIME type and the storage's root id let setFolderIcon pick the folder icon for
    // that root.
    RecycleBin dummyFolder = new RecycleBin(0L,
                                                         0L,
                                                         new DocumentPath(storage.toEntry().getPath()).getRootId(),
                                                         "vnd.android.document/directory");
    ThumbnailLoader2.setStorageIcon(storage.toEntry(), storageIcon);
    ThumbnailLoader2.setFolderIcon(dummyFolder, folderIcon);
  }
}
