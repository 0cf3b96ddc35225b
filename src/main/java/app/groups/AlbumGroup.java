package app.groups;

import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;

import java.util.List;

/**
 * One page of the explorer: the items of a folder that share an album, or all of them. Groups
 * order by name, ignoring case.
 */
public final class AlbumGroup implements Comparable<AlbumGroup> {
    public final ProviderFileEntry folder;
    public final String name;
    /**
     * The folder's path for the "All" page; the album name for the others.
     */
    public final String key;
    public final List<RecycleBin> items;

    public AlbumGroup(ProviderFileEntry folder, String name, String key, List<RecycleBin> items) {
        this.folder = folder;
        this.name = name;
        this.key = key;
        this.items = items;
    }

    public AlbumGroup(ProviderFileEntry folder, String name, List<RecycleBin> items) {
        this(folder, name, name, items);
    }

    @Override
    public int compareTo(AlbumGroup other) {
        return name.compareToIgnoreCase(other.name);
    }
}
