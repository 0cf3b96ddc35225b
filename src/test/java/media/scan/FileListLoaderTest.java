package media.scan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.DocumentsContract;

import com.lorrivel.Providers.Util.DocumentsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TreeSet;

import app.db.media.AlbumChildStore;
import app.db.media.AlbumStore;
import app.db.media.ItemChildStore;
import app.db.media.MediaChildStore;
import app.filecache.DocumentLister;
import app.media.ScanSource;

/**
 * An album (Editable:<name>) lists the files of its source folder that its rules select: filter
 * rules (a '!' rule excludes), recorded sessions (files changed then are left out) and schedules
 * (the file's time falls on the chosen days and hours). Listed as the system lists it, through the
 * documents provider; the rows are stored in the form SaveAlbumTask stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListLoaderTest {
    Application app;
    int album;

    /** Monday 4 March 2024 at the given hour, in the device's time zone. */
    static long monday(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 4, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Before
    public void albumOverCamera() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DocumentsHost.start();
        DocumentsHost.file("DCIM/Camera/IMG_1.jpg", 3).setLastModified(monday(10, 0));
        DocumentsHost.file("DCIM/Camera/IMG_2.png", 3).setLastModified(monday(10, 0) + 24 * 3600_000L);
        DocumentsHost.file("DCIM/Camera/clip.mp4", 3).setLastModified(monday(22, 0));
        DocumentsHost.file("DCIM/Camera/notes.txt", 3).setLastModified(monday(12, 0));
        DocumentsHost.file("DCIM/Camera/sub/IMG_3.jpg", 3).setLastModified(monday(12, 0));
        ScanSource source = new ScanSource("Camera");
        source.docIdSrc = "primary:DCIM/Camera";
        AlbumStore albums = new AlbumStore(app);
        albums.insertAlbum(source);
        album = albums.findByName("Camera").id;
    }

    @After
    public void endSync() throws InterruptedException {
        DocumentsHost.awaitSync();
    }

    TreeSet<String> listed() {
        DocumentLister.clearTempCache();
        TreeSet<String> names = new TreeSet<>();
        try (Cursor cursor = app.getContentResolver().query(
                DocumentsContract.buildChildDocumentsUri(DocumentsHost.AUTHORITY, "Editable:Camera"), null, new Bundle(), null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(cursor.getColumnIndexOrThrow("document_id")).replace("primary:DCIM/Camera/", ""));
        }
        return names;
    }

    static TreeSet<String> set(String... names) {
        return new TreeSet<>(java.util.List.of(names));
    }

    void filter(String startsWith, String endsWith, String fileType) {
        ContentValues values = new ContentValues();
        values.put("_id", 0);
        values.put("_starts_with", startsWith);
        values.put("_ends_with", endsWith);
        values.put("_file_type", fileType);
        values.put("_parent_id", album);
        new MediaChildStore(app, album).upsert("_id", values);
    }

    void schedule(long startTime, long endTime, String weekDays) {
        ContentValues values = new ContentValues();
        values.put("_id", 0);
        values.put("_start_time", startTime);
        values.put("_end_time", endTime);
        values.put("_start_date", 0L);
        values.put("_end_date", 0L);
        values.put("_week_days", weekDays);
        values.put("_parent_id", album);
        new ItemChildStore(app, album).upsert("_id", values);
    }

    @Test
    public void filterRulesPickTheFiles() {
        // Without rules every file of the folder and its sub-folders is in the album.
        assertEquals(set("IMG_1.jpg", "IMG_2.png", "clip.mp4", "notes.txt", "sub/IMG_3.jpg"), listed());

        filter("img", null, "image");
        assertEquals(set("IMG_1.jpg", "IMG_2.png", "sub/IMG_3.jpg"), listed());

        filter(null, "!.png", null);
        assertEquals(set("IMG_1.jpg", "sub/IMG_3.jpg"), listed());

        ScanSource source = new AlbumStore(app).findByName("Camera");
        source.includeSubdir = false;
        new AlbumStore(app).insertAlbum(source);
        assertEquals(set("IMG_1.jpg"), listed());
    }

    @Test
    public void schedulesAndSessionsPickByTime() {
        // Mondays from 9:00 to 11:00.
        schedule(monday(9, 0), monday(11, 0), "true:false:false:false:false:false:false");
        assertEquals(set("IMG_1.jpg"), listed());

        // Any day from 21:00 to 1:00, across midnight.
        schedule(monday(21, 0), monday(1, 0), "false:false:false:false:false:false:false");
        assertEquals(set("IMG_1.jpg", "clip.mp4"), listed());

        // A session on that Monday from 9:30 to 10:30 leaves out what was changed during it.
        ContentValues session = new ContentValues();
        session.put("_id", 0);
        session.put("_date", monday(0, 0));
        session.put("_start_time", monday(9, 30));
        session.put("_end_time", monday(10, 30));
        session.put("_parent_id", album);
        new AlbumChildStore(app, album).upsert("_id", session);
        assertEquals(set("clip.mp4"), listed());
    }
}
