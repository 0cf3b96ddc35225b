package sources;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import com.lorrivel.Providers.Util.Provider;

import app.files2.MediaQuery;
import app.media.MediaRowSnapshot;
import app.media.PathFilter;
import app.media2.FileCategories;
import app.recycle.RecycleBin;
import app.storage.DocumentPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * The "Files:" collections, read from the MediaStore files table: Images, Videos, Audios, Music
 * (audio marked as music), Documents (by document extension), Downloads (under the Download
 * folder), Recent (changed in the last 30 days) and Files (every file). Rows on hidden paths are
 * left out. The root "Files:" lists the collections as folders; any other id gives an empty list.
 */
public final class FilesSource {
    public static final long RECENT_MILLIS = 30L * 24 * 60 * 60 * 1000;

    public final Context context;
    public final String documentId;

    public FilesSource(Context context, String documentId) {
        this.context = context;
        this.documentId = documentId;
    }

    /**
     * Entries are built from the rows' path, date, size and MIME type, with document ids of the
     * form "primary:DCIM/a.jpg". The list is raw, so it can be taken as entries of either type.
     */
    public final ArrayList load() {
        String selection = "mime_type IS NOT NULL AND _data IS NOT NULL";
        String[] args = new String[0];
        switch (documentId) {
            case "Files:Images":
                selection += " AND media_type = ?";
                args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
                break;
            case "Files:Videos":
                selection += " AND media_type = ?";
                args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
                break;
            case "Files:Audios":
                selection += " AND media_type = ?";
                args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)};
                break;
            case "Files:Music":
                selection += " AND media_type = ? AND is_music != 0";
                args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)};
                break;
            case "Files:Downloads":
                selection += " AND _data LIKE ?";
                File downloads = new File(Provider.externalStorageDir, Environment.DIRECTORY_DOWNLOADS);
                args = new String[]{downloads.getAbsolutePath() + "/%"};
                break;
            case "Files:Recent":
                selection += " AND date_modified >= ?";
                args = new String[]{String.valueOf((System.currentTimeMillis() - RECENT_MILLIS) / 1000)};
                break;
            case "Files:Documents":
            case "Files:Files":
                break;
            case "Files:":
                ArrayList collections = new ArrayList();
                for (String name : new String[]{"Images", "Videos", "Audios", "Music", "Documents", "Downloads", "Recent"}) {
                    collections.add(RecycleBin.createDirectory("Files:" + name));
                }
                return collections;
            default:
                return new ArrayList();
        }
        PathFilter filter = new PathFilter();
        filter.enabled = true;
        ArrayList<RecycleBin> entries = new ArrayList<>();
        for (MediaRowSnapshot row : MediaQuery.queryFiles(context, "external", null, selection, args, filter)) {
            String path = row.values.getAsString("_data");
            RecycleBin entry = new RecycleBin(row.getLong("date_modified") * 1000, row.getLong("_size"),
                    DocumentPaths.documentIdOf(new File(path)), row.values.getAsString("mime_type"));
            if (!documentId.equals("Files:Documents") || FileCategories.matchesCategory(entry, "document")) {
                entries.add(entry);
            }
        }
        return entries;
    }
}
