/*
 * Runs the explorer's option menus and the actions behind them under Robolectric, from a long
 * press on a cell through to the file on disk or the app's stores. Each test first builds its
 * files with ActionsHost.folder, then starts the app, opens a document id and works the latest
 * dialog. Results are checked on screen, through cell lookups, dialog texts and toasts, and off
 * screen, through files, the list tree, favourites and albums. Background work is awaited with
 * waitFor or settle before any assertion.
 */
package app.fileactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.db.media.AlbumStore;
import app.media2.StoragePaths;
import app.recycle.RecycleBin;
import app.tree.FileTreeTable;
import favorites.FavoriteRepository;

/** The item and folder options menus and the actions they start: rename, delete, open, location, create. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

    /**
     * Runs after each test and waits until the AsyncTask pool has no active or queued work and the
     * main looper has run what it posted, so a rename or delete started in one test cannot land in
     * the next.
     */
    @After
    public void letTasksEnd() {
        ActionsHost.quiet();
    }

    @Test
    public void fileMenuRenamesTheFile() throws Exception {
        // The name "sub/" ends in a slash, so folder() makes it an empty folder beside a.txt.
        File dir = ActionsHost.folder("Ren", "a.txt", "sub/");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Ren");
        // menu() may long-press twice, because the first press can only select the cell; the title
        // shows the full name with its extension although the cell was matched by "a".
        Dialog menu = host.menu("a");
        assertEquals("a.txt", ActionsHost.text(menu, R.id.txt_title));

        // click returns the latest dialog, which is now the name input; by then the menu must be
        // dismissed, as the next assertion checks.
        Dialog input = ActionsHost.click(menu, R.id.bt_rename);
        assertFalse(menu.isShowing());
        assertEquals(StoragePaths.getLocalizedString(R.string.rename).toUpperCase(), ActionsHost.text(input, R.id.txt_title));
        EditText name = input.findViewById(R.id.edt_input);
        assertEquals("a.txt", name.getText().toString());
        name.setText("b.txt");
        ActionsHost.click(input, R.id.bt_ok);
        // The rename ends off the main thread, so the test waits for the new cell and an idle load
        // before checking the disk and the grid.
        host.waitForCell("b");

        assertTrue(new File(dir, "b.txt").exists());
        assertFalse(new File(dir, "a.txt").exists());
        assertNotNull(host.cell("b"));
        assertNull(host.cell("a"));
    }

    @Test
    public void renameRefusesNamesTheRulesForbid() throws Exception {
        File dir = ActionsHost.folder("Bad", "a.txt", "c.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Bad");
        // Each pair holds a name and the toast expected for it: a full-width colon, expected to be
        // refused like a plain one; only dots and spaces; only spaces, reported as empty; and 101
        // 'n' characters, built by replacing the 101 zero chars of a new array, one over the limit
        // of 100.
        String[][] refused = {
                {"x\uFF1Ay.txt", "You should not use the characters  \\ / : * ? < > \" |"},
                {" . . ", "Do not use only \".\" to name files and folders!"},
                {"   ", StoragePaths.getLocalizedString(R.string.empty)},
                {new String(new char[101]).replace('\0', 'n'), "Do not exceed 100 characters!"},
        };
        // Each round opens the menu of a anew, which relies on every refused name leaving the file
        // unrenamed.
        for (String[] bad : refused) {
            Dialog input = ActionsHost.click(host.menu("a"), R.id.bt_rename);
            ((EditText) input.findViewById(R.id.edt_input)).setText(bad[0]);
            ActionsHost.click(input, R.id.bt_ok);
            // The toast is read right after the click's 300 ms idle, so these refusals are
            // expected without waiting on background work, unlike the taken name below.
            assertEquals(bad[1], ActionsHost.toast());
        }
        // A name taken in the folder is refused by the rename itself.
        Dialog input = ActionsHost.click(host.menu("a"), R.id.bt_rename);
        ((EditText) input.findViewById(R.id.edt_input)).setText("c.txt");
        ActionsHost.click(input, R.id.bt_ok);
        // The clash shows up only once the rename has run, so the test waits for a toast starting
        // with "This name" before comparing the whole text; both files must keep what folder()
        // wrote.
        ActionsHost.waitFor(() -> ActionsHost.toast() != null && ActionsHost.toast().startsWith("This name"));
        assertEquals("This name already exists: a.txt", ActionsHost.toast());
        assertEquals("text of a.txt", new String(Files.readAllBytes(new File(dir, "a.txt").toPath())));
        assertEquals("text of c.txt", new String(Files.readAllBytes(new File(dir, "c.txt").toPath())));
        // Full-width brackets become plain ones and leading and trailing spaces go.
        input = ActionsHost.click(host.menu("a"), R.id.bt_rename);
        ((EditText) input.findViewById(R.id.edt_input)).setText("  \uFF08draft\uFF09.txt ");
        ActionsHost.click(input, R.id.bt_ok);
        // cell() matches the stored name without its extension, so "(draft)" finds "(draft).txt".
        host.waitForCell("(draft)");
        assertTrue(new File(dir, "(draft).txt").exists());
    }

    @Test
    public void fileMenuDeletesAfterConfirmation() throws Exception {
        File dir = ActionsHost.folder("Del", "a.txt", "c.txt", "e.txt");
        // folder() deletes and recreates its target, so this leaves an empty bin folder for Del,
        // and files left in storage by earlier tests cannot satisfy or spoil the bin checks below.
        ActionsHost.folder(".RecycleBin/Del");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Del");
        Dialog confirm = ActionsHost.click(host.menu("a"), R.id.bt_delete);
        assertEquals(StoragePaths.getLocalizedString(R.string.delete).toUpperCase(), ActionsHost.text(confirm, R.id.txt_title));
        assertEquals("a.txt\n\n" + StoragePaths.getLocalizedString(R.string.do_you_want_delete_file), ActionsHost.text(confirm, R.id.txt_description));
        // The file's picture in the question opens the file.
        confirm.findViewById(R.id.img_icon).performClick();
        // openedFile drains every started activity and keeps only the target of the last chooser;
        // the document id in the URI is encoded, with "/" written as "%2F".
        assertTrue(host.openedFile().getData().toString().endsWith("Del%2Fa.txt"));
        CheckBox bin = confirm.findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, bin.getVisibility());
        // For a file in primary storage the bin box is shown and checked; once it is unchecked the
        // delete must not put anything in the bin, which the check on the bin folder below
        // confirms.
        assertTrue(bin.isChecked());
        bin.setChecked(false);
        ActionsHost.click(confirm, R.id.bt_ok);
        // The delete finishes in the background; waiting on the file and then on the explorer's
        // reload keeps the cell check from racing the refresh.
        ActionsHost.waitFor(() -> !new File(dir, "a.txt").exists());
        host.settle();
        assertFalse(new File(dir, "a.txt").exists());
        assertNull(host.cell("a"));
        assertFalse(new File(new File(Provider.externalStorageDir, ".RecycleBin"), "Del/a.txt").exists());

        // With the box left checked the file goes to the recycle bin of its storage.
        ActionsHost.click(ActionsHost.click(host.menu("c"), R.id.bt_delete), R.id.bt_ok);
        // The bin keeps the path below the storage root, so Del/c.txt lands in .RecycleBin/Del;
        // e.txt staying shows only the chosen file moved.
        File binned = new File(new File(Provider.externalStorageDir, ".RecycleBin"), "Del/c.txt");
        ActionsHost.waitFor(binned::exists);
        assertTrue(binned.exists());
        assertFalse(new File(dir, "c.txt").exists());
        assertTrue(new File(dir, "e.txt").exists());

        // In the bin there is no bin to offer: the delete is for good.
        host.open("primary:.RecycleBin/Del");
        // The binned copy keeps the name c.txt, so menu("c") in the bin folder reaches it.
        confirm = ActionsHost.click(host.menu("c"), R.id.bt_delete);
        assertEquals(View.GONE, confirm.findViewById(R.id.check_box).getVisibility());
        ActionsHost.click(confirm, R.id.bt_ok);
        ActionsHost.waitFor(() -> !binned.exists());
        assertFalse(binned.exists());
    }

    @Test
    public void fileMenuOpensTheFile() throws Exception {
        ActionsHost.folder("Opn", "a.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Opn");
        ActionsHost.click(host.menu("a"), R.id.bt_open);
        // The open goes through a chooser; openedFile unwraps the view intent in it, expected to
        // carry text/plain for a .txt name.
        Intent view = host.openedFile();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertTrue(view.getData().toString().endsWith("Opn%2Fa.txt"));
    }

    @Test
    public void fileMenuOpensTheLocationOfASearchResult() throws Exception {
        ActionsHost.folder("Loc", "top.txt", "deep/inner/found.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Loc");
        // search() opens the toolbar field, sends the query and waits for the load; the hit two
        // folders deep must show although the open folder is Loc.
        host.search("found");
        assertNotNull(host.cell("found"));

        ActionsHost.click(host.menu("found"), R.id.l_location);
        host.settle();
        // Opening the location moves to the folder that holds the hit, not the folder searched,
        // and ends the selection the long press began.
        assertEquals("primary:Loc/deep/inner", host.explorer.currentFolder.path);
        assertEquals(StoragePaths.getLocalizedString(R.string.location_opened_in_explorer), ActionsHost.toast());
        assertNotNull(host.cell("found"));
        assertFalse(host.explorer.selection.state.active);
    }

    @Test
    public void folderMenuOpensTheFolder() throws Exception {
        ActionsHost.folder("Fld", "a.txt", "sub/b.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Fld");
        // A folder's menu keeps rename and delete but hides edit and remove; remove shows only in
        // the list menu further below.
        Dialog menu = host.menu("sub");
        assertEquals("sub", ActionsHost.text(menu, R.id.txt_title));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.l_rename).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.l_delete).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.l_edit).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.l_remove).getVisibility());
        ActionsHost.click(menu, R.id.bt_open);
        host.settle();
        assertFalse(menu.isShowing());
        // The explorer's current folder is now sub by document id, and its b.txt is matched by
        // cell("b").
        assertEquals("primary:Fld/sub", host.explorer.currentFolder.path);
        assertNotNull(host.cell("b"));
    }

    @Test
    public void storageRootMenuHidesChangingRows() throws Exception {
        ActionsHost host = ActionsHost.start();
        // "Storages:" shows the storage roots, the internal one under its upper-cased localized
        // label; here a single long press must show the menu.
        host.open("Storages:");
        String internal = StoragePaths.getLocalizedString(R.string.internal).toUpperCase();
        host.cell(internal).performLongClick();
        ActionsHost.idle(300);
        Dialog menu = ActionsHost.latestDialog();
        assertTrue(menu.isShowing());
        // Every row that renames, deletes, removes, edits or makes an album is hidden for a
        // storage root, while open stays.
        for (int row : new int[]{R.id.l_rename, R.id.l_delete, R.id.l_remove, R.id.l_edit, R.id.l_create_album}) {
            assertEquals(View.GONE, menu.findViewById(row).getVisibility());
        }
        assertEquals(View.VISIBLE, menu.findViewById(R.id.l_open).getVisibility());

        // Asked to delete a storage root all the same, the delete refuses it.
        RecycleBin root = host.explorer.currentItems().get(0);
        assertEquals("primary:", root.getPath());
        // confirmDelete is called straight on the root item, past the hidden row, with a callback
        // that does nothing; accepting it must give the not-allowed toast and leave the storage
        // folder in place.
        new FileItemView(host.activity, host.explorer, root).confirmDelete(done -> { });
        ActionsHost.click(ActionsHost.latestDialog(), R.id.bt_ok);
        assertEquals(StoragePaths.getLocalizedString(R.string.not_allowed), ActionsHost.toast());
        assertTrue(Provider.externalStorageDir.isDirectory());
    }

    @Test
    public void createMakesAFileOrAFolderByName() throws Exception {
        File dir = ActionsHost.folder("New", "a.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:New");
        // The drawer's "new file" row asks for a name in the folder shown.
        View editor = host.activity.findViewById(R.id.l_new_file);

        // The same drawer row is clicked three times; each click opens a new name dialog, read
        // back as the latest one.
        editor.performClick();
        ActionsHost.idle(300);
        Dialog input = ActionsHost.latestDialog();
        assertEquals(StoragePaths.getLocalizedString(R.string.create).toUpperCase(), ActionsHost.text(input, R.id.txt_title));
        ((EditText) input.findViewById(R.id.edt_input)).setText("notes.txt");
        ActionsHost.click(input, R.id.bt_ok);
        host.waitForCell("notes");
        assertTrue(new File(dir, "notes.txt").isFile());

        // A name with no known type becomes a folder.
        editor.performClick();
        ActionsHost.idle(300);
        input = ActionsHost.latestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("Stuff");
        ActionsHost.click(input, R.id.bt_ok);
        host.waitForCell("Stuff");
        assertTrue(new File(dir, "Stuff").isDirectory());

        // A name already there is refused.
        editor.performClick();
        ActionsHost.idle(300);
        input = ActionsHost.latestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("a.txt");
        ActionsHost.click(input, R.id.bt_ok);
        // A taken name is refused at once, with no wait, and a.txt keeps the text folder() wrote.
        assertEquals(StoragePaths.getLocalizedString(R.string.name_already_exists), ActionsHost.toast());
        assertEquals("text of a.txt", new String(Files.readAllBytes(new File(dir, "a.txt").toPath())));
    }

    @Test
    public void cloudFileOpensItsLocalCopyOrAsksBeforeALargeDownload() throws Exception {
        ActionsHost.folder("Cloud", "a.txt");
        ActionsHost host = ActionsHost.start();
        // A cloud file with the same relative path and size as a local one opens the local one.
        RecycleBin remote = new RecycleBin(1L, "text of a.txt".length(), "Dropbox:Cloud/a.txt", "text/plain");
        FileActions.runItemAction(host.activity, host.explorer, remote, true);
        ActionsHost.idle(300);
        Intent view = host.openedFile();
        assertTrue(view.getData().toString().endsWith("Cloud%2Fa.txt"));
        // The URI names primary storage, so the viewer got the local copy and not the cloud path.
        assertTrue(view.getData().toString().contains("primary"));

        // A cloud file has no recycle bin to offer.
        new FileItemView(host.activity, host.explorer, remote).confirmDelete(done -> { });
        ActionsHost.idle(300);
        assertEquals(View.GONE, ActionsHost.latestDialog().findViewById(R.id.check_box).getVisibility());
        ActionsHost.latestDialog().dismiss();

        // A large one with no local copy asks before it downloads.
        RecycleBin large = new RecycleBin(1L, 20L * 1024 * 1024, "Dropbox:Cloud/big.mp4", "video/mp4");
        // The size is 20 * 1024 * 1024 = 20,971,520 bytes, shown as "20.00 Mb"; with no local
        // big.mp4 the action must ask first and start no chooser.
        FileActions.runItemAction(host.activity, host.explorer, large, true);
        ActionsHost.idle(300);
        Dialog ask = ActionsHost.latestDialog();
        assertTrue(ask.isShowing());
        assertEquals(StoragePaths.getLocalizedString(R.string.large_file_download_info) + "\n\n"
                + StoragePaths.getLocalizedString(R.string.size) + ": 20.00 Mb", ActionsHost.text(ask, R.id.txt_description));
        assertNull(host.openedFile());
    }

    @Test
    public void fileMenuFavouriteStaysOpenAndSelectPicksTheItem() throws Exception {
        ActionsHost.folder("Fav", "a.txt", "b.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Fav");
        // A plain long press on b starts a selection, so the menu for a is reached while b is
        // selected.
        host.cell("b").performLongClick();
        ActionsHost.idle(300);
        Dialog menu = host.menu("a");
        // Marking a favourite keeps the menu showing and swaps the star to the system star_big_on
        // drawable.
        ActionsHost.click(menu, R.id.l_favorite);
        assertTrue(menu.isShowing());
        assertTrue(FavoriteRepository.isFavorite(host.activity, "primary:Fav/a.txt"));
        ImageView star = menu.findViewById(R.id.img_favorite);
        assertEquals(android.R.drawable.star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Select closes the menu; the paths are compared as sets, so the order in which a and b
        // were selected does not matter.
        ActionsHost.click(menu, R.id.bt_select);
        assertFalse(menu.isShowing());
        List<String> selected = new ArrayList<>();
        for (Object r : host.explorer.selection.getSelectedItems()) selected.add(((RecycleBin) r).getPath());
        assertEquals(Set.of("primary:Fav/a.txt", "primary:Fav/b.txt"), new HashSet<>(selected));
    }

    @Test
    public void listMenuRenamesTheList() throws Exception {
        ActionsHost host = ActionsHost.start();
        host.open("Lists:");
        // The "Lists:" folder shows a list named by the localized "new" string; its menu offers
        // rename, remove and open, but no delete, edit or album row.
        Dialog menu = host.menu(StoragePaths.getLocalizedString(R.string._new));
        for (int row : new int[]{R.id.l_rename, R.id.l_remove, R.id.l_open}) {
            assertEquals(View.VISIBLE, menu.findViewById(row).getVisibility());
        }
        for (int row : new int[]{R.id.l_delete, R.id.l_edit, R.id.l_create_album}) {
            assertEquals(View.GONE, menu.findViewById(row).getVisibility());
        }
        Dialog input = ActionsHost.click(menu, R.id.bt_rename);
        // The input starts with the list's current name; after the rename the folder must list
        // exactly one path, Lists:Holiday.
        assertEquals(StoragePaths.getLocalizedString(R.string._new), ((EditText) input.findViewById(R.id.edt_input)).getText().toString());
        ((EditText) input.findViewById(R.id.edt_input)).setText("Holiday");
        ActionsHost.click(input, R.id.bt_ok);
        host.waitForCell("Holiday");
        List<String> paths = new ArrayList<>();
        for (RecycleBin r : host.explorer.currentItems()) paths.add(r.getPath());
        assertEquals(List.of("Lists:Holiday"), paths);
    }

    @Test
    public void removingAListRemovesTheListsWithinItAndTheirOwn() throws Exception {
        ActionsHost host = ActionsHost.start();
        host.open("Lists:");
        String fresh = StoragePaths.getLocalizedString(R.string._new);
        // Builds a nested tree straight in the table, Day 1 under the list and Morning under Day
        // 1, each found again by document id.
        FileTreeTable tree = new FileTreeTable(host.activity);
        tree.insertNode(tree.findByDocId(fresh).id, "Day 1");
        int day = tree.findByDocId("Day 1").id;
        tree.insertNode(day, "Morning");
        ActionsHost.click(ActionsHost.click(host.menu(fresh), R.id.bt_remove), R.id.bt_ok);
        // The removal runs in the background; a removed node is still returned by findByDocId, but
        // with a null docId, which is what the wait looks for, and an empty child list for Day 1
        // shows Morning went too.
        ActionsHost.waitFor(() -> tree.findByDocId("Day 1").docId == null);
        assertNull(tree.findByDocId("Day 1").docId);
        assertTrue(tree.getChildren(day).isEmpty());
    }

    @Test
    public void folderMenuAddsTheFolderAsAnAlbumOnce() throws Exception {
        // Only sub holds a file, a.jpg; with no album yet, its menu must offer the album row.
        ActionsHost.folder("Camp", "sub/a.jpg");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Camp");
        Dialog menu = host.menu("sub");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.l_create_album).getVisibility());
        Dialog confirm = ActionsHost.click(menu, R.id.bt_create_album);
        assertEquals(StoragePaths.getLocalizedString(R.string.create) + ": sub", ActionsHost.text(confirm, R.id.txt_description));
        ActionsHost.click(confirm, R.id.bt_ok);
        host.settle();
        assertTrue(new AlbumStore(host.activity).existsByName("sub"));
        // Reopening the folder builds a new menu, and with an album named sub now stored the album
        // row must be hidden.
        host.open("primary:Camp");
        Dialog again = host.menu("sub");
        assertEquals(View.GONE, again.findViewById(R.id.l_create_album).getVisibility());
    }
}
