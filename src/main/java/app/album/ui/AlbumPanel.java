/*
 * Shows the albums read from a HashManager store in a horizontal list. The constructor binds the
 * list view and runs refresh. refresh installs a new AlbumAdapter and fills its items with the
 * store's current albums, so calling it again reloads the list.
 */
package app.album.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.albums.AlbumAdapter;
import app.fileops.FileOperationCallbacks;
import app.hash.HashManager;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.util.ArrayList;
import java.util.List;

public final class AlbumPanel {
  public final MainActivity activity;
  public final FileOperationCallbacks listener;
  public final HashManager albumStore;
  public final RecyclerView recycler;
  public AlbumAdapter albumAdapter;

  public AlbumPanel(MainActivity activity, FileOperationCallbacks listener) {
    this.activity = activity;
    this.listener = listener;
    albumStore = new HashManager(0, activity, "Albums:Basic");
    recycler = activity.findViewById(R.id.rv_album);
    // 0 selects horizontal orientation, not reversed.
    recycler.setLayoutManager(new LinearLayoutManager(activity, 0, false));
    refresh();
  }

  public void refresh() {
    // Each refresh replaces the adapter, so any state held by the previous one is dropped.
    albumAdapter = new AlbumAdapter(activity, listener);
    recycler.setAdapter(albumAdapter);
    List albums = albumStore.listAlbums();
    ArrayList items = albumAdapter.items;
    items.clear();
    items.addAll(albums);
    albumAdapter.notifyDataSetChanged();
  }
}
