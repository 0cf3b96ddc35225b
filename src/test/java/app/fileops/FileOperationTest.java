/*
 * Robolectric tests that drive MainActivity through FileOpsHarness the way a user runs file
 * operations. Each test writes files under the provider's storage root, starts the activity and
 * then creates a Results listener. Results chains to the shared service in place at that moment
 * and records each result reported with success. The test then selects items by long press and
 * taps, chooses an action, confirms, and pastes in the destination picker where one is needed.
 * Results.await(n) waits for the n-th success. The test then checks the event's type and
 * allProcessed flag, the files on disk, and the texts shown.
 */
package app.fileops;

import static app.explorer.ExplorerHarness.frames;
import static app.fileops.FileOpsHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Copy, move, recycle, restore and delete as the user runs them: select, choose the action,
 * confirm, pick the destination and paste; the operation runs in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperationTest {

    @Test
    public void copyPastesIntoThePickedFolderAndTheBannerOpensIt() throws Exception {
        file("Cp/a.txt", "aaa");
        file("Cp/b.txt", "bb");
        storage("CpDst").mkdirs();
        MainActivity activity = start();
        Results results = new Results();
        open(activity, "primary:Cp");
        longPress(activity, "a.txt");
        // After the long press starts the selection, a tap adds b.txt to it, which gives the "2
        // items" in the picker's title.
        tap(activity, "b.txt");
        chooseAction(activity, R.id.bt_copy);
        confirm();

        // The picker opens on the storages list, which is no destination: pasting there does nothing.
        View picker = activity.findViewById(R.id.l_path_selector);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals("[Copy\n2 items]", texts(activity.findViewById(R.id.txt_selector)));
        // The picker still shows the storages list, so this paste press must leave the picker
        // open.
        activity.findViewById(R.id.bt_selector).performClick();
        frames(5);
        assertEquals(View.VISIBLE, picker.getVisibility());

        // paste opens CpDst first, then presses the same button, which now has a real folder as
        // its target.
        paste(activity, "primary:CpDst");
        ListenerEvent event = results.await(1);
        assertEquals(ListenerEvent.ACTION_COPY, event.type);
        assertTrue(event.allProcessed);
        assertEquals("aaa", read("CpDst/a.txt"));
        assertEquals("bb", read("CpDst/b.txt"));
        // A copy leaves the source untouched.
        assertEquals("aaa", read("Cp/a.txt"));

        View banner = activity.findViewById(R.id.l_path_open);
        // The banner names the finished action and the destination, and offers Open.
        assertEquals("[Copy - Finished][INTERNAL/CpDst][Open]", texts(banner));
        // Leaving for the source folder first makes the banner's Open change the current folder,
        // so the wait below shows it worked.
        open(activity, "primary:Cp");
        banner.findViewById(R.id.bt_open).performClick();
        waitFor(() -> "primary:CpDst".equals(activity.mediaManager.currentFolder.path));
        assertEquals("primary:CpDst", activity.mediaManager.currentFolder.path);
    }

    @Test
    public void moveTakesAFolderWithItsTree() throws Exception {
        file("Mv/D/c.txt", "c");
        file("Mv/D/E/d.txt", "dd");
        storage("MvDst").mkdirs();
        MainActivity activity = start();
        Results results = new Results();
        open(activity, "primary:Mv");
        longPress(activity, "D");
        chooseAction(activity, R.id.bt_move);
        confirm();
        paste(activity, "primary:MvDst");

        ListenerEvent event = results.await(1);
        // A move of a folder is reported as a single MOVE event, covering the whole tree.
        assertEquals(ListenerEvent.MOVE, event.type);
        assertTrue(event.allProcessed);
        assertEquals("c", read("MvDst/D/c.txt"));
        assertEquals("dd", read("MvDst/D/E/d.txt"));
        // The folders go after their files, deepest first, so none is left behind.
        assertFalse(storage("Mv/D").exists());
    }

    @Test
    public void deleteRecyclesByDefaultAndRestorePutsItBack() throws Exception {
        file("Rc/a.txt", "aaa");
        file("Rc/b.txt", "b");
        MainActivity activity = start();
        Results results = new Results();
        open(activity, "primary:Rc");
        longPress(activity, "a.txt");
        // Starts the delete for the selection, which shows a confirmation with a check box.
        activity.findViewById(R.id.l_execute).performClick();
        frames(5);
        CheckBox toBin = ShadowDialog.getLatestDialog().findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, toBin.getVisibility());
        // The check box is shown and ticked by default, so confirming recycles rather than
        // deletes.
        assertTrue(toBin.isChecked());
        confirm();

        assertEquals(ListenerEvent.RECYCLE, results.await(1).type);
        assertFalse(storage("Rc/a.txt").exists());
        // The recycled file keeps its folder path, mirrored under .RecycleBin.
        assertEquals("aaa", read(".RecycleBin/Rc/a.txt"));

        // The restore is started from inside the bin folder that mirrors Rc.
        open(activity, "primary:.RecycleBin/Rc");
        longPress(activity, "a.txt");
        chooseAction(activity, R.id.bt_restore);
        confirm();
        // await(2), because the recycle was the first successful result.
        ListenerEvent event = results.await(2);
        assertEquals(ListenerEvent.RESTORE, event.type);
        assertTrue(event.allProcessed);
        assertEquals("aaa", read("Rc/a.txt"));
        assertFalse(storage(".RecycleBin/Rc/a.txt").exists());
    }

    @Test
    public void deleteRemovesAFolderTreeDeepestFirst() throws Exception {
        file("Dl/keep.txt", "k");
        file("Dl/D/c.txt", "c");
        file("Dl/D/E/F/d.txt", "d");
        MainActivity activity = start();
        Results results = new Results();
        open(activity, "primary:Dl");
        longPress(activity, "D");
        activity.findViewById(R.id.l_execute).performClick();
        frames(5);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.check_box)).setChecked(false);
        confirm();

        ListenerEvent event = results.await(1);
        assertEquals(ListenerEvent.DELETE, event.type);
        assertTrue(event.allProcessed);
        assertFalse(storage("Dl/D").exists());
        // Only the selected folder goes; its sibling file stays.
        assertTrue(storage("Dl/keep.txt").exists());
        // A permanent delete leaves no copy in the bin.
        assertFalse(storage(".RecycleBin/Dl").exists());
    }

    @Test
    public void pasteOverSameNamesReplacesFilesAndRefusesFolders() throws Exception {
        file("Nc/a.txt", "new");
        // Nc/x is a file, while NcDst/x is a folder with the same name.
        file("Nc/x", "file x");
        file("NcDst/a.txt", "older");
        file("NcDst/x/keep.txt", "keep");
        MainActivity activity = start();
        Results results = new Results();
        open(activity, "primary:Nc");
        longPress(activity, "a.txt");
        tap(activity, "x");
        chooseAction(activity, R.id.bt_copy);
        confirm();
        paste(activity, "primary:NcDst");

        // The run still reports success and so is counted, even though one item failed;
        // allProcessed carries the failure.
        ListenerEvent event = results.await(1);
        assertFalse(event.allProcessed);
        // A file over a file of the same name replaces it.
        assertEquals("new", read("NcDst/a.txt"));
        // A file never replaces a folder of its name: the folder and its content stay, the file is
        // reported as not copied.
        assertEquals("keep", read("NcDst/x/keep.txt"));
        String shown = texts(progressDialog(activity).view);
        // The failure is listed in the progress dialog, with the count of failed items and a Try
        // again.
        assertTrue(shown, shown.contains("[File creation error: INTERNAL/NcDst/x][1 unsuccessful items][Try again]"));
    }
}
