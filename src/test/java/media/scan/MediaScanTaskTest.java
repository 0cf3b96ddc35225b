/*
 * Runs MediaScanTask over a media index holding two images and one audio file, then answers the
 * folder choice dialog the task leaves open. One image is under DCIM/Camera and the other in
 * Pictures; the audio file is in Music. The task's rootsByName maps each top-level folder that
 * holds an image to its primary: document id. Ticking a folder and confirming stores it as an
 * album, which AlbumStore then reads back.
 */
package media.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ListView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.DocumentsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.db.media.AlbumStore;
import app.media.ScanSource;

/** The media scan offers the folders that hold images as albums; the ticked ones become albums. */
@RunWith(RobolectricTestRunner.class)
public class MediaScanTaskTest {

    @Test
    public void checkedImageFoldersBecomeAlbums() throws Exception {
        DocumentsHost.start();
        DocumentsHost.MediaIndex index = DocumentsHost.startMediaIndex();
        index.add("DCIM/Camera/a.jpg", "image/jpeg", 1, false, 60);
        index.add("Pictures/b.png", "image/png", 1, false, 60);
        index.add("Music/c.mp3", "audio/mpeg", 2, true, 60);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper for two seconds lets MainActivity finish its startup before the
        // task uses its mediaManager.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        MediaScanTask task = new MediaScanTask(activity, activity.mediaManager);
        task.execute();
        // Polls at most 100 times, 50 ms apart, for about five seconds in all. Each pass idles the
        // main looper so the task's main-thread steps can run.
        for (int i = 0; i < 100 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The image in DCIM/Camera maps to its top-level folder, primary:DCIM, not to its parent
        // folder.
        assertEquals("primary:DCIM", task.rootsByName.get("DCIM"));
        assertEquals("primary:Pictures", task.rootsByName.get("Pictures"));
        // Music holds only an audio row, so it is not offered.
        assertFalse(task.rootsByName.containsKey("Music"));

        // The picker lists the folders in reverse order; tick "DCIM" and confirm.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = picker.getListView();
        assertEquals(2, list.getCount());
        assertEquals("Pictures", list.getItemAtPosition(0));
        // Position 1 holds DCIM, since Pictures sits at 0 in the two-entry list.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        AlbumStore albums = new AlbumStore(activity);
        ScanSource dcim = albums.findByName("DCIM");
        assertEquals("primary:DCIM", dcim.docIdSrc);
        // With sub-folders included, the album over primary:DCIM takes in the image under
        // DCIM/Camera.
        assertTrue(dcim.includeSubdir);
        // Only the ticked folder becomes an album.
        assertFalse(albums.existsByName("Pictures"));
        // Lets the host's pending sync work end inside the test.
        DocumentsHost.awaitSync();
    }
}
