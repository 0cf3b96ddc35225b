/*
 * Drives the explorer's selection the way a user does, through long presses, taps, the select-all
 * button, an item's menu and Back, and checks the result through `selected(activity)`. It also
 * checks the options bar `l_options` and the count text that follow the selection. Each test
 * writes its files first and then starts the activity, so that the opened folder lists them. The
 * shared state is `activity.mediaManager.selection.state`: its `active` flag tells whether a
 * selection is under way, and its scanner does the work behind select-all.
 */
package app.fileops;

import static app.explorer.ExplorerHarness.frames;
import static app.fileops.FileOpsHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Selecting with the explorer's own long-press and tap paths; the selection bar follows it. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    @Test
    public void pressesSelectAndDeselectItemsAndFolders() throws Exception {
        file("Sel/a.txt", "a");
        file("Sel/b.txt", "b");
        file("Sel/D/c.txt", "c");
        file("Sel/D/E/d.txt", "d");
        MainActivity activity = start();
        open(activity, "primary:Sel");

        // With nothing selected, a long press starts the selection with that item, and the options
        // bar shows.
        longPress(activity, "a.txt");
        assertEquals(Collections.singletonList("primary:Sel/a.txt"), selected(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_options).getVisibility());
        // Once a selection is active, a plain tap toggles the item instead of opening it.
        tap(activity, "b.txt");
        assertEquals(Arrays.asList("primary:Sel/a.txt", "primary:Sel/b.txt"), selected(activity));
        // The text has two lines: the item count, then the total size. Here a.txt and b.txt hold
        // one byte each, which gives "2\n2 Bytes".
        assertEquals("2\n2 Bytes", ((TextView) activity.findViewById(R.id.text_selection_count)).getText().toString());
        tap(activity, "a.txt");
        assertEquals(Collections.singletonList("primary:Sel/b.txt"), selected(activity));

        // A folder comes with everything below it, and goes with it.
        tap(activity, "D");
        // The expected list is in plain string order, where "D" comes before "b" and "E" before
        // "c". The folder brings in its subfolder E and both files below it.
        assertEquals(Arrays.asList("primary:Sel/D", "primary:Sel/D/E", "primary:Sel/D/E/d.txt",
                "primary:Sel/D/c.txt", "primary:Sel/b.txt"), selected(activity));
        // A second tap on the folder drops D and all three entries under it together, which leaves
        // only b.txt.
        tap(activity, "D");
        assertEquals(Collections.singletonList("primary:Sel/b.txt"), selected(activity));

        // Taking the last item off ends the selection.
        tap(activity, "b.txt");
        assertFalse(activity.mediaManager.selection.state.active);
        assertEquals(View.GONE, activity.findViewById(R.id.l_options).getVisibility());
    }

    @Test
    public void selectAllMenuSelectAndBackReplaceOrClearTheSelection() throws Exception {
        file("All/a.txt", "a");
        file("All/b.txt", "b");
        file("All/D/c.txt", "c");
        MainActivity activity = start();
        open(activity, "primary:All");

        // Select-all takes the whole folder; pressed again it takes it off.
        activity.findViewById(R.id.l_select_all).performClick();
        // Select-all gathers the folder's contents through the selection's scanner, so the list is
        // read only once that scanner is idle.
        waitFor(() -> activity.mediaManager.selection.state.scanner.isIdle());
        assertEquals(Arrays.asList("primary:All/D", "primary:All/D/c.txt", "primary:All/a.txt", "primary:All/b.txt"),
                selected(activity));
        activity.findViewById(R.id.l_select_all).performClick();
        waitFor(() -> activity.mediaManager.selection.state.scanner.isIdle());
        assertFalse(activity.mediaManager.selection.state.active);

        // While selecting, a long press opens the item's menu, whose "select" adds the item.
        longPress(activity, "a.txt");
        longPress(activity, "b.txt");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_select).performClick();
        // Gives the UI a few frames so the dialog's click reaches the selection before it is read.
        frames(5);
        assertEquals(Arrays.asList("primary:All/a.txt", "primary:All/b.txt"), selected(activity));

        // Back clears it.
        activity.onBackPressed();
        frames(5);
        assertFalse(activity.mediaManager.selection.state.active);
        assertTrue(selected(activity).isEmpty());
    }
}
