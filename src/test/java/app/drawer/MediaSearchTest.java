/*
 * Runs the drawer's media search over small files written with chosen modified times and, in one
 * test, chosen EXIF taken dates. search() opens the options with the gear, ticks the wanted boxes,
 * picks a range and starts the search. waitLoaded then polls until the explorer's load task is
 * done, and the test compares the sorted names shown. The similar-media test runs two searches in
 * a row and clears the selection the first one left before starting the second.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.CheckBox;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import app.media2.MiscUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** The drawer's media search: date ranges on the modified date, similar media, and its options dialog. */
@RunWith(RobolectricTestRunner.class)
public class MediaSearchTest {

    /**
     * Writes the text as UTF-8 and sets the modified time, failing the test if the file system
     * refuses it. Files with equal text have equal content for the similar search.
     */
    private static File file(String relative, String text, long modified) throws IOException {
        File file = new File(Provider.externalStorageDir, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /** Opens the options with the drawer's gear, ticks the given boxes, closes it; then picks a range and searches. */
    private static void search(MainActivity activity, int range, int... boxes) {
        DrawerLayout drawer = ScreensHarness.openDrawer(activity);
        activity.findViewById(R.id.img_search_config).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        for (int box : boxes) {
            // Clicks only unticked boxes, since a click on a ticked box would untick it. Box state
            // carries over between opens, which the second similar search relies on.
            if (!((CheckBox) options.findViewById(box)).isChecked()) options.findViewById(box).performClick();
        }
        options.dismiss();
        activity.findViewById(range).performClick();
        activity.findViewById(R.id.l_media_search).performClick();
        // Sixty frames let the drawer close and the search begin before the load is awaited.
        ScreensHarness.frames(drawer, 60);
    }

    private static void waitLoaded(MainActivity activity) {
        assertTrue(ScreensHarness.waitFor(() -> MiscUtils.isTaskDone(activity.mediaManager.loadTask)));
    }

    @Test
    public void todayByModifiedDateKeepsOnlyTodaysFilesAndClosesTheDrawer() throws IOException {
        long now = System.currentTimeMillis();
        file("Search/new.jpg", "new", now);
        // 800L keeps the sum in long: 800 × 86,400,000 ms = 69,120,000,000, past the int limit of
        // 2,147,483,647. 800 days back lies far outside today.
        file("Search/old.jpg", "old", now - 800L * 24 * 60 * 60 * 1000);
        MainActivity activity = ScreensHarness.start();
        ScreensHarness.open(activity, "primary:Search");
        assertEquals(Arrays.asList("new.jpg", "old.jpg"), MainScreenDriver.shown(activity));

        search(activity, R.id.rb_search_today, R.id.box_modified);
        waitLoaded(activity);

        assertEquals(Arrays.asList("new.jpg"), MainScreenDriver.shown(activity));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Starting the search closed the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void similarMediaKeepsSameContentFilesAndMarksTheRepeats() throws IOException {
        long now = System.currentTimeMillis();
        // a, b and d share the text same, while c differs. b is one second older than a.
        file("Sim/a.jpg", "same", now);
        file("Sim/b.jpg", "same", now - 1000);
        file("Sim/c.jpg", "diff", now);
        file("Sim/sub/d.jpg", "same", now);
        MainActivity activity = ScreensHarness.start();
        ScreensHarness.open(activity, "primary:Sim");

        // Sub-folders on; the confirmation's "different folders" box left unticked: d.jpg sits
        // in another folder, so only a and b count.
        search(activity, R.id.rb_search_similar_media, R.id.box_subdir);
        // Similar media asks for confirmation, with a box for different folders.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertFalse(((CheckBox) confirm.findViewById(R.id.check_box)).isChecked());
        confirm.findViewById(R.id.bt_ok).performClick();
        waitLoaded(activity);
        // Only a and b show: c's content is unique, and d lies in Sim/sub.
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), MainScreenDriver.shown(activity));
        // The repeat of a content is marked: one item selected, the count on the toolbar.
        ScreensHarness.waitFor(() -> activity.mediaManager.selection.getSelectedItems().size() == 1);
        // The count is read again after the wait, because that wait does not assert; a timeout
        // fails here.
        assertEquals(1, activity.mediaManager.selection.getSelectedItems().size());

        // Clears the mark the first search left, so the second starts with no selection.
        activity.mediaManager.clearSelection();
        // No boxes are passed: sub-folders stays ticked from before, so d is still reached.
        search(activity, R.id.rb_search_similar_media);
        confirm = ShadowDialog.getLatestDialog();
        // Ticking the different-folders box lets d in Sim/sub count with a and b.
        confirm.findViewById(R.id.check_box).performClick();
        confirm.findViewById(R.id.bt_ok).performClick();
        waitLoaded(activity);
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "d.jpg"), MainScreenDriver.shown(activity));
    }

    /** A tiny JPEG whose EXIF DateTime (the photo's taken date) is the given time. */
    private static void photo(String relative, long taken, long modified) throws IOException {
        // The EXIF ASCII value is the date as yyyy:MM:dd HH:mm:ss, 19 characters, plus a NUL
        // terminator, 20 bytes in all.
        byte[] date = (new java.text.SimpleDateFormat("yyyy:MM:dd HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date(taken)) + "\0").getBytes("US-ASCII");
        java.io.ByteArrayOutputStream tiff = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream t = new java.io.DataOutputStream(tiff);
        // Big-endian TIFF header: byte order MM, magic 42, then offset 8 to the first IFD.
        t.writeBytes("MM");
        t.writeShort(42);
        t.writeInt(8);            // IFD0 right after the header
        // 8 header bytes + 2 for the count + one 12-byte entry + 4 for the next-IFD offset = 26,
        // where the date value begins.
        t.writeShort(1);          // one entry: DateTime (0x0132), ASCII, 20 bytes at offset 26
        t.writeShort(0x0132);
        t.writeShort(2);
        t.writeInt(date.length);
        t.writeInt(26);
        t.writeInt(0);            // no next IFD
        t.write(date);
        byte[] body = tiff.toByteArray();
        File file = new File(Provider.externalStorageDir, relative);
        file.getParentFile().mkdirs();
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new FileOutputStream(file))) {
            // JPEG start marker, then an APP1 segment. Its length counts its own two length bytes,
            // the six bytes of Exif and two zeros, and the TIFF body.
            out.writeShort(0xFFD8);
            out.writeShort(0xFFE1);
            out.writeShort(2 + 6 + body.length);
            out.writeBytes("Exif");
            out.writeShort(0);
            out.write(body);
            // End-of-image marker follows at once: the file holds no picture data, only the date.
            out.writeShort(0xFFD9);
        }
        assertTrue(file.setLastModified(modified));
    }

    @Test
    public void createdDateOptionSearchesByThePhotosTakenDate() throws IOException {
        long now = System.currentTimeMillis();
        long longAgo = now - 800L * 24 * 60 * 60 * 1000;
        // Taken and modified dates are crossed. new was taken now but modified long ago, and old
        // the reverse, so only a search by taken date keeps new.jpg.
        photo("Taken/new.jpg", now, longAgo);
        photo("Taken/old.jpg", longAgo, now);
        MainActivity activity = ScreensHarness.start();
        ScreensHarness.open(activity, "primary:Taken");

        // With box_created ticked, the year range is tested against the taken date.
        search(activity, R.id.rb_search_year, R.id.box_created);
        waitLoaded(activity);

        assertEquals(Arrays.asList("new.jpg"), MainScreenDriver.shown(activity));
    }
}
