/*
 * Checks what a folder load lists and what the search modes find, each against a freshly cleared
 * storage and a started MainActivity. The tests cover ordering and hidden entries, the
 * similar-media finder with its auto-selection, advanced search by name start, name end or file
 * type down the sub-folders, and which system folders a search skips. The search helper drives the
 * advanced-search dialog and waits for the load, so each call leaves the result ready to read.
 * Back presses undo the search between steps.
 */
package app.explorer;

import static app.explorer.ExplorerHarness.file;
import static app.explorer.ExplorerHarness.folder;
import static app.explorer.ExplorerHarness.names;
import static app.explorer.ExplorerHarness.open;
import static app.explorer.ExplorerHarness.start;
import static app.explorer.ExplorerHarness.waitLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import app.grid.ColumnSettingsImpl;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What a folder lists: folders first, hidden entries, the similar-media finder and the search filters. */
@RunWith(RobolectricTestRunner.class)
public class FileListLoaderTest {

    @Before
    public void emptyStorage() {
        ExplorerHarness.clearStorage();
    }

    /**
     * Sorts the selected names, because selection order is not asserted.
     */
    static List<String> selectedNames(FileExplorer explorer) {
        List<String> selected = names(explorer.selection.getSelectedItems());
        Collections.sort(selected);
        return selected;
    }

    @Test
    public void foldersComeFirstAndHiddenEntriesShowOnlyWhenAsked() throws Exception {
        file("Mixed/b.txt", "1", 0);
        file("Mixed/A.txt", "2", 0);
        file("Mixed/.secret.txt", "3", 0);
        file("Mixed/.nomedia", "", 0);
        folder("Mixed/zeta");
        folder("Mixed/Alpha");
        folder("Mixed/.cache");
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;

        open(activity, "primary:Mixed");
        // Dot-prefixed entries are left out. Folders come first, and names compare without case,
        // so A.txt sorts before b.txt and Alpha before zeta.
        assertEquals(Arrays.asList("Alpha", "zeta", "A.txt", "b.txt"), names(explorer.currentItems()));

        // Writes the setting straight to the stored preferences; the listing only reflects it
        // after a reload.
        new ColumnSettingsImpl(activity).putValue(true, "_show_hidden_files");
        explorer.reload();
        waitLoad(explorer);
        // With hidden entries shown, dot names sort first within the folders and within the files.
        assertEquals(Arrays.asList(".cache", "Alpha", "zeta", ".nomedia", ".secret.txt", "A.txt", "b.txt"),
                names(explorer.currentItems()));
    }

    @Test
    public void similarMediaMarksEveryLaterTwinAndLeavingItBringsBackTheFolder() throws Exception {
        // a, b and c share content and d differs, so d has no twin.
        file("Dups/a.jpg", "same", 0);
        file("Dups/b.jpg", "same", 0);
        file("Dups/c.jpg", "same", 0);
        file("Dups/d.jpg", "diff", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Dups");

        // Picks the similar-media mode, opens the media search, then confirms its dialog.
        activity.findViewById(R.id.rb_search_similar_media).performClick();
        activity.findViewById(R.id.l_media_search).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        waitLoad(explorer);
        // The finder orders by size, largest first; all but the first of a content are marked.
        assertEquals(-3, explorer.currentFolder.sortIndex);
        // d.jpg drops out because it has no twin.
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), names(explorer.currentItems()));
        // a.jpg, the first of its group, is left unmarked.
        assertEquals(Arrays.asList("b.jpg", "c.jpg"), selectedNames(explorer));

        // Back twice: the marks go, then the search; the folder's own order comes back.
        activity.onBackPressed();
        activity.onBackPressed();
        waitLoad(explorer);
        // The folder's own order code comes back after the finder's -3.
        assertEquals(1, explorer.currentFolder.sortIndex);
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg", "d.jpg"), names(explorer.currentItems()));
    }

    @Test
    public void advancedSearchMatchesNamesAndTypesDownTheSubFolders() throws Exception {
        file("Rules/cat.jpg", "1", 0);
        file("Rules/dog.jpg", "2", 0);
        file("Rules/bird.png", "3", 0);
        file("Rules/Cats/catnip.txt", "4", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Rules");

        // "Cat" matches cat.jpg and catnip.txt in the sub-folder Cats without regard to case,
        // while the folder Cats itself is not listed.
        search(activity, R.id.editText_starts_with, "Cat");
        assertEquals(Arrays.asList("cat.jpg", "catnip.txt"), names(explorer.currentItems()));
        assertEquals(Arrays.asList("All", "Cats"), FileExplorerTest.pageNames(explorer));

        activity.onBackPressed();
        waitLoad(explorer);
        search(activity, R.id.editText_ends_with, ".jpg");
        assertEquals(Arrays.asList("cat.jpg", "dog.jpg"), names(explorer.currentItems()));

        activity.onBackPressed();
        waitLoad(explorer);
        search(activity, R.id.editText_file_type, "image");
        // The type "image" matches both .png and .jpg files.
        assertEquals(Arrays.asList("bird.png", "cat.jpg", "dog.jpg"), names(explorer.currentItems()));

        // With every field empty the dialog only closes: the folder stays as it was.
        activity.onBackPressed();
        waitLoad(explorer);
        search(activity, R.id.editText_contains, "");
        assertFalse(explorer.currentFolder.isChecked());
        // The plain listing is unchanged, with the folder Cats first.
        assertEquals(Arrays.asList("Cats", "bird.png", "cat.jpg", "dog.jpg"), names(explorer.currentItems()));
    }

    /** The toolbar's advanced search with one field filled in. */
    static void search(MainActivity activity, int field, String text) {
        // Opens the advanced-search dialog, fills one field, confirms it, then waits for the load
        // so the caller can read the results.
        activity.findViewById(R.id.img_advanced_search).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) filter.findViewById(field)).setText(text);
        filter.findViewById(R.id.bt_confirm).performClick();
        waitLoad(activity.mediaManager);
    }

    @Test
    public void searchLeavesOutTheSystemFoldersUnlessSearchingInsideAndroidMedia() throws Exception {
        file("Android/data/app/x1.txt", "1", 0);
        file("Android/media/app/x2.txt", "2", 0);
        file("Music/.thumbnails/x3.txt", "3", 0);
        file("Music/x4.txt", "4", 0);
        file("x5.txt", "5", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;

        open(activity, "primary:");
        search(activity, R.id.editText_contains, "x");
        // From the root, the search skips Android/data, Android/media and the .thumbnails folder,
        // so only x4.txt and x5.txt are found.
        assertEquals(Arrays.asList("x4.txt", "x5.txt"), names(explorer.currentItems()));

        open(activity, "primary:Android/media");
        search(activity, R.id.editText_contains, "x");
        // A search started inside Android/media does find what lies below it.
        assertEquals(Arrays.asList("x2.txt"), names(explorer.currentItems()));
    }
}
