/*
 * Checks the selection toolbar in primary:Sel, which holds two files of 300 and 2000 bytes. A long
 * press on a.jpg starts selection mode, and from then on short taps toggle files in and out. The
 * count label holds the item count, a line break, then the total size, so each step waits on the
 * leading digit before comparing the full text. Closing the toolbar hides it and empties
 * mediaManager.selection.
 */
package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import app.drawer.MainScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The selection toolbar: a long press starts a selection, the toolbar shows the count and total size, close ends it. */
@RunWith(RobolectricTestRunner.class)
public class SelectionToolbarTest {

    /**
     * A zero-filled file of exact length, so the toolbar's size sum is known in advance.
     */
    static void file(String relative, int bytes) throws IOException {
        File file = new File(Provider.externalStorageDir, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void toolbarShowsCountAndSizeAndCloseEndsTheSelection() throws IOException {
        file("Sel/a.jpg", 300);
        file("Sel/b.jpg", 2000);
        MainActivity activity = ScreensHarness.start();
        ScreensHarness.open(activity, "primary:Sel");
        View toolbar = activity.findViewById(R.id.l_options);
        TextView count = activity.findViewById(R.id.text_selection_count);
        assertEquals(View.GONE, toolbar.getVisibility());

        MainScreenDriver.tapCell(activity, "a.jpg", true);
        assertTrue(ScreensHarness.waitFor(() -> toolbar.getVisibility() == View.VISIBLE));
        // 300 bytes stay below a kilobyte and are shown in Bytes.
        assertEquals("1\n300 Bytes", count.getText().toString());

        MainScreenDriver.tapCell(activity, "b.jpg", false);
        assertTrue(ScreensHarness.waitFor(() -> count.getText().toString().startsWith("2")));
        // 300 + 2000 = 2300 bytes, and 2300 / 1024 ≈ 2.246, shown to two places as 2.25 Kb.
        assertEquals("2\n2.25 Kb", count.getText().toString());

        // Tapping a selected file drops it; select all takes every file and shows the all-selected mark.
        MainScreenDriver.tapCell(activity, "b.jpg", false);
        assertTrue(ScreensHarness.waitFor(() -> count.getText().toString().startsWith("1")));
        // With one of the two files selected, the all-selected mark stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.img_box_background).getVisibility());
        activity.findViewById(R.id.l_select_all).performClick();
        assertTrue(ScreensHarness.waitFor(() -> count.getText().toString().startsWith("2")));
        // Select all takes both files, so the mark shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_box_background).getVisibility());

        toolbar.findViewById(R.id.close).performClick();
        assertTrue(ScreensHarness.waitFor(() -> toolbar.getVisibility() == View.GONE));
        assertEquals(0, activity.mediaManager.selection.getSelectedItems().size());
    }
}
