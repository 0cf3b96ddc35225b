/*
 * Groups media entries into albums for one location, keyed by a cleaned folder name. Each entry is
 * filed under its parentName, or under getExtension when parentName is null. Entries whose
 * getExtension equals the location path, or whose cleaned name is empty, are left out of the named
 * albums. The result always starts with an All group holding every input entry, followed by the
 * named albums in sorted order.
 */
package app.album.ui;

import android.text.TextUtils;

import app.groups.AlbumGroup;
import app.media.FileEntry;
import app.providers.ProviderFileEntry;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;

import com.lorrivel.R;

import app.media2.StoragePaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AlbumGrouper {
  public static final String ALL_LABEL = StoragePaths.getLocalizedString(R.string.all);

  public static ArrayList groupAlbums(ProviderFileEntry location, ArrayList files) {
    HashMap<String, List> albumMap = new HashMap<>();
    for (Object item : files) {
      // Every element must be a RecycleBin, or the cast throws ClassCastException.
      FileEntry file = (RecycleBin) item;
      if (file.getExtension().equals(location.path)) {
        continue;
      }
      String albumName = file.getExtension();
      if (file.parentName != null) {
        albumName = file.parentName;
      }
      // Fold messenger voice-note and sticker subfolders into shared albums
      if (albumName.contains("hatsApp")) {
        // Only an index above zero truncates: a name "a hatsApp/Voice Notes/b" has the phrase at
        // index 10 and becomes "a hatsApp/Voice Notes", so deeper subfolders merge into one album.
        int voiceNotesIndex = albumName.indexOf("Voice Notes");
        if (voiceNotesIndex > 0) {
          albumName = albumName.substring(0, voiceNotesIndex + "Voice Notes".length());
        }
        albumName = albumName.replace("Stickers", "Animation").replace("Animated Gifs", "Animation");
      }
      String cleanAlbumName = DocumentPath.getDisplayName(albumName);
      if (TextUtils.isEmpty(cleanAlbumName)) {
        continue;
      }
      // A new list is empty and is stored once; a list already in the map already holds an entry,
      // so it is not put again.
      List albumFiles = albumMap.get(cleanAlbumName);
      if (albumFiles == null) {
        albumFiles = new ArrayList();
      }
      if (albumFiles.isEmpty()) {
        albumMap.put(cleanAlbumName, albumFiles);
      }
      albumFiles.add(file);
    }
    ArrayList albums = new ArrayList();
    AlbumGroup albumAll = new AlbumGroup(location, ALL_LABEL, location.path, new ArrayList());
    for (Object item : files) {
      albumAll.items.add((RecycleBin) item);
    }
    albums.add(albumAll);
    ArrayList albumsMap = new ArrayList();
    for (Map.Entry item : albumMap.entrySet()) {
      String name = (String) item.getKey();
      List files2 = (List) item.getValue();
      albumsMap.add(new AlbumGroup(location, name, files2));
    }
    Collections.sort(albumsMap);
    albums.addAll(albumsMap);
    return albums;
  }
}
