/*
 * Exercises the three operations whose results land outside the explorer: share hands files to the
 * system chooser, transfer copies to internal storage, and the media-index fix writes to the
 * system index. A fourth test shows that copy, move and delete keep the same index up to date. The
 * tests check through Robolectric shadows: the activities started, the insert and delete
 * statements recorded by `ShadowContentResolver`, and the latest dialog. `Results.await` is given
 * a count that grows within a test, one for each finished operation. Statement counts are noted
 * before each action, so only the rows that action wrote are compared.
 */
package app.fileops;

import static app.explorer.ExplorerHarness.frames;
import static app.fileops.FileOpsHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import app.ui.ConfigActivationHandler;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Share, transfer and the media-index fix: the operations that end outside the explorer's folders. */
@RunWith(RobolectricTestRunner.class)
public class ShareTransferIndexTest {

    @Test
    public void shareHandsTheSelectedFilesToTheChooser() throws Exception {
        file("Sh/a.txt", "aaa");
        MainActivity activity = start();
        open(activity, "primary:Sh");
        longPress(activity, "a.txt");
        // Share is chosen in the actions dialog and runs at once, through FileExplorer.showActionDialog.
        chooseAction(activity, R.id.bt_share);

        // A one-element array lets the lambda below store the found intent, since a local it
        // captures must be effectively final.
        Intent[] chooser = new Intent[1];
        waitFor(() -> {
            Intent started;
            // Drains every activity started since the last poll and keeps only the chooser, so
            // other started intents do not stop the wait.
            while ((started = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                if (Intent.ACTION_CHOOSER.equals(started.getAction())) chooser[0] = started;
            }
            return chooser[0] != null;
        });
        assertNotNull(chooser[0]);
        // The chooser carries the real share intent in `EXTRA_INTENT`.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Even one file goes out as `SEND_MULTIPLE`, with a list holding the single document URI
        // built from the document id "primary:Sh/a.txt".
        assertEquals(Collections.singletonList(DocumentsContract.buildDocumentUri("com.lorrivel.documents", "primary:Sh/a.txt")),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Sharing also ends the selection.
        assertTrue(activity.mediaManager.selection.getSelectedItems().isEmpty());
    }

    @Test
    public void transferToInternalKeepsTheRelativePath() throws Exception {
        file("Tr/a.txt", "aaa");
        MainActivity activity = start();
        Results results = new Results();
        open(activity, "primary:Tr");
        longPress(activity, "a.txt");
        // The button shows only for items on an SD card, which Robolectric has none of; its
        // handler runs all the same.
        chooseAction(activity, R.id.l_to_internal);
        assertEquals("[Transfer][Transfer the selected items to INTERNAL][OK]", texts(ShadowDialog.getLatestDialog()));
        confirm();

        // Waits for the first finished-operation event of this test.
        ListenerEvent event = results.await(1);
        assertEquals(ListenerEvent.ACTION_TRANSFER, event.type);
        assertTrue(event.allProcessed);
        // The source already sits on internal storage, so after the transfer the file keeps its
        // relative path and its content "aaa".
        assertEquals("aaa", read("Tr/a.txt"));
        assertEquals("[Transfer - Finished][INTERNAL][Open]", texts(activity.findViewById(R.id.l_path_open)));
    }

    @Test
    public void fixMediaIndexAddsMissingFilesAndDropsGoneOnes() throws Exception {
        file("Ix/a.txt", "aaa");
        file("Ix/gone.txt", "gg");
        MainActivity activity = start();
        Results results = new Results();
        open(activity, "primary:Ix");
        ShadowContentResolver resolver = Shadows.shadowOf(activity.getContentResolver());
        // Counts taken now, so the comparisons below look only at statements written by the fix
        // and not by starting the app or opening the folder.
        int inserts = resolver.getInsertStatements().size();
        int deletes = resolver.getDeleteStatements().size();

        // The drawer's "registry broker": a scan of the folder, then its findings to confirm.
        activity.findViewById(R.id.l_registry_broker).performClick();
        // The scan has finished once the dialog's OK button is visible, because its findings are
        // shown then.
        waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown.isShowing() && shown.findViewById(R.id.bt_ok).getVisibility() == View.VISIBLE;
        });
        // The count of 2 covers a.txt and gone.txt, both present when the scan ran.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Files found:  2"));
        // Deleting gone.txt between the scan and the confirm makes it the one file whose index row
        // must be dropped, while a.txt still exists.
        storage("Ix/gone.txt").delete();
        confirm();

        ListenerEvent event = results.await(1);
        assertEquals(ListenerEvent.DEFAULT, event.type);
        assertTrue(event.allProcessed);
        List<String> inserted = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements().subList(inserts, resolver.getInsertStatements().size())) {
            ContentValues values = insert.getContentValues();
            // Each new row is recorded as its path and size, so a.txt must appear with the size 3
            // of "aaa".
            inserted.add(values.getAsString("_data") + " " + values.getAsLong("_size"));
        }
        assertEquals(Collections.singletonList(storage("Ix/a.txt").getAbsolutePath() + " 3"), inserted);
        List<String> removed = new ArrayList<>();
        for (ShadowContentResolver.DeleteStatement delete : resolver.getDeleteStatements().subList(deletes, resolver.getDeleteStatements().size())) {
            // The second selection argument holds the file's absolute path, as the assertion below
            // expects.
            removed.add(delete.getSelectionArgs()[1]);
        }
        assertEquals(Collections.singletonList(storage("Ix/gone.txt").getAbsolutePath()), removed);
        // New rows go to the media files table of the "external_primary" volume.
        Uri files = MediaStore.Files.getContentUri("external_primary");
        assertEquals(files, resolver.getInsertStatements().get(inserts).getUri());
    }

    @Test
    public void copyMoveAndDeleteKeepTheIndexInStep() throws Exception {
        file("Ks/a.txt", "aaa");
        file("Ks/b.txt", "bb");
        file("KsDst/b.txt", "old");
        storage("KsMv").mkdirs();
        MainActivity activity = start();
        Results results = new Results();
        ShadowContentResolver resolver = Shadows.shadowOf(activity.getContentResolver());
        List<String> rows = new ArrayList<>();
        // Element 0 counts the insert statements already read and element 1 the delete statements.
        // `collect` appends only newer ones, as "+path" for an insert and "-path" for a delete.
        int[] seen = {resolver.getInsertStatements().size(), resolver.getDeleteStatements().size()};
        Runnable collect = () -> {
            List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
            for (; seen[0] < inserts.size(); seen[0]++) rows.add("+" + inserts.get(seen[0]).getContentValues().getAsString("_data"));
            List<ShadowContentResolver.DeleteStatement> deletes = resolver.getDeleteStatements();
            for (; seen[1] < deletes.size(); seen[1]++) rows.add("-" + deletes.get(seen[1]).getSelectionArgs()[1]);
        };
        String dst = storage("KsDst").getAbsolutePath();

        // Copied: a new file and one written over an older one.
        open(activity, "primary:Ks");
        longPress(activity, "a.txt");
        tap(activity, "b.txt");
        chooseAction(activity, R.id.bt_copy);
        confirm();
        paste(activity, "primary:KsDst");
        results.await(1);
        // The index rows can arrive after the operation's event, so this polls until at least two
        // new inserts exist.
        waitFor(() -> resolver.getInsertStatements().size() >= seen[0] + 2);
        collect.run();
        // Sorting makes the comparison independent of the order in which the rows were written.
        Collections.sort(rows);
        // b.txt overwrote an older KsDst/b.txt ("old"), yet the copy records only an insert for it
        // and no delete.
        assertEquals(java.util.Arrays.asList("+" + dst + "/a.txt", "+" + dst + "/b.txt"), rows);

        // Moved: the old row goes, the new one comes.
        rows.clear();
        open(activity, "primary:KsDst");
        longPress(activity, "a.txt");
        chooseAction(activity, R.id.bt_move);
        confirm();
        paste(activity, "primary:KsMv");
        // This is the second finished operation in the test.
        results.await(2);
        collect.run();
        Collections.sort(rows);
        // "+" sorts before "-", so the new row at KsMv comes first, then the removal of the old
        // KsDst row.
        assertEquals(java.util.Arrays.asList("+" + storage("KsMv/a.txt").getAbsolutePath(), "-" + dst + "/a.txt"), rows);

        // Deleted: its row goes.
        rows.clear();
        longPress(activity, "b.txt");
        // Delete starts from the `l_execute` button and a dialog with a check box. The check box
        // is cleared before confirming.
        activity.findViewById(R.id.l_execute).performClick();
        frames(5);
        ((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.check_box)).setChecked(false);
        confirm();
        results.await(3);
        collect.run();
        // Deleting b.txt writes only a delete of its row and no insert.
        assertEquals(Collections.singletonList("-" + dst + "/b.txt"), rows);
    }
}
