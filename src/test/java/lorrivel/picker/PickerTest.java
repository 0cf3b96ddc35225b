/*
 * Drives the picker that FilePickerActivity shows for an ACTION_GET_CONTENT intent, over storage
 * holding three files: two in Pick and one in Pick/In. Taps on file cells toggle the selection,
 * and the txt_selector label reports the running count, which carries over when a sub-folder is
 * opened.
 */
package lorrivel.picker;

import static app.explorer.ExplorerHarness.cell;
import static app.explorer.ExplorerHarness.file;
import static app.explorer.ExplorerHarness.frames;
import static app.explorer.ExplorerHarness.open;
import static app.explorer.ExplorerHarness.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.explorer.ExplorerHarness;
import app.explorer.FileExplorer;

import com.lorrivel.Activities.FilePicker.FilePickerActivity;
import com.lorrivel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picker another app opens: taps pick files and its label counts them. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Before
    public void emptyStorage() {
        // Each test starts from empty storage, so only the files it writes are listed.
        ExplorerHarness.clearStorage();
    }

    @Test
    public void theLabelCountsThePickedFilesAcrossFolders() throws Exception {
        file("Pick/a.txt", "1", 0);
        file("Pick/b.jpg", "2", 0);
        file("Pick/In/c.txt", "3", 0);
        Intent get = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        FilePickerActivity picker = (FilePickerActivity) ExplorerHarness.start(FilePickerActivity.class, get);
        FileExplorer explorer = picker.mediaManager;
        TextView label = picker.findViewById(R.id.txt_selector);
        // When started for GET_CONTENT, the picker shows its path selector bar. A count of zero is
        // paired with the singular item string, and later counts with the items string.
        assertTrue(shown(picker.findViewById(R.id.l_path_selector)));
        assertEquals("0 " + picker.getString(R.string.item), label.getText().toString());

        open(picker, "primary:Pick");
        String items = " " + picker.getString(R.string.items);
        cell(explorer, "a.txt").itemView.performClick();
        // frames(5) lets the label update before it is read.
        frames(5);
        assertEquals("1" + items, label.getText().toString());
        cell(explorer, "b.jpg").itemView.performClick();
        frames(5);
        assertEquals("2" + items, label.getText().toString());
        // A second tap on a.txt deselects it, so the count drops from 2 to 1.
        cell(explorer, "a.txt").itemView.performClick();
        frames(5);
        assertEquals("1" + items, label.getText().toString());

        // A folder opens; what is picked there adds to the count.
        cell(explorer, "In").itemView.performClick();
        // Tapping a folder cell opens the folder instead of picking it. waitLoad holds until the
        // new listing is in, and the path check confirms the folder opened.
        ExplorerHarness.waitLoad(explorer);
        assertEquals("primary:Pick/In", explorer.currentFolder.path);
        cell(explorer, "c.txt").itemView.performClick();
        frames(5);
        // b.jpg stays picked from the parent folder, so picking c.txt brings the count to 2.
        assertEquals("2" + items, label.getText().toString());
    }
}
