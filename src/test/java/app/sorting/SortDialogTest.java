/*
 * Drives the folder sort dialog through Robolectric. ExplorerHarness builds files and folders in
 * emptied storage, starts MainActivity and opens a folder by document id. The tests then click the
 * sort icon, pick rows in the dialog's RecyclerView and wait for the explorer to reload before
 * reading currentItems. The chosen row shows bold text and a visible arrow. The choice is read
 * back as a signed sortIndex, both on the explorer's current folder and on a newly built
 * ProviderFileEntry, so it has to outlive the dialog and a switch to another folder.
 */
package app.sorting;

import static app.explorer.ExplorerHarness.file;
import static app.explorer.ExplorerHarness.folder;
import static app.explorer.ExplorerHarness.frames;
import static app.explorer.ExplorerHarness.names;
import static app.explorer.ExplorerHarness.open;
import static app.explorer.ExplorerHarness.shown;
import static app.explorer.ExplorerHarness.start;
import static app.explorer.ExplorerHarness.waitLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.explorer.ExplorerHarness;
import app.explorer.FileExplorer;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sort dialog of a folder: re-sort the listed items, flip the direction, kept per folder. */
@RunWith(RobolectricTestRunner.class)
public class SortDialogTest {

    @Before
    public void emptyStorage() {
        // Storage is emptied before each test so that files left by another test do not show up in
        // a listing.
        ExplorerHarness.clearStorage();
    }

    /** The sort dialog's list of options. */
    static RecyclerView options(Dialog dialog) {
        // Does a depth-first walk of the dialog's decor view and keeps the first RecyclerView it
        // meets; if there is none, found.get(0) throws IndexOutOfBoundsException.
        ArrayList<View> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        // Lets layout run so that view holders exist before option() looks them up by position.
        frames(5);
        return (RecyclerView) found.get(0);
    }

    /**
     * Recursion stops at a RecyclerView, so a list nested inside another list is never collected;
     * views that are not groups are skipped.
     */
    static void collect(View view, List<View> found) {
        if (view instanceof RecyclerView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    static boolean bold(TextView text) {
        Typeface face = text.getTypeface();
        // The style must equal BOLD exactly: a null typeface or BOLD_ITALIC counts as not bold.
        return face != null && face.getStyle() == Typeface.BOLD;
    }

    static View option(RecyclerView list, int position) {
        // Lets pending frames run first; findViewHolderForAdapterPosition returns null for a
        // position that is not laid out, and reading itemView would then throw.
        frames(3);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chosenOrderResortsTheListedItemsAndItsArrowFlipsItForThisFolder() throws Exception {
        // The contents differ in length (a 2 bytes, b 3, c 1), so ascending by size gives c, a, b,
        // which is not the name order.
        file("Sort/a.txt", "22", 0);
        file("Sort/b.txt", "333", 0);
        file("Sort/c.txt", "1", 0);
        folder("Sort/Folder");
        // Has no sort choice of its own, so it shows what an untouched folder gets.
        folder("Other");
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Sort");
        // A snapshot of the name-ordered entries, kept for the identity check after the re-sort.
        List<RecycleBin> listed = new ArrayList<>(explorer.currentItems());
        assertEquals(Arrays.asList("Folder", "a.txt", "b.txt", "c.txt"), names(listed));

        activity.findViewById(R.id.img_sort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = options(dialog);
        // Five sort options. Position 0 is the default name order, and position 2 is the size
        // order used below.
        assertEquals(5, list.getAdapter().getItemCount());
        TextView byName = option(list, 0).findViewById(R.id.text_name);
        assertTrue(bold(byName));
        assertTrue(shown(option(list, 0).findViewById(R.id.img_set)));

        // Size: the same items, smallest first; folders stay in front.
        option(list, 2).performClick();
        waitLoad(explorer);
        List<RecycleBin> bySize = explorer.currentItems();
        assertEquals(Arrays.asList("Folder", "c.txt", "a.txt", "b.txt"), names(bySize));
        // listed.get(3) is c.txt: the re-sort reorders the same entry objects and does not build
        // new ones.
        assertSame(listed.get(3), bySize.get(1));
        assertFalse(bold(option(list, 0).findViewById(R.id.text_name)));
        assertTrue(bold(option(list, 2).findViewById(R.id.text_name)));
        assertTrue(shown(option(list, 2).findViewById(R.id.img_set)));

        // The arrow of the chosen order flips it: largest first.
        option(list, 2).findViewById(R.id.img_set).performClick();
        waitLoad(explorer);
        assertEquals(Arrays.asList("Folder", "b.txt", "a.txt", "c.txt"), names(explorer.currentItems()));
        // Together with 3 for ascending size below and 1 for the default name order, the test
        // expects sortIndex to be the option position plus one, with the sign giving the
        // direction.
        assertEquals(-3, explorer.currentFolder.sortIndex);

        // The folder keeps its order when opened again; another folder keeps the default.
        dialog.dismiss();
        open(activity, "primary:Other");
        assertEquals(1, explorer.currentFolder.sortIndex);
        open(activity, "primary:Sort");
        assertEquals(-3, explorer.currentFolder.sortIndex);
        assertEquals(Arrays.asList("Folder", "b.txt", "a.txt", "c.txt"), names(explorer.currentItems()));
        // A fresh entry for the same id reads -3, so the choice is stored beyond the explorer's
        // in-memory folder.
        assertEquals(-3, new ProviderFileEntry(activity, "primary:Sort").sortIndex);
    }

    @Test
    public void foldersKeepNameOrderExceptUnderANameSortAndChoosingTheCurrentOrderSortsItAscending() throws Exception {
        file("Tree/a.txt", "22", 0);
        file("Tree/b.txt", "333", 0);
        // Beta is capitalised and alpha is not; the expected alpha-before-Beta order means the
        // folder name comparison ignores case.
        folder("Tree/Beta");
        folder("Tree/alpha");
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Tree");
        activity.findViewById(R.id.img_sort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = options(dialog);

        // Largest first: the files follow it, the folders stay by name.
        option(list, 2).performClick();
        waitLoad(explorer);
        option(list, 2).findViewById(R.id.img_set).performClick();
        waitLoad(explorer);
        assertEquals(Arrays.asList("alpha", "Beta", "b.txt", "a.txt"), names(explorer.currentItems()));
        // The chosen row's arrow shows the arrow_top image while the order is descending.
        assertEquals(R.mipmap.arrow_top, Shadows.shadowOf(((ImageView) option(list, 2).findViewById(R.id.img_set)).getDrawable()).getCreatedFromResId());

        // Choosing the current order again sorts it ascending.
        option(list, 2).performClick();
        waitLoad(explorer);
        // Choosing the already chosen row again does not toggle the direction: it resets to
        // ascending (3).
        assertEquals(3, explorer.currentFolder.sortIndex);
        assertEquals(Arrays.asList("alpha", "Beta", "a.txt", "b.txt"), names(explorer.currentItems()));

        // Name, flipped: folders and files both descending.
        option(list, 0).performClick();
        waitLoad(explorer);
        option(list, 0).findViewById(R.id.img_set).performClick();
        waitLoad(explorer);
        // Only under a name sort do the folders follow the direction, so Beta now comes before
        // alpha.
        assertEquals(Arrays.asList("Beta", "alpha", "b.txt", "a.txt"), names(explorer.currentItems()));
    }
}
