package app.shortcut.model;

import app.recycle.RecycleBin;

/**
 * One row of the drawer shortcut list: the shortcut's folder (or the "Albums:" root) and the
 * number of items counted in it when the list was loaded.
 */
public final class ShortcutEntry {
    public final RecycleBin file;
    public final int count;

    public ShortcutEntry(RecycleBin file, int count) {
        this.file = file;
        this.count = count;
    }
}
