/*
 * Fills the system media index with seven rows, then checks which document ids each Files:
 * collection lists through the DocumentsHost provider. Each collection is read the way the system
 * reads it, through a child-documents query.
 */
package sources;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.DocumentsContract;

import com.lorrivel.Providers.Util.DocumentsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

/** The Files: collections, read from the system's media index, as the provider lists them. */
@RunWith(RobolectricTestRunner.class)
public class FilesSourceTest {

    /**
     * Lists the children of parent through the provider's child-documents uri. It returns their
     * ids with the primary: prefix removed, sorted and without duplicates, so they compare
     * directly with relative paths.
     */
    static TreeSet<String> children(Application app, String parent) {
        TreeSet<String> ids = new TreeSet<>();
        try (Cursor cursor = app.getContentResolver().query(
                DocumentsContract.buildChildDocumentsUri(DocumentsHost.AUTHORITY, parent), null, new Bundle(), null)) {
            while (cursor.moveToNext()) ids.add(cursor.getString(cursor.getColumnIndexOrThrow("document_id")).replace("primary:", ""));
        }
        return ids;
    }

    static TreeSet<String> set(String... ids) {
        return new TreeSet<>(java.util.List.of(ids));
    }

    @Test
    public void collectionsPickTheirRows() {
        Application app = RuntimeEnvironment.getApplication();
        DocumentsHost.start();
        DocumentsHost.MediaIndex index = DocumentsHost.startMediaIndex();
        // day is in seconds, 86400. report.pdf is the only row given 90 times that as its last
        // argument.
        long day = 24 * 3600;
        // The third argument follows the media index's media types: 1 image, 2 audio, 3 video, 0
        // none. The boolean is true only for song.mp3.
        index.add("DCIM/a.jpg", "image/jpeg", 1, false, day);
        index.add("DCIM/.thumbnails/t.jpg", "image/jpeg", 1, false, day);
        index.add("Movies/clip.mp4", "video/mp4", 3, false, day);
        index.add("Music/song.mp3", "audio/mpeg", 2, true, day);
        index.add("Recordings/voice.m4a", "audio/mp4", 2, false, day);
        index.add("Docs/report.pdf", "application/pdf", 0, false, 90 * day);
        index.add("Download/setup.zip", "application/zip", 0, false, day);

        // The row under DCIM/.thumbnails is left out of Images.
        assertEquals(set("DCIM/a.jpg"), children(app, "Files:Images"));
        assertEquals(set("Movies/clip.mp4"), children(app, "Files:Videos"));
        // Audios holds both audio rows, while Music holds only the row flagged true.
        assertEquals(set("Music/song.mp3", "Recordings/voice.m4a"), children(app, "Files:Audios"));
        assertEquals(set("Music/song.mp3"), children(app, "Files:Music"));
        assertEquals(set("Docs/report.pdf"), children(app, "Files:Documents"));
        assertEquals(set("Download/setup.zip"), children(app, "Files:Downloads"));
        // Only the counts are checked for these two collections: six rows for Files and five for
        // Recent.
        assertEquals(6, children(app, "Files:Files").size());
        assertEquals(5, children(app, "Files:Recent").size());
    }
}
