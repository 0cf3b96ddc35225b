/*
 * Holds a storage path with a writable flag and a PathFilter; an entry counts as root when its
 * path ends in a colon.
 */
package app.providers;

import app.media.PathFilter;

import com.lorrivel.Providers.Util.Provider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileEntry {

    public final String path;
    public boolean writable;
    public PathFilter filter;

    public FileEntry(String path) {
        // This constructor leaves writable false and gives a default filter built from the two
        // hidden names.
        this.filter = new PathFilter(4, ".android_secure", ".profig.os");

        this.path = path;
    }

    public FileEntry(String path,
                     PathFilter filter,
                     boolean writable) {
        // Hidden entry names; the lists are built here but not kept.
        String[] hiddenNames = {".android_secure", ".profig.os"};
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        ArrayList names = new ArrayList<>();
        new ArrayList<>();
        names.addAll(Arrays.asList(hiddenNames));

        this.path = path;
        this.filter = filter;
        this.writable = writable;
    }

    public boolean isRoot() {
        // Reading this field makes sure Provider is initialized.
        File externalStorageDir = Provider.externalStorageDir;
        // For example "Files:" is a root and "Files:docs" is not.
        return this.path.endsWith(":");
    }

    public boolean isWritable() {
        // ProviderFileEntry widens this by also counting an expanded sortState.
        return this.writable;
    }
}
