/*
 * Keeps a horizontal path list and moves its selection highlight. selectPath finds the row whose
 * name matches the adapter's selectedName and stores the name at the new position as selected. It
 * then asks the adapter to rebind both rows.
 */
package app.album.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fileops.FileOperationCallbacks;
import app.groups.AlbumGroup;
import app.paths.PathAdapter;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.util.List;
import java.util.Objects;

public final class PathPanel {
  public final FileOperationCallbacks listener;
  public final RecyclerView pathList;
  public final PathAdapter pathAdapter;

  public PathPanel(MainActivity activity, FileOperationCallbacks listener) {
    this.listener = listener;
    pathList = activity.findViewById(R.id.rv_path);
    pathList.setLayoutManager(new LinearLayoutManager(activity, 0, false));
    pathAdapter = new PathAdapter(activity, listener);
    pathList.setAdapter(pathAdapter);
  }

  public void selectPath(int position) {
    pathList.scrollToPosition(position);
    List<AlbumGroup> groups = pathAdapter.items;
    String selected = pathAdapter.selectedName;
    // Position of the previously selected entry, -1 if none matches
    int oldPos = -1;
    for (int index = 0; index < groups.size(); index++) {
      if (Objects.equals(groups.get(index).name, selected)) {
        oldPos = index;
        break;
      }
    }
    if (!pathAdapter.items.isEmpty()) {
      // position must be a valid index whenever items is not empty, or get throws
      // IndexOutOfBoundsException.
      pathAdapter.selectedName = pathAdapter.items.get(position).name;
    }
    PathAdapter observable = pathAdapter;
    // Rebinding the old and the new row moves the highlight from one to the other; when they are
    // the same row, it is rebound twice.
    observable.notifyItemChanged(oldPos, null);
    observable.notifyItemChanged(position, null);
  }
}
