/*
 * Robolectric tests that drive the main screen to create an album from the drawer and to reopen a
 * stored album in its editor. They then check what AlbumStore holds and which file names the
 * Editable: view lists. Each test first writes real files under Provider.externalStorageDir so the
 * album's folder, sub-folder and filter rules have files to match. firstRow lets a filter dialog's
 * list lay out before the test edits its first row.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import app.db.media.AlbumStore;
import app.drawer.MainScreenDriver;
import app.media.ScanSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Create an album from the drawer under Albums:, give it a source folder, sub-folders and a filter, save it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumEditorTest {

    /**
     * Creates any missing parent folders, then writes the text as UTF-8. The files' contents do
     * not matter to the tests; only their names and places are checked.
     */
    static File file(String relative, String text) throws IOException {
        File file = new File(Provider.externalStorageDir, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** The first row view of an album elements dialog's list, once the dialog has laid out. */
    static View firstRow(Dialog elements) {
        RecyclerView rv = elements.findViewById(R.id.rv);
        // Idles the main looper in 16 ms steps, at most 20 times, so up to 320 ms, until the list
        // has a child. If the list is still empty after that, getChildAt(0) returns null and the
        // caller fails on it.
        for (int i = 0; i < 20 && rv.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        return rv.getChildAt(0);
    }

    @Test
    public void newAlbumFromDrawerIsSavedAndListedUnderAlbums() throws IOException {
        // Three files set up the expected result. notes.txt is dropped by the ".jpg" filter, and
        // hill.jpg sits in a sub-folder that is switched off below. That leaves only beach.jpg, as
        // the last assertion checks.
        file("Trip/beach.jpg", "1");
        file("Trip/notes.txt", "2");
        file("Trip/day2/hill.jpg", "3");
        MainActivity activity = ScreensHarness.start();
        ScreensHarness.open(activity, "Albums:");

        ScreensHarness.openDrawer(activity);
        activity.findViewById(R.id.l_new_file).performClick();
        Dialog album = ShadowDialog.getLatestDialog();
        assertTrue(album.isShowing());
        // Source folder: the dialog steps aside for the explorer's path selector.
        album.findViewById(R.id.l_path_origin).performClick();
        // The album dialog must be hidden while the path selector is up; it comes back only after
        // bt_selector confirms the opened folder.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(album.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_path_selector).getVisibility());
        ScreensHarness.open(activity, "primary:Trip");
        activity.findViewById(R.id.bt_selector).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(album.isShowing());
        // The chosen folder shows in the dialog's path_origin text and is later stored as docIdSrc
        // "primary:Trip".
        assertTrue(((TextView) album.findViewById(R.id.path_origin)).getText().toString().contains("Trip"));
        // A new album's name is typed in (the folder choice refills the fields from the album).
        EditText name = album.findViewById(R.id.edt_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Trip");

        // Sub-folders off, and a filter keeping names that end in ".jpg".
        album.findViewById(R.id.box_subdir).performClick();
        album.findViewById(R.id.l_filter).performClick();
        Dialog filters = ShadowDialog.getLatestDialog();
        ((TextView) firstRow(filters).findViewById(R.id.ends_with)).setText(".jpg");
        filters.dismiss();

        album.findViewById(R.id.bt_ok).performClick();
        // Saving finishes asynchronously, so the test waits for the dialog to close before it
        // reads the store.
        assertTrue(ScreensHarness.waitFor(() -> !album.isShowing()));
        ScanSource stored = new AlbumStore(activity).findByName("Trip");
        assertEquals("primary:Trip", stored.docIdSrc);
        assertFalse(stored.includeSubdir);

        ScreensHarness.open(activity, "Albums:");
        assertTrue(MainScreenDriver.shown(activity).contains("Trip"));
        ScreensHarness.open(activity, "Editable:Trip");
        assertEquals(Arrays.asList("beach.jpg"), MainScreenDriver.shown(activity));
    }

    @Test
    public void storedAlbumOpensInTheEditorWithItsRulesAndSavesTheChange() throws IOException {
        file("Ed/x.png", "1");
        file("Ed/y.jpg", "2");
        MainActivity activity = ScreensHarness.start();
        // An album as the editor stores it: the album row, then a filter row under its id.
        ScanSource source = new ScanSource("Edit");
        source.docIdSrc = "primary:Ed";
        new AlbumStore(activity).insertAlbum(source);
        int id = new AlbumStore(activity).findByName("Edit").id;
        android.content.ContentValues filter = new android.content.ContentValues();
        filter.put("_ends_with", ".png");
        filter.put("_parent_id", id);
        new app.db.media.MediaChildStore(activity, id).upsert("_id", filter);

        ScreensHarness.open(activity, "Editable:Edit");
        // The single ".png" filter row already limits the album to x.png, before the editor is
        // opened.
        assertEquals(Arrays.asList("x.png"), MainScreenDriver.shown(activity));
        // The album button shows the album's rule count and opens the album in the editor.
        View edit = activity.findViewById(R.id.l_album_editor);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // The counter shows the album's one stored filter row as "1".
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_album_filter_count)).getText().toString());
        edit.performClick();
        Dialog album = ShadowDialog.getLatestDialog();
        assertTrue(album.isShowing());
        // For a stored album, the name is shown as plain text in txt_name and the edit field is
        // gone.
        assertEquals(View.GONE, album.findViewById(R.id.edt_name).getVisibility());
        assertEquals("Edit", ((TextView) album.findViewById(R.id.txt_name)).getText().toString());
        assertTrue(((android.widget.CheckBox) album.findViewById(R.id.box_subdir)).isChecked());

        album.findViewById(R.id.l_filter).performClick();
        Dialog filters = ShadowDialog.getLatestDialog();
        View row = firstRow(filters);
        assertEquals(".png", ((TextView) row.findViewById(R.id.ends_with)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.l_starts_with).getVisibility());
        // Deleting the only filter leaves the album with no filter, so after saving both x.png and
        // y.jpg are listed.
        row.findViewById(R.id.delete).performClick();
        filters.dismiss();

        album.findViewById(R.id.bt_ok).performClick();
        assertTrue(ScreensHarness.waitFor(() -> !album.isShowing()));
        ScreensHarness.open(activity, "Editable:Edit");
        assertEquals(Arrays.asList("x.png", "y.jpg"), MainScreenDriver.shown(activity));
    }
}
