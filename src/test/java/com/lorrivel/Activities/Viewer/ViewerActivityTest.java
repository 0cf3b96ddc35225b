/*
 * Opens ViewerActivity the way the explorer does: tapToView starts the main screen, opens a
 * folder, clicks the named item and builds the viewer from the intent the main activity asked to
 * start. The tests check the pager's pages, counter and date line, and the intents sent by the
 * share, edit, set-as, open and play buttons. They also cover the details dialog, deletion through
 * a confirm dialog and the timed hiding of the controls. A last test checks that a plain file
 * opens in another app through ACTION_VIEW. Robolectric records started intents rather than
 * running them, so each is read back from the shadow.
 */
package com.lorrivel.Activities.Viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycle.RecycleBin;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/** The media viewer, opened as the app opens it: a tap on a picture in the explorer. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    /** Opens the folder in the explorer, taps the item with this name and starts what it asks for. */
    static ViewerActivity tapToView(String folderId, String name) {
        MainActivity main = ScreensHarness.start();
        ScreensHarness.open(main, folderId);
        RecyclerView grid = main.mediaManager.currentRecyclerView();
        // Every item whose resolved name matches is clicked, by the same index in the grid and in
        // the adapter's item list.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecycleBin item = main.mediaManager.currentAdapterItems().get(i);
            if (item.resolveName().equals(name)) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // The next recorded start must be the viewer, so a picture tap leads to this app's own
        // screen.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), intent.getComponent().getClassName());
        // Built from that same intent, so the viewer gets whatever the explorer put into it.
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    /** The side of the bitmap the pager's n-th page view shows. */
    static int pictureSide(ViewerActivity viewer, int n) {
        // Page n is read as the pager's n-th child view, cast to ImageView; -1 means its drawable
        // is not yet a bitmap.
        Drawable shown = ((ImageView) viewer.binding.pager.getChildAt(n)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : -1;
    }

    /**
     * Clicks, idles once, and returns the next recorded start, or null when the click started
     * nothing.
     */
    static Intent started(ViewerActivity viewer, View button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(viewer).getNextStartedActivity();
    }

    /**
     * Buttons that go through a chooser wrap the real intent in EXTRA_INTENT; this checks the
     * wrapper and unwraps it.
     */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pagerInfoAndActionsOfTheShownPicture() throws Exception {
        // a.jpg was taken on 1 May 2020 (its EXIF date); b.png carries no date of its own.
        File a = ScreensHarness.picture("Album/a.jpg");
        ExifInterface exif = new ExifInterface(a.getAbsolutePath());
        // EXIF DateTime uses "yyyy:MM:dd HH:mm:ss"; saveAttributes writes it into the file.
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2020:05:01 10:00:00");
        exif.saveAttributes();
        ScreensHarness.picture("Album/b.png");
        // c.txt is not a picture and must not become a page.
        ScreensHarness.file("Album/c.txt", "c");
        ViewerActivity viewer = tapToView(ScreensHarness.id("Album"), "b.png");

        // The pictures of the folder, at the tapped one; other files stay out.
        assertEquals(2, viewer.adapter.getCount());
        // The pager opens on the tapped picture, which sits at index 1 after a.jpg.
        assertEquals(1, viewer.binding.pager.getCurrentItem());
        // The counter is 1-based: index 1 of two pages reads "2 of 2 items".
        assertEquals("2 of 2 items", viewer.binding.itemNumberText.getText().toString());
        String today = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
        // b.png has no EXIF date, so the date shown is the file's own, which is today, tagged
        // "(M)"; an EXIF date is tagged "(C)" below.
        assertEquals("(M)  " + today, viewer.binding.dateText.getText().toString());
        // Each page shows its picture (in place of the placeholder icon), sized to the screen.
        DisplayMetrics screen = viewer.getResources().getDisplayMetrics();
        // Decoded pictures are expected at the shorter screen side, so on a 480 by 800 screen both
        // 4 by 4 sources must come out 480 wide.
        int side = Math.min(screen.widthPixels, screen.heightPixels);
        // Pictures load asynchronously, so the test polls until both pages are done.
        assertTrue(ScreensHarness.waitFor(() -> pictureSide(viewer, 0) == side && pictureSide(viewer, 1) == side));
        viewer.binding.pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("1 of 2 items", viewer.binding.itemNumberText.getText().toString());
        // GregorianCalendar months start at 0, so 4 is May.
        String taken = DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(2020, 4, 1).getTime());
        assertEquals("(C)  " + taken, viewer.binding.dateText.getText().toString());

        Intent share = chosen(started(viewer, viewer.binding.openButton));
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Share sends only the shown page, as one stream inside ACTION_SEND_MULTIPLE.
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        Intent edit = chosen(started(viewer, viewer.binding.editButton));
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("image/jpeg", edit.getType());
        assertTrue(edit.getData().toString().endsWith("a.jpg"));
        // Masking with 3 keeps the read (1) and write (2) grant bits; edit gets both, set-as below
        // only read.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, edit.getFlags() & 3);

        Intent setAs = chosen(started(viewer, viewer.binding.attachButton));
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, setAs.getFlags() & 3);

        // The action button starts ACTION_VIEW directly, while the secondary button goes through a
        // chooser.
        assertEquals(Intent.ACTION_VIEW, started(viewer, viewer.binding.actionButton).getAction());
        assertEquals(Intent.ACTION_VIEW, chosen(started(viewer, viewer.binding.secondaryButton)).getAction());

        viewer.binding.detailsButton.performClick();
        ShadowLooper.idleMainLooper();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        details.cancel();

        viewer.binding.closeButton.performClick();
        // Close finishes at once, so no polling is needed.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deleteDropsThePageAndTheLastDeleteClosesTheViewer() throws Exception {
        File a = ScreensHarness.picture("Trash/a.png");
        File b = ScreensHarness.picture("Trash/b.png");
        // The last page is deleted: the viewer steps back to the one before it.
        ViewerActivity viewer = tapToView(ScreensHarness.id("Trash"), "b.png");

        // This button leads to a confirm dialog whose OK deletes the shown page.
        viewer.binding.moreButton.performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_ok).performClick();
        // The page leaves the adapter first; the file itself is checked for separately afterwards.
        assertTrue(ScreensHarness.waitFor(() -> viewer.adapter.getCount() == 1));
        // The file goes on a background operation (to the recycle bin, as the dialog offers).
        assertTrue(ScreensHarness.waitFor(() -> !b.exists()));
        assertEquals(0, viewer.binding.pager.getCurrentItem());
        // With one page left the counter uses the singular, "1 of 1 item".
        assertEquals("1 of 1 item", viewer.binding.itemNumberText.getText().toString());

        viewer.binding.moreButton.performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Deleting the only remaining page finishes the viewer.
        assertTrue(ScreensHarness.waitFor(viewer::isFinishing));
        assertTrue(ScreensHarness.waitFor(() -> !a.exists()));
    }

    @Test
    public void controlsHideAMinuteAfterAPageShowsAndATapTogglesThem() throws Exception {
        ScreensHarness.picture("Walk/a.png");
        // Only the name makes this a video: its page gets a play button and the type "video/mp4".
        ScreensHarness.file("Walk/b.mp4", "not really a film");
        ViewerActivity viewer = tapToView(ScreensHarness.id("Walk"), "a.png");
        View controls = viewer.binding.controls;

        viewer.binding.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Switching to a page shows the controls, which starts their timer.
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, viewer.binding.playButton.getVisibility());
        // Play starts ACTION_VIEW directly, with no chooser around it.
        Intent play = started(viewer, viewer.binding.playButton);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        // A minute of looper time after the page showed is enough for the controls to hide.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(View.GONE, controls.getVisibility());

        // A tap on the page brings them back; a tap on them hides them.
        viewer.binding.pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        controls.performClick();
        assertEquals(View.GONE, controls.getVisibility());

        viewer.binding.pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        // The picture page has no play button.
        assertEquals(View.GONE, viewer.binding.playButton.getVisibility());
    }

    @Test
    public void aTapOnAnyOtherFileOpensItInItsOwnApp() throws Exception {
        // A .txt file does not open the viewer; the main screen starts ACTION_VIEW with
        // "text/plain" itself.
        ScreensHarness.file("Papers/c.txt", "c");
        MainActivity main = ScreensHarness.start();
        ScreensHarness.open(main, ScreensHarness.id("Papers"));
        // Position 0 is c.txt, the only file in the folder.
        main.mediaManager.currentRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
    }
}
