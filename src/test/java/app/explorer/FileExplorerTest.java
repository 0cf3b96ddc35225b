/*
 * Runs the explorer screen end to end under Robolectric. Each test writes files into a cleared
 * fake storage, or photos into a fake media store, then starts MainActivity. It opens a
 * volume-prefixed path such as "primary:Pictures" and checks the FileExplorer's pager groups, grid
 * cells, breadcrumb, page tabs and album strip. After every action that changes the listing, the
 * test calls waitLoad or frames to let the main looper catch up before it asserts.
 * FileListLoaderTest also uses the pageNames helper, so it is static and package-visible.
 */
package app.explorer;

import static app.explorer.ExplorerHarness.cell;
import static app.explorer.ExplorerHarness.file;
import static app.explorer.ExplorerHarness.names;
import static app.explorer.ExplorerHarness.open;
import static app.explorer.ExplorerHarness.row;
import static app.explorer.ExplorerHarness.shown;
import static app.explorer.ExplorerHarness.start;
import static app.explorer.ExplorerHarness.waitLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.recyclerview.widget.RecyclerView;

import app.groups.AlbumGroup;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The explorer screen: a folder as pages with breadcrumb, page tabs and album strip. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {

    /**
     * Collects the page titles from the pager adapter's groups in pager order, which is also the
     * order of the page tabs.
     */
    static List<String> pageNames(FileExplorer explorer) {
        List<String> names = new ArrayList<>();
        for (AlbumGroup group : explorer.pagerAdapter.groups) {
            names.add(group.name);
        }
        return names;
    }

    /**
     * Every test starts from an empty storage, so files written by an earlier test never turn up
     * in a listing or a search.
     */
    @Before
    public void emptyStorage() {
        ExplorerHarness.clearStorage();
    }

    @Test
    public void openFolderShowsItsPageBreadcrumbAndAlbumStrip() throws Exception {
        file("Pictures/a.jpg", "aaa", 0);
        file("Pictures/b.txt", "bb", 0);
        file("Pictures/Trip/c.jpg", "c", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;

        // The path is a volume id, a colon, then a path relative to that volume's root; "primary:"
        // alone is the root itself.
        open(activity, "primary:Pictures");
        assertEquals("primary:Pictures", explorer.currentFolder.path);
        // A plain listing holds only the folder's own entries: one "All" page, no tabs.
        assertEquals(Arrays.asList("All"), pageNames(explorer));
        // pathList is the page-tab strip; with a single page it stays hidden.
        assertFalse(shown(explorer.pathPanel.pathList));
        // The folder Trip comes before the files, and the files follow in name order, so a.jpg
        // sorts before b.txt.
        assertEquals(Arrays.asList("Trip", "a.jpg", "b.txt"), names(explorer.currentItems()));
        // All three items fit on screen, so the grid has bound a view for each one.
        assertEquals(3, explorer.currentRecyclerView().getChildCount());

        // Breadcrumb: the storage root, then the folder itself in bold.
        RecyclerView crumbs = explorer.locationPanel.locationList;
        // Two crumbs: the storage root at index 0 and Pictures at index 1.
        assertEquals(2, crumbs.getAdapter().getItemCount());
        TextView last = (TextView) row(crumbs, 1);
        assertEquals("Pictures", last.getText().toString());
        assertEquals(Typeface.BOLD, last.getTypeface().getStyle());
        // Every crumb but the last ends in " /"; here that is the root crumb.
        assertTrue(((TextView) row(crumbs, 0)).getText().toString().endsWith(" /"));

        // A tap on a folder cell opens it; a tap on a crumb goes back up.
        cell(explorer, "Trip").itemView.performClick();
        waitLoad(explorer);
        assertEquals("primary:Pictures/Trip", explorer.currentFolder.path);
        assertEquals(Arrays.asList("c.jpg"), names(explorer.currentItems()));
        // The breadcrumb now holds root, Pictures and Trip, so row 1 is Pictures and a tap on it
        // goes up one level.
        assertEquals(3, crumbs.getAdapter().getItemCount());
        row(crumbs, 1).performClick();
        waitLoad(explorer);
        assertEquals("primary:Pictures", explorer.currentFolder.path);

        // The album strip lists the app's albums; a tap opens one.
        RecyclerView albums = explorer.albumPanel.recycler;
        List<String> albumIds = new ArrayList<>();
        // Each album item reports an id through getPath, in the same volume-colon form that
        // currentFolder.path uses.
        for (app.recycle.RecycleBin album : explorer.albumPanel.albumAdapter.items) {
            albumIds.add(album.getPath());
        }
        // Only the first three albums are checked, so albums added after these do not break the
        // test.
        assertEquals(Arrays.asList("Favorites:", "Files:Music", "Files:Images"), albumIds.subList(0, 3));
        row(albums, 0).performClick();
        waitLoad(explorer);
        // An album opens like a folder: currentFolder takes the album's id as its path.
        assertEquals("Favorites:", explorer.currentFolder.path);
    }

    @Test
    public void searchListsTheFolderAndSubFolderMatchesOnePagePerSubFolder() throws Exception {
        file("Pictures/cat.jpg", "1", 0);
        file("Pictures/dog.jpg", "2", 0);
        file("Pictures/Home/cat2.jpg", "3", 0);
        file("Pictures/Trip/cat3.png", "4", 0);
        file("Pictures/Trip/bird.jpg", "5", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Pictures");

        // The search icon reveals the search bar l_search, which holds the query field.
        activity.findViewById(R.id.img_search).performClick();
        assertTrue(shown(activity.findViewById(R.id.l_search)));
        EditText query = activity.findViewById(R.id.edt_search);
        // The query is upper case with a trailing space, yet cat.jpg, cat2.jpg and cat3.png all
        // match while dog.jpg and bird.jpg do not, so case and the trailing space are ignored.
        query.setText("CAT ");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitLoad(explorer);

        // "All" holds every match. After it comes one page for each sub-folder that has a match,
        // in name order; cat.jpg in Pictures itself appears only under "All".
        assertEquals(Arrays.asList("All", "Home", "Trip"), pageNames(explorer));
        assertEquals(Arrays.asList("cat.jpg", "cat2.jpg", "cat3.png"), names(explorer.currentItems()));
        // The page tabs show with more than one page; a tap on a tab turns the pager to its page.
        RecyclerView tabs = explorer.pathPanel.pathList;
        assertTrue(shown(tabs));
        assertEquals(Typeface.BOLD, ((TextView) row(tabs, 0)).getTypeface().getStyle());
        row(tabs, 2).performClick();
        // The pager scrolls smoothly to the new page, so several frames pass before its current
        // item is read.
        ExplorerHarness.frames(20);
        assertEquals(2, explorer.pagerAdapter.pager.getCurrentItem());
        assertEquals("Trip", explorer.pathPanel.pathAdapter.selectedName);
        assertEquals(Typeface.BOLD, ((TextView) row(tabs, 2)).getTypeface().getStyle());
        assertEquals(Arrays.asList("cat3.png"), names(explorer.currentItems()));

        // Back drops the search and lists the folder plainly again.
        activity.onBackPressed();
        waitLoad(explorer);
        assertEquals(Arrays.asList("All"), pageNames(explorer));
        // The plain listing comes back with the folders Home and Trip first, then the files.
        assertEquals(Arrays.asList("Home", "Trip", "cat.jpg", "dog.jpg"), names(explorer.currentItems()));
    }

    @Test
    public void reloadKeepsTheScrollPosition() throws Exception {
        // Names run from f10 to f39, all with two digits, so name order equals creation order and
        // the 30 files overflow one screen.
        for (int i = 10; i < 40; i++) {
            file("Download/f" + i + ".txt", "x", 0);
        }
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Download");
        RecyclerView grid = explorer.currentRecyclerView();
        // Position 29 is the last item, f39.txt.
        grid.scrollToPosition(29);
        ExplorerHarness.frames(5);
        int first = ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition();
        // A first visible position above 0 proves the grid really scrolled; otherwise the check
        // after the reload would pass even if nothing were restored.
        assertTrue(first > 0);

        // Unlike reload, this variant keeps the first visible position across the new load.
        explorer.reloadWithScroll();
        waitLoad(explorer);
        // The grid is looked up again, because the reload may bind a different RecyclerView for
        // the page.
        RecyclerView reloaded = explorer.currentRecyclerView();
        // The new grid opens at the same first visible row and still holds all 30 files.
        assertEquals(first, ((GridLayoutManager) reloaded.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(30, reloaded.getAdapter().getItemCount());
    }

    @Test
    public void messengerVoiceNoteFoldersShareOnePageAndStickersWithGifsAnother() throws Exception {
        // Two dated sub-folders of voice notes, which the search merges onto one page.
        file("WA/Media/WhatsApp Voice Notes/202301/v1.opus", "1", 0);
        file("WA/Media/WhatsApp Voice Notes/202302/v2.opus", "2", 0);
        file("WA/Media/WhatsApp Stickers/s1.webp", "3", 0);
        file("WA/Media/WhatsApp Animated Gifs/g1.mp4", "4", 0);
        file("WA/Media/WhatsApp Images/i1.jpg", "5", 0);
        file("WA/top.txt", "6", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:WA");

        activity.findViewById(R.id.img_search).performClick();
        EditText query = activity.findViewById(R.id.edt_search);
        // "." matches every file here, since each name has an extension.
        query.setText(".");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitLoad(explorer);

        // The sticker and animated-gif folders share the page at index 1. The two dated voice-note
        // folders share the page at index 3. top.txt sits in the searched folder itself, so it
        // shows only under "All".
        assertEquals(Arrays.asList("All", "WhatsApp Animation", "WhatsApp Images", "WhatsApp Voice Notes"), pageNames(explorer));
        // "All" holds all six files.
        assertEquals(6, explorer.pagerAdapter.groups.get(0).items.size());
        assertEquals(Arrays.asList("g1.mp4", "s1.webp"), sortedNames(explorer.pagerAdapter.groups.get(1).items));
        assertEquals(Arrays.asList("v1.opus", "v2.opus"), sortedNames(explorer.pagerAdapter.groups.get(3).items));
    }

    /**
     * Sorts names before comparing, because the order inside a merged page is not checked.
     */
    static List<String> sortedNames(List<? extends app.media.FileEntry> items) {
        List<String> sorted = names(items);
        java.util.Collections.sort(sorted);
        return sorted;
    }

    @Test
    public void emptyMissingAndUnreachableFoldersOpenEmptyAndAnUnreachableOneSaysWhy() throws Exception {
        // Creates an empty directory, so Blank exists but lists nothing.
        ExplorerHarness.folder("Blank");
        file("Full/a.txt", "1", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        TextView empty = activity.findViewById(R.id.text_empty);

        open(activity, "primary:Full");
        // The empty-state text stays hidden while the page has items.
        assertFalse(shown(empty));
        open(activity, "primary:Blank");
        assertTrue(shown(empty));
        assertTrue(explorer.currentItems().isEmpty());

        // A folder that is not there lists nothing.
        open(activity, "primary:Full");
        // Gone was never created, yet opening it still moves currentFolder there.
        open(activity, "primary:Gone");
        assertEquals("primary:Gone", explorer.currentFolder.path);
        assertTrue(explorer.currentItems().isEmpty());
        assertTrue(shown(empty));
        // A folder that does not exist is not treated as an error, so no toast is raised.
        assertNull(ShadowToast.getLatestToast());

        // A folder on a card that is not in: the load fails, its reason is shown, the page is empty.
        open(activity, "primary:Full");
        // No storage with this volume id exists in the fake storage, so the load fails.
        open(activity, "0000-0000:DCIM");
        assertEquals("0000-0000:DCIM", explorer.currentFolder.path);
        assertTrue(explorer.firstPageItems().isEmpty());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        // The toast uses a custom view whose text field names the failing volume id.
        assertTrue(toast.getText().toString().contains("0000-0000"));
    }

    @Test
    public void renamingAFolderMovesTheSelectedItemsBelowItToTheNewName() throws Exception {
        file("Ren/Old/x.txt", "1", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        open(activity, "primary:Ren/Old");
        // A long press starts a selection, keyed by each item's full path.
        cell(explorer, "x.txt").itemView.performLongClick();
        ExplorerHarness.frames(5);
        assertEquals(Arrays.asList("primary:Ren/Old/x.txt"), new ArrayList<>(explorer.selection.state.selectedById.keySet()));

        // Up one folder, keeping the selection, then rename the folder from its menu.
        row(explorer.locationPanel.locationList, 1).performClick();
        waitLoad(explorer);
        // A long press during a selection opens the item's options dialog instead of changing the
        // selection.
        cell(explorer, "Old").itemView.performLongClick();
        ExplorerHarness.frames(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_rename).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("New");
        input.findViewById(R.id.bt_ok).performClick();
        // Polls up to 500 times, 10 ms apart, which is about 5 seconds. Each pass idles the main
        // looper so posted updates run, and the loop stops once the old id leaves the selection.
        for (int i = 0; i < 500 && explorer.selection.state.selectedById.containsKey("primary:Ren/Old/x.txt"); i++) {
            ExplorerHarness.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        // The file really moved on disk under the fake external storage root.
        assertTrue(new java.io.File(com.lorrivel.Providers.Util.Provider.externalStorageDir, "Ren/New/x.txt").exists());
        // The selection entry is re-keyed to the new path, with no leftover under the old one.
        assertEquals(Arrays.asList("primary:Ren/New/x.txt"), new ArrayList<>(explorer.selection.state.selectedById.keySet()));
        // The selected item object itself also reports the new path.
        assertEquals("primary:Ren/New/x.txt", ((app.recycle.RecycleBin) explorer.selection.getSelectedItems().get(0)).getPath());
    }

    @Test
    public void selectionDeleteAsksFirstAndOffersTheRecycleBinOnlyOutsideIt() throws Exception {
        file("Del/a.txt", "1", 0);
        // The recycle-bin folder lives at the storage root under this dot name.
        file(".RecycleBin/b.txt", "2", 0);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;

        open(activity, "primary:Del");
        cell(explorer, "a.txt").itemView.performLongClick();
        ExplorerHarness.frames(5);
        activity.findViewById(R.id.l_execute).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        CheckBox toBin = ask.findViewById(R.id.check_box);
        assertTrue(shown(toBin));
        // Outside the bin, the confirm dialog offers to move items to the bin, and that choice
        // starts out checked.
        assertTrue(toBin.isChecked());
        ask.dismiss();
        // Back clears the selection before the next folder is opened.
        activity.onBackPressed();

        open(activity, "primary:.RecycleBin");
        cell(explorer, "b.txt").itemView.performLongClick();
        ExplorerHarness.frames(5);
        activity.findViewById(R.id.l_execute).performClick();
        ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Inside the bin itself the move-to-bin choice is hidden.
        assertFalse(shown(ask.findViewById(R.id.check_box)));
        // The dialog only asks; b.txt is still on disk until the user confirms.
        assertTrue(new java.io.File(com.lorrivel.Providers.Util.Provider.externalStorageDir, ".RecycleBin/b.txt").exists());
    }

    @Test
    public void theFirstScreenShowsThePhotosWithAPagePerFolder() throws Exception {
        ExplorerHarness.mediaStore();
        // One hour in milliseconds is 60 × 60 × 1000 = 3,600,000. The long literal keeps the
        // arithmetic in long, and the photos are one, two, three and four hours old.
        long hour = 60L * 60 * 1000;
        long now = System.currentTimeMillis();
        ExplorerHarness.photo("DCIM/Camera/c1.jpg", now - hour);
        ExplorerHarness.photo("DCIM/Camera/c2.jpg", now - 2 * hour);
        ExplorerHarness.photo("Pictures/Screenshots/s1.jpg", now - 3 * hour);
        ExplorerHarness.photo("Download/d1.jpg", now - 4 * hour);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;

        // With no folder opened, the first screen is the photos collection.
        assertEquals("Files:Images", explorer.currentFolder.path);
        // After "All" come the photos' parent folders in name order: Camera, Download,
        // Screenshots.
        assertEquals(Arrays.asList("All", "Camera", "Download", "Screenshots"), pageNames(explorer));
        // The photos collection lists the newest first.
        assertEquals(Arrays.asList("c1.jpg", "c2.jpg", "s1.jpg", "d1.jpg"), names(explorer.currentItems()));
        assertEquals(4, explorer.currentRecyclerView().getChildCount());
        assertTrue(shown(explorer.pathPanel.pathList));
        // The breadcrumb shows the collections root and then Images.
        assertEquals(2, explorer.locationPanel.locationList.getAdapter().getItemCount());

        // The Camera tab: its page shows that folder's photos, and a tap opens them in the viewer.
        row(explorer.pathPanel.pathList, 1).performClick();
        ExplorerHarness.frames(20);
        assertEquals(1, explorer.pagerAdapter.pager.getCurrentItem());
        assertEquals(Arrays.asList("c1.jpg", "c2.jpg"), names(explorer.currentItems()));
        cell(explorer, "c2.jpg").itemView.performClick();
        assertEquals("primary:DCIM/Camera/c2.jpg", com.lorrivel.Activities.Viewer.ViewerActivity.currentItem.getPath());
        // The viewer gets only this page's photos, the two Camera shots, not all four.
        assertEquals(2, com.lorrivel.Activities.Viewer.ViewerActivity.mediaList.size());

        // A reload stays on the page shown, unless a selection is on: then it starts at "All".
        explorer.reloadWithScroll();
        waitLoad(explorer);
        // The reload stays on the Camera page at index 1.
        assertEquals(1, explorer.pagerAdapter.pager.getCurrentItem());
        assertEquals("Camera", explorer.pathPanel.pathAdapter.selectedName);
        cell(explorer, "c1.jpg").itemView.performLongClick();
        ExplorerHarness.frames(5);
        explorer.reloadWithScroll();
        waitLoad(explorer);
        // With a selection active, the reload starts over on page 0, "All".
        assertEquals(0, explorer.pagerAdapter.pager.getCurrentItem());
        assertEquals("All", explorer.pathPanel.pathAdapter.selectedName);
    }

    @Test
    public void aReloadWithANewPageBeforeTheShownOneStaysOnTheShownPage() throws Exception {
        ExplorerHarness.mediaStore();
        long now = System.currentTimeMillis();
        ExplorerHarness.photo("DCIM/Camera/c1.jpg", now - 1000);
        ExplorerHarness.photo("Pictures/Screenshots/s1.jpg", now - 2000);
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;
        assertEquals(Arrays.asList("All", "Camera", "Screenshots"), pageNames(explorer));
        row(explorer.pathPanel.pathList, 2).performClick();
        ExplorerHarness.frames(20);

        // Download sorts between Camera and Screenshots, so after the reload Screenshots moves
        // from index 2 to index 3.
        ExplorerHarness.photo("Download/d1.jpg", now - 3000);
        explorer.reloadWithScroll();
        waitLoad(explorer);
        assertEquals(Arrays.asList("All", "Camera", "Download", "Screenshots"), pageNames(explorer));
        // The pager follows the shown page by its name, not by its old index 2.
        assertEquals(3, explorer.pagerAdapter.pager.getCurrentItem());
        assertEquals("Screenshots", explorer.pathPanel.pathAdapter.selectedName);
        assertEquals(Arrays.asList("s1.jpg"), names(explorer.currentItems()));
    }

    @Test
    public void theBreadcrumbsFilesRootListsTheCollectionsAsFolders() throws Exception {
        ExplorerHarness.mediaStore();
        ExplorerHarness.photo("DCIM/a.jpg", System.currentTimeMillis());
        MainActivity activity = start();
        FileExplorer explorer = activity.mediaManager;

        // "Files /" on the first screen's breadcrumb, then a collection from there.
        row(explorer.locationPanel.locationList, 0).performClick();
        waitLoad(explorer);
        assertEquals("Files:", explorer.currentFolder.path);
        List<String> ids = new ArrayList<>();
        for (app.media.FileEntry item : explorer.currentItems()) {
            ids.add(item.getPath());
        }
        // The collections are listed as folders in name order, each with a "Files:" id.
        assertEquals(Arrays.asList("Files:Audios", "Files:Documents", "Files:Downloads", "Files:Images", "Files:Music",
                "Files:Recent", "Files:Videos"), ids);
        // The cell is found by its shown name, while its id is "Files:Images".
        cell(explorer, "Images").itemView.performClick();
        waitLoad(explorer);
        assertEquals("Files:Images", explorer.currentFolder.path);
        assertEquals(Arrays.asList("a.jpg"), names(explorer.currentItems()));
    }
}
