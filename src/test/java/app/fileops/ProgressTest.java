/*
 * Robolectric tests of the per-operation views in FileManagerDialog, for copies and moves started
 * through run(). Each test writes files, starts the activity and creates a Results listener. It
 * then either lets the run finish or changes what the run sees. It can delete sources, tap close
 * or Try again, or broadcast a battery level. The tests check the dialog's visibility and texts,
 * the operation views in addLayout, the keep-screen-on flag, the wake lock and the files on disk.
 * An operation's view stays in addLayout while the run fails or is cancelled. It is gone after a
 * clean finish or a close tap.
 */
package app.fileops;

import static app.explorer.ExplorerHarness.frames;
import static app.fileops.FileOpsHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.WindowManager;

import app.filemanager.ui.FileManagerDialog;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

/** The operation's view in the file-manager dialog: progress, cancel, errors and "Try again". */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    /** Selects the files of the folder by long press and taps, then copies or moves them to the destination. */
    static void run(MainActivity activity, String folder, int action, String destination, String... names) {
        open(activity, folder);
        // names[0] starts the selection by long press, so at least one name is required; the rest
        // are added by taps.
        longPress(activity, names[0]);
        for (int i = 1; i < names.length; i++) {
            tap(activity, names[i]);
        }
        chooseAction(activity, action);
        confirm();
        paste(activity, destination);
    }

    @Test
    public void progressDialogShowsTheRunAndClosesWhenItEnds() throws Exception {
        file("Pg/a.txt", "aaa");
        storage("PgDst").mkdirs();
        MainActivity activity = start();
        Results results = new Results();
        run(activity, "primary:Pg", R.id.bt_copy, "primary:PgDst", "a.txt");

        FileManagerDialog dialog = progressDialog(activity);
        assertTrue(dialog.dialog.isShowing());
        // Right after the paste the run has not measured its files yet: it shows "Preparing files"
        // and "--%".
        assertEquals("[Actions][Copy\nTo: INTERNAL/PgDst][Preparing files][--%]", texts(dialog.view));
        // The window keeps the screen on while the run works.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Hidden while it runs, the dialog is reached again from the main screen's button.
        View reopen = activity.findViewById(R.id.l_file_manager_dialog);
        // Closing only hides the dialog; the run goes on.
        dialog.findViewById(R.id.tb_close).performClick();
        frames(2);
        assertFalse(dialog.dialog.isShowing());
        // The CPU is kept awake while the run works.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // While a run is active, this button on the main screen brings the dialog back.
        assertEquals(View.VISIBLE, reopen.getVisibility());
        reopen.performClick();
        frames(2);
        assertTrue(dialog.dialog.isShowing());

        results.await(1);
        assertEquals("aaa", read("PgDst/a.txt"));
        assertFalse(dialog.dialog.isShowing());
        // After a clean finish the operation's view is removed, the button and progress bar are
        // hidden, the flag is cleared and the wake lock is released.
        assertEquals(0, dialog.addLayout.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.l_file_manager_dialog).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_file_manager).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aThirdErrorStopsTheRunAndCloseClearsIt() throws Exception {
        for (String name : new String[]{"a.txt", "b.txt", "c.txt", "d.txt"}) {
            // Each file holds its own name as text.
            file("Er/" + name, name);
        }
        storage("ErDst").mkdirs();
        MainActivity activity = start();
        Results results = new Results();
        run(activity, "primary:Er", R.id.bt_copy, "primary:ErDst", "a.txt", "b.txt", "c.txt", "d.txt");
        for (String name : new String[]{"a.txt", "b.txt", "c.txt", "d.txt"}) {
            // The sources are deleted right after the paste, so the copy finds none of them.
            storage("Er/" + name).delete();
        }

        // The run still reports success, with nothing processed.
        assertTrue(results.await(1).processedEntries.isEmpty());
        View operation = progressDialog(activity).addLayout.getChildAt(0);
        String shown = texts(operation);
        // Three errors are logged, then the fourth item is not tried: the run ends as cancelled.
        assertEquals(shown, 3, shown.split("File not found").length - 1);
        assertTrue(shown, shown.contains("[Canceled]") && shown.contains("[4 unsuccessful items][Try again]"));

        // Closing a finished operation removes its view; with none left, the dialog hides.
        operation.findViewById(R.id.close).performClick();
        frames(2);
        assertEquals(0, progressDialog(activity).addLayout.getChildCount());
        assertFalse(progressDialog(activity).dialog.isShowing());
    }

    @Test
    public void cancelMidwayStopsTheRunAndTryAgainFinishesIt() throws Exception {
        // 3 bytes and 2 bytes, giving the "5 Bytes" total in the texts below.
        file("Cn/a.txt", "aaa");
        file("Cn/b.txt", "bb");
        storage("CnDst").mkdirs();
        MainActivity activity = start();
        Results results = new Results();
        run(activity, "primary:Cn", R.id.bt_move, "primary:CnDst", "a.txt", "b.txt");

        View operation = progressDialog(activity).addLayout.getChildAt(0);
        // Close pressed while the move runs cancels it.
        operation.findViewById(R.id.close).performClick();
        frames(5);
        ListenerEvent event = results.await(1);
        assertFalse(event.allProcessed);
        assertTrue(storage("Cn/a.txt").exists());
        assertTrue(storage("Cn/b.txt").exists());
        assertFalse(storage("CnDst/a.txt").exists());
        // The cancel came before any item was done: 0 of 2 items and 0 of 5 bytes.
        assertEquals("[Move\nTo: INTERNAL/CnDst][Canceled][0 / 2 items\n0 Byte / 5 Bytes][0%][2 unsuccessful items][Try again]",
                texts(operation));

        // Try again reruns the operation; its success is the second event recorded.
        operation.findViewById(R.id.l_try_again).performClick();
        event = results.await(2);
        assertTrue(event.allProcessed);
        assertEquals("aaa", read("CnDst/a.txt"));
        assertEquals("bb", read("CnDst/b.txt"));
        assertFalse(storage("Cn/a.txt").exists());
        // A retry that finishes cleanly removes the operation's view.
        assertEquals(0, progressDialog(activity).addLayout.getChildCount());
    }

    @Test
    public void aFailingFileIsReportedAndTryAgainDoesOnlyWhatIsLeft() throws Exception {
        file("Fl/a.txt", "aaa");
        file("Fl/b.txt", "bb");
        storage("FlDst").mkdirs();
        MainActivity activity = start();
        Results results = new Results();
        run(activity, "primary:Fl", R.id.bt_copy, "primary:FlDst", "a.txt", "b.txt");
        // b.txt is deleted right after the paste, so a.txt copies and b.txt is not found.
        storage("Fl/b.txt").delete();

        ListenerEvent event = results.await(1);
        assertFalse(event.allProcessed);
        assertEquals(1, event.processedEntries.size());
        assertEquals("aaa", read("FlDst/a.txt"));
        assertFalse(storage("FlDst/b.txt").exists());
        View operation = progressDialog(activity).addLayout.getChildAt(0);
        // The counts cover the copied a.txt: 1 of 2 items and 3 of 5 bytes. The missing file is
        // named under them.
        assertEquals("[Copy\nTo: INTERNAL/FlDst][Finished][1 / 2 items\n3 Bytes / 5 Bytes][55%][File not found: b.txt][1 unsuccessful items][Try again]",
                texts(operation));

        file("Fl/b.txt", "bb");
        // b.txt is written back so the retry can succeed. FlDst/a.txt is changed so a second copy
        // of a.txt would show.
        file("FlDst/a.txt", "changed");
        operation.findViewById(R.id.l_try_again).performClick();
        event = results.await(2);
        assertTrue(event.allProcessed);
        assertEquals("bb", read("FlDst/b.txt"));
        // What was done in the first run is not done again.
        assertEquals("changed", read("FlDst/a.txt"));
    }

    @Test
    public void lowBatteryCancelsTheRun() throws Exception {
        file("Bt/a.txt", "aaa");
        storage("BtDst").mkdirs();
        MainActivity activity = start();
        Results results = new Results();
        // A level of 3 on a scale of 100 is sent before the run starts.
        activity.sendBroadcast(battery(3));
        frames(2);
        try {
            run(activity, "primary:Bt", R.id.bt_copy, "primary:BtDst", "a.txt");
            assertFalse(results.await(1).allProcessed);
            assertFalse(storage("BtDst/a.txt").exists());
            String shown = texts(progressDialog(activity).addLayout.getChildAt(0));
            assertTrue(shown, shown.contains("[Canceled]") && shown.contains("[Battery low: charge the device to go on]"));
        } finally {
            // A full level is sent back even when an assertion fails.
            activity.sendBroadcast(battery(100));
            frames(2);
        }
    }

    static Intent battery(int level) {
        // EXTRA_SCALE is 100, so the level given is a percentage.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
    }
}
