/*
 * Checks that the columns row in the folder menu's dialog lowers the explorer grid's column count,
 * stores it and rebuilds the grid with the new span, stopping at one column. Storage is cleared
 * first, then a folder holding a subfolder and a file is created and opened through
 * ExplorerHarness. The folder menu is reached by long-pressing the file to start selecting and
 * then long-pressing the subfolder.
 */
package app.columns;

import static app.explorer.ExplorerHarness.cell;
import static app.explorer.ExplorerHarness.file;
import static app.explorer.ExplorerHarness.folder;
import static app.explorer.ExplorerHarness.frames;
import static app.explorer.ExplorerHarness.open;
import static app.explorer.ExplorerHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.explorer.ExplorerHarness;
import app.explorer.FileExplorer;
import app.grid.ColumnSettingsImpl;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The column dialog of the folder menu lowers the explorer grid's column count. */
@RunWith(RobolectricTestRunner.class)
public class ColumnDialogTest {

    @Before
    public void emptyStorage() {
        // Keeps files left by other tests out of the listing.
        ExplorerHarness.clearStorage();
    }

    /**
     * Reads the span of the grid now on screen; the cast expects a GridLayoutManager.
     */
    static int span(FileExplorer explorer) {
        return ((GridLayoutManager) explorer.currentRecyclerView().getLayoutManager()).getSpanCount();
    }

    @Test
    public void minusLowersTheColumnsAndRebuildsTheGridDownToOne() throws Exception {
        folder("Cols/Sub");
        file("Cols/a.txt", "1", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Cols");
        // The stored count is read first, so the test does not depend on the default column count.
        int columns = new ColumnSettingsImpl(activity).getColumnCount();
        assertEquals(columns, span(explorer));
        // Kept to show that a minus press replaces the RecyclerView rather than only changing its
        // span.
        RecyclerView before = explorer.currentRecyclerView();

        // The folder menu (a long press while selecting), then its columns row.
        cell(explorer, "a.txt").itemView.performLongClick();
        frames(5);
        cell(explorer, "Sub").itemView.performLongClick();
        frames(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.l_columns).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's first content child is its layout, whose first row holds the count text at
        // index 0 and the minus button at index 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout row = (LinearLayout) layout.getChildAt(0);
        TextView count = (TextView) row.getChildAt(0);
        assertEquals(String.valueOf(columns), count.getText().toString());

        row.getChildAt(1).performClick();
        frames(10);
        assertEquals(String.valueOf(columns - 1), count.getText().toString());
        assertEquals(columns - 1, new ColumnSettingsImpl(activity).getColumnCount());
        // A different RecyclerView instance shows that the grid was rebuilt.
        assertNotSame(before, explorer.currentRecyclerView());
        assertEquals(columns - 1, span(explorer));

        // Never below one column.
        for (int i = 0; i < columns; i++) {
            // Pressing more times than needed shows the count stops at 1. For example, with 3
            // columns stored, the first press gave 2, and three more presses still leave 1.
            row.getChildAt(1).performClick();
        }
        frames(10);
        assertEquals("1", count.getText().toString());
        assertEquals(1, new ColumnSettingsImpl(activity).getColumnCount());
        assertEquals(1, span(explorer));
    }
}
