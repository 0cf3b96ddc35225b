package app.files;

import java.io.File;
import java.util.ArrayList;

public final class FilePath {

    public String path;

    public FilePath(String path) {
        this.path = normalizePath(path);
    }

    public FilePath(String parent, String child) {
        this.path = normalizePath(
                new File(parent, child).getAbsolutePath());
    }

    public FilePath(FilePath parent, String child) {
        this.path = normalizePath(
                new File(parent.path, child).getAbsolutePath());
    }

    public final FilePath getParent2() {
        String parentPath = this.getParentPath();
        return parentPath == null ? null : new FilePath(parentPath);
    }

    /**
     * Returns null when the path has no parent.
     */
    public final String getParentPath() {
        File file = new File(this.path);

        return file.getParent();
    }

    // Paths of the form "volume:relative/path" are reduced to the part after the colon;
    // a bare "volume:" maps to the root.
    public static String normalizePath(String str) {
        // A path without a colon comes back unchanged and is not made absolute.
        if (!str.contains(":")) return str;

        if (str.endsWith(":")) return "/";

        String[] split = str.split(":");

        // Only the text between the first and second colon is kept, resolved against the root.
        // For example "Files:docs/a" becomes "/docs/a".
        return new File("/", split[1]).getAbsolutePath();
    }

    public final ArrayList getAncestors() {
        ArrayList arrayList = new ArrayList();
        // For "/a/b" this gives "/a" then "/a/b". Empty segments from leading or doubled slashes
        // are skipped.
        String[] split = this.path.split("/");
        String currentPath = "";

        for (String part : split) {
            if (!part.isEmpty()) {
                currentPath = new File(currentPath, part).getAbsolutePath();
                arrayList.add(new FilePath(currentPath));
            }
        }

        return arrayList;
    }
}
