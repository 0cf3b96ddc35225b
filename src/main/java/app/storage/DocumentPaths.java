package app.storage;

import favorites.ContactsSource;
import roots.RootPrefixes;
import com.lorrivel.Providers.Util.Provider;

import kotlin.text.StringsKt;
import media.scan.FileListLoader;
import app.media.FileEntry;
import app.storages.StorageRegistry;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Converts between document ids and files.
 */
public final class DocumentPaths {

    /**
     * Maps a file to root:relative-path. Files under the external storage directory get the root
     * primary. Any other file uses its third path segment as the root. For example,
     * /storage/ABCD-1234/DCIM/a.jpg gives ABCD-1234:DCIM/a.jpg, and /storage/ABCD-1234 gives
     * ABCD-1234:. A path with fewer than two segments throws.
     */
    public static String documentIdOf(File file) {
        String path = file.getAbsolutePath();
        File base = Provider.externalStorageDir;

        boolean primary = path.startsWith(base.getAbsolutePath());
        if (!primary) base = new File("/storage/" + file.getAbsolutePath().split("/")[2]);
        String id = primary ? "primary:"
                : StringsKt.append(new StringBuilder(), file.getAbsolutePath().split("/")[2], ":").toString();

        return Intrinsics.stringPlus(id, file.getAbsolutePath().equalsIgnoreCase(base.getAbsolutePath()) ? "" :
                file.getAbsolutePath().substring(base.getAbsolutePath().length() + 1));
    }

    /**
     * True only for ids that start with Contacts:.
     */
    public static boolean isContactsId(String path) {
        HashMap<String, FileEntry> entries = ContactsSource.cache;
        return path.startsWith("Contacts:");
    }

    /**
     * True for ids of the app's own roots, which have no file behind them. Selection: must match
     * exactly, and the others match by prefix.
     */
    public static boolean isKnownRoot(String path) {
        if (!path.equals("Selection:") && !path.startsWith("Albums:")) {
            String editablePrefix = FileListLoader.editablePrefix;
            if (!path.startsWith("Editable:")) {
                String filesPrefix = RootPrefixes.filesPrefix;
                if (!path.startsWith("Files:")
                        && !StorageRegistry.isCollectionId(path)
                        && !path.startsWith("Registry:")
                        && !path.startsWith("Lists:")
                        && !isContactsId(path)
                        && !path.startsWith("Favorites:")
                        && !path.startsWith("Clouds:")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Get the absolute path for a documentId of the form {@code root:path}. The
     * root {@code primary} stands for the external storage directory, any other
     * root for the folder of that name under {@code /storage}.
     *
     * @param documentId used to identify the file.
     * @return the file path
     * @throws FileNotFoundException when documentId has no root
     */
    public static String pathFromDocumentId(String documentId) throws FileNotFoundException {
        // "<root>:ALBUMS" is the root's albums view, which lies on the root itself, as downloads
        // and findLocalCopy read it: "primary:ALBUMS/a.jpg" is "primary:a.jpg".
        documentId = documentId.replaceFirst(":ALBUMS(?=/|$)", ":");
        // This is the part after the first colon, and an id ending in a colon maps to the root
        // folder itself. It is computed before the check below, which throws for an id without a
        // colon.
        final String path = (!documentId.endsWith(":") ? documentId.substring(documentId.indexOf(':') + 1) : "");

        if (documentId.indexOf(':') < 0) {
            throw new FileNotFoundException("Missing root for " + documentId);
        }

        final File file;
        // For example, primary:DCIM/a.jpg resolves under the external storage directory, and
        // ABCD-1234:x gives /storage/ABCD-1234/x.
        File base = documentId.startsWith("primary:") ? Provider.externalStorageDir : new File("/storage/" + documentId.split(":")[0]);
        file = new File(base, path);
        return file.getAbsolutePath();
    }

    /**
     * Get the underlying file of a documentId.
     *
     * @param documentId used to identify the file.
     * @return the file
     * @throws FileNotFoundException when documentId has no root or its file is missing or unreadable
     */
    public static File fileFromDocumentId(final String documentId) throws FileNotFoundException {
        File file = new File(DocumentPaths.pathFromDocumentId(documentId));
        // Only a file that exists and can be read is returned.
        if (file.exists() && file.canRead()) return file;
        throw new FileNotFoundException("Missing file for " + documentId + " at " + file);
    }
}
