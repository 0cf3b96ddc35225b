/*
 * Creates a file through the drawer's New file prompt in primary:Docs, then tries the same name
 * again. The first OK must put notes.txt on disk and, after the explorer's reload, in the listing,
 * with the explorer still on that folder. The second try must leave the file's modified time and
 * the folder's single entry unchanged and show the already-exists toast.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import app.media2.MiscUtils;
import app.media2.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Utilities → "New file" in the drawer asks for a name and creates it in the current folder. */
@RunWith(RobolectricTestRunner.class)
public class NewFileTest {

    @Test
    public void newFileFromDrawerCreatesTheNamedFileAndRefusesItTwice() {
        File folder = new File(Provider.externalStorageDir, "Docs");
        // mkdirs returns false when the folder already exists, so isDirectory accepts a folder
        // left from before.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        MainActivity activity = ScreensHarness.start();
        ScreensHarness.open(activity, "primary:Docs");

        ScreensHarness.openDrawer(activity);
        activity.findViewById(R.id.l_new_file).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.edt_input)).setText("notes.txt");
        input.findViewById(R.id.bt_ok).performClick();

        File created = new File(folder, "notes.txt");
        // The file shows on disk first. The listing is checked only once the load task is done,
        // since it can lag.
        assertTrue(ScreensHarness.waitFor(created::isFile));
        assertTrue(ScreensHarness.waitFor(() -> MiscUtils.isTaskDone(activity.mediaManager.loadTask)
                && MainScreenDriver.shown(activity).contains("notes.txt")));
        assertEquals("primary:Docs", activity.mediaManager.currentFolder.path);

        // The same name again is refused with a message; nothing new is made.
        long made = created.lastModified();
        ScreensHarness.openDrawer(activity);
        activity.findViewById(R.id.l_new_file).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.edt_input)).setText("notes.txt");
        again.findViewById(R.id.bt_ok).performClick();
        // Idling lets the toast be posted before it is read.
        ShadowLooper.idleMainLooper();
        // The toast carries its own view, so the text is read from its R.id.text child.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(StoragePaths.getLocalizedString(R.string.name_already_exists), message.getText().toString());
        assertEquals(made, created.lastModified());
        // A single entry means no copy under another name was made.
        assertEquals(1, folder.list().length);
    }
}
