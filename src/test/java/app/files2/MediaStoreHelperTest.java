package app.files2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lorrivel.Providers.Util.DocumentsHost;
import com.lorrivel.Providers.Util.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.TreeSet;

/** Keeping the system's media index in step with files that changed on disk. */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreHelperTest {

    static TreeSet<String> indexed(Application app) {
        TreeSet<String> paths = new TreeSet<>();
        String root = Provider.externalStorageDir.getAbsolutePath() + "/";
        try (Cursor rows = app.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, null, null, null)) {
            while (rows.moveToNext()) paths.add(rows.getString(rows.getColumnIndexOrThrow("_data")).replace(root, ""));
        }
        return paths;
    }

    static TreeSet<String> set(String... paths) {
        return new TreeSet<>(java.util.List.of(paths));
    }

    @Test
    public void entriesFollowTheFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocumentsHost.start();
        DocumentsHost.startMediaIndex();
        MediaStoreHelper index = new MediaStoreHelper(app);
        File photo = DocumentsHost.file("DCIM/a.jpg", 3);
        File docs = DocumentsHost.file("Docs/sub/c.txt", 3).getParentFile().getParentFile();

        // Empty files, hidden ones and folders themselves get no entry.
        index.insertEntry(photo, photo.length());
        index.insertEntry(DocumentsHost.file("DCIM/empty.jpg", 0), 0);
        index.insertEntry(DocumentsHost.file(".hidden/b.jpg", 3), 3);
        index.insertEntry(docs, 0);
        assertEquals(set("DCIM/a.jpg"), indexed(app));

        // An entry leaves only once its file is gone, unless forced.
        index.deleteEntry(photo, false);
        assertEquals(set("DCIM/a.jpg"), indexed(app));
        assertTrue(photo.delete());
        index.deleteEntry(photo, false);
        assertEquals(set(), indexed(app));

        // A renamed folder brings the files inside it along.
        File papers = new File(docs.getParentFile(), "Papers");
        assertTrue(docs.renameTo(papers));
        index.renameEntry(docs, "Papers", false);
        assertEquals(set("Papers/sub/c.txt"), indexed(app));

        // A deleted folder takes only its own entries: "_" in its name matches no other letter.
        File trip = DocumentsHost.file("My_Trip/a.jpg", 3);
        File other = DocumentsHost.file("MyXTrip/b.jpg", 3);
        index.insertEntry(trip, 3);
        index.insertEntry(other, 3);
        index.deleteEntry(trip.getParentFile(), true);
        assertEquals(set("MyXTrip/b.jpg", "Papers/sub/c.txt"), indexed(app));
    }
}
