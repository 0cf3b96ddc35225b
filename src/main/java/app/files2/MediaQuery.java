/*
 * Reads MediaStore rows into ContentValues and wraps them as MediaRow or MediaRowSnapshot objects.
 * runQuery is the shared step: it runs a ContentResolver query, copies every column of each row as
 * a string, and drops rows whose _data path the PathFilter rejects. queryAudio and queryFiles only
 * choose the content URI. findEntry looks up the row for the stored file by its exact path.
 */
package app.files2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.media.MediaRow;
import app.media.MediaRowSnapshot;
import app.media.PathFilter;
import app.media2.MiscUtils;
import app.recycle.RecycleBin;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public final class MediaQuery {
    public final Context context;
    public final File file;

    public static ArrayList<ContentValues> runQuery(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, PathFilter pathFilter) {
        // A null cursor is handled by the loop, giving an empty list rather than an exception.
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        ArrayList<ContentValues> list = new ArrayList<>();
        try {
        while (true) {
            int column = 0;
            if (cursor == null || !cursor.moveToNext()) {
                break;
            }
            ContentValues values = new ContentValues();
            try {
                // All columns are read as strings. If one read fails, the row keeps the columns
                // copied so far and is still filtered and added.
                for (; column < cursor.getColumnNames().length; column++) {
                    values.put(cursor.getColumnName(column), cursor.getString(column));
                }
            }
            catch (Exception exception) {
            }
            // A row is skipped when the filter matches its path, or when the filter is enabled and
            // RecycleBin reports that path's file as hidden. pathFilter must not be null.
            if (pathFilter.matches(values.getAsString("_data"))
                    || pathFilter.enabled && new RecycleBin(new File(values.getAsString("_data"))).isHidden()) {
                continue;
            }
            list.add(values);
        }
        } finally {
            // Closed once the loop ends, even when the filter throws.
            MiscUtils.closeQuietly2(cursor);
        }
        return list;
    }

    public MediaQuery(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static ArrayList<MediaRow> queryAudio(Context context, String[] projection) {
        ArrayList<MediaRow> list = new ArrayList<>();
        // A default PathFilter is used, so audio rows are filtered by whatever that default
        // matches.
        for (ContentValues values : runQuery(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, new PathFilter())) {
            list.add(new MediaRow(values));
        }
        return list;
    }

    public static ArrayList<MediaRowSnapshot> queryFiles(Context context, String volumeName, String[] projection, String selection, String[] selectionArgs, PathFilter pathFilter) {
        ArrayList<MediaRowSnapshot> list = new ArrayList<>();
        for (ContentValues values : runQuery(context, MediaStore.Files.getContentUri(volumeName), projection, selection, selectionArgs, pathFilter)) {
            list.add(new MediaRowSnapshot(values));
        }
        return list;
    }

    public final ContentValues findEntry() {
        String[] selectionArgs = new String[1];
        File file = this.file;
        selectionArgs[0] = file.getAbsolutePath();
        RecycleBin entry = new RecycleBin(file);
        Uri uri = null;
        try {
            // The table follows the file's type. Images, audio and video use their own
            // collections, and everything else uses the Files collection of the file's storage
            // volume.
            uri = entry.isImage() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : entry.isAudio() ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : entry.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Files.getContentUri(entry.getStorageType());
        }
        catch (FileNotFoundException fileNotFoundException) {
        }
        // If choosing the table threw FileNotFoundException, uri stays null and an empty
        // ContentValues is returned, the same result as when no row matches.
        if (uri != null) {
            ArrayList<ContentValues> list = runQuery(context, uri, null, "_data = ?", selectionArgs, new PathFilter());
            if (!list.isEmpty()) {
                // Only the first matching row is used when several share the path.
                return list.get(0);
            }
        }
        return new ContentValues();
    }
}
