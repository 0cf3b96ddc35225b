/*
 * Checks that a list made in Lists: can be filled from a folder selection and later extended.
 * Three small files are written and a list named Picks is made through the drawer's name prompt.
 * Opening its editor enters path selection, and files picked in Pics are saved back with the
 * selector button. A second round reopens the editor, which already holds the two saved entries,
 * adds b.jpg and saves again.
 */
package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import app.drawer.MainScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** A new list made with "New file" under Lists:, then files picked in a folder are saved into it. */
@RunWith(RobolectricTestRunner.class)
public class SaveSelectionToListTest {

    /**
     * Writes the relative path itself as UTF-8, so each file gets its own content and size.
     */
    static void file(String relative) throws IOException {
        File file = new File(Provider.externalStorageDir, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(relative.getBytes("UTF-8"));
        }
    }

    @Test
    public void pickedFilesAreSavedIntoTheList() throws IOException {
        file("Pics/a.jpg");
        file("Pics/b.jpg");
        file("Pics/c.jpg");
        MainActivity activity = ScreensHarness.start();
        ScreensHarness.open(activity, "Lists:");

        ScreensHarness.openDrawer(activity);
        activity.findViewById(R.id.l_new_file).performClick();
        // The latest dialog is the name prompt this click opened. Its OK creates the entry named
        // in edt_input.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("Picks");
        input.findViewById(R.id.bt_ok).performClick();
        assertTrue(ScreensHarness.waitFor(() -> MainScreenDriver.shown(activity).contains("Picks")));

        ScreensHarness.open(activity, "Lists:Picks");
        View editor = activity.findViewById(R.id.l_album_editor);
        assertEquals(View.VISIBLE, editor.getVisibility());
        // Opening the editor switches to path selection, seen as l_path_selector turning visible.
        editor.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_path_selector).getVisibility());

        // Opening another folder keeps selection mode, so the taps below add files to the pick
        // instead of opening them.
        ScreensHarness.open(activity, "primary:Pics");
        MainScreenDriver.tapCell(activity, "a.jpg", false);
        MainScreenDriver.tapCell(activity, "c.jpg", false);
        TextView label = activity.findViewById(R.id.txt_selector);
        // The selector label begins with the picked count. Picking a and c gives "2 ", and the
        // trailing space keeps 2 apart from counts such as 20.
        assertTrue(ScreensHarness.waitFor(() -> label.getText().toString().startsWith("2 ")));

        // Saving returns to Lists:Picks. The wait needs both the path and two shown entries, since
        // the listing can arrive after the folder switch.
        activity.findViewById(R.id.bt_selector).performClick();
        assertTrue(ScreensHarness.waitFor(() -> "Lists:Picks".equals(activity.mediaManager.currentFolder.path)
                && MainScreenDriver.shown(activity).size() == 2));
        // shown() sorts names, so this order is alphabetical, not the order of picking.
        assertEquals(Arrays.asList("a.jpg", "c.jpg"), MainScreenDriver.shown(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.l_path_selector).getVisibility());

        // Adding to the list again starts from what it holds: b joins a and c.
        activity.findViewById(R.id.l_album_editor).performClick();
        // The label reads 2 before any tap, because the editor preloads a and c from the list.
        assertTrue(ScreensHarness.waitFor(() -> label.getText().toString().startsWith("2 ")));
        ScreensHarness.open(activity, "primary:Pics");
        MainScreenDriver.tapCell(activity, "b.jpg", false);
        assertTrue(ScreensHarness.waitFor(() -> label.getText().toString().startsWith("3 ")));
        activity.findViewById(R.id.bt_selector).performClick();
        assertTrue(ScreensHarness.waitFor(() -> "Lists:Picks".equals(activity.mediaManager.currentFolder.path)
                && MainScreenDriver.shown(activity).size() == 3));
        // b sits between a and c only because shown() sorts.
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), MainScreenDriver.shown(activity));
    }
}
