/*
 * Robolectric tests of the drawer's shortcut list, run through ScreensHarness with files written
 * before the activity starts. rows finds the shortcut container, and texts reads each row as "name
 * | description". In these tests row 0 is the albums entry, so a user's shortcut appears from row
 * 1. Lists and folders load asynchronously, so each step waits with waitFor or waitLoad before
 * asserting. Shortcuts are stored as RecentDocStore rows, which the remove and later-start tests
 * check directly.
 */
package app.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.recent.RecentDocStore;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The drawer's shortcuts: add a folder with the path selector, list with counts, open, remove. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    static ViewGroup rows(MainActivity activity) {
        return activity.findViewById(R.id.l_add_shortcut);
    }

    static List<String> texts(ViewGroup rows) {
        List<String> texts = new ArrayList<>();
        // Each row is assumed to carry both text_name and text_description TextViews.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            texts.add(((TextView) row.findViewById(R.id.text_name)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.text_description)).getText());
        }
        return texts;
    }

    @Test
    public void addListOpenAndRemoveAShortcut() throws Exception {
        ScreensHarness.file("Trips/a.txt", "a");
        ScreensHarness.file("Trips/b.txt", "b");
        MainActivity activity = ScreensHarness.start();
        DrawerLayout drawer = ScreensHarness.openDrawer(activity);

        // Add: the path selector opens on the storages; the user walks to the folder and uses it.
        activity.findViewById(R.id.img_add_shortcut).performClick();
        ScreensHarness.waitLoad(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_path_selector).getVisibility());
        // The path selector starts at the "Storages:" root, above every volume.
        assertEquals("Storages:", activity.mediaManager.currentFolder.path);
        ScreensHarness.open(activity, ScreensHarness.id("Trips"));
        activity.findViewById(R.id.bt_selector).performClick();
        // Two rows: the albums entry plus the new shortcut.
        assertTrue(ScreensHarness.waitFor(() -> rows(activity).getChildCount() == 2));
        ScreensHarness.waitLoad(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.l_path_selector).getVisibility());
        List<String> shown = texts(rows(activity));
        assertTrue(shown.get(0).startsWith(activity.getString(R.string.albums).toUpperCase() + " | "));
        // The description counts the folder's two files.
        assertEquals("Trips | 2 items", shown.get(1));

        // Open: a tap closes the drawer and opens the folder. A pick made in the explorer stays
        // for the albums, and is dropped for any other folder.
        ScreensHarness.open(activity, ScreensHarness.id("Trips"));
        // A long press on the first item starts a selection, which the next steps follow across
        // folder changes.
        activity.mediaManager.currentRecyclerView().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(activity.mediaManager.selection.state.active);
        ScreensHarness.openDrawer(activity);
        rows(activity).getChildAt(0).performClick();
        // Sixty frames let the drawer's close animation finish before it is checked.
        ScreensHarness.frames(drawer, 60);
        ScreensHarness.waitLoad(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("Albums:", activity.mediaManager.currentFolder.path);
        // Opening the albums keeps the selection made in the explorer.
        assertTrue(activity.mediaManager.selection.state.active);

        ScreensHarness.openDrawer(activity);
        rows(activity).getChildAt(1).performClick();
        ScreensHarness.frames(drawer, 60);
        ScreensHarness.waitLoad(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(ScreensHarness.id("Trips"), activity.mediaManager.currentFolder.path);
        // Opening any other folder drops the selection.
        assertFalse(activity.mediaManager.selection.state.active);

        // Remove: long press, "remove", confirm.
        rows(activity).getChildAt(1).performLongClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.l_remove).getVisibility());
        menu.findViewById(R.id.bt_remove).performClick();
        ShadowLooper.idleMainLooper();
        // The menu closes before the confirmation dialog opens.
        assertFalse(menu.isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.remove_shortcut),
                ((TextView) confirm.findViewById(R.id.txt_description)).getText().toString());
        confirm.findViewById(R.id.bt_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(activity).getChildCount());
        // The store row is gone too, not just the view.
        assertEquals(0, new RecentDocStore(activity).getFirst("_doc_id = ?", new String[] {ScreensHarness.id("Trips")}).size());
    }

    @Test
    public void addWithTheSystemFolderPicker() throws Exception {
        ScreensHarness.file("Picked/a.txt", "a");
        MainActivity activity = ScreensHarness.start();
        // The system's storage provider, which the picker's grant names, serves the same documents.
        ProviderInfo storage = new ProviderInfo();
        storage.authority = "com.android.externalstorage.documents";
        storage.grantUriPermissions = true;
        storage.exported = true;
        storage.readPermission = storage.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(Provider.class).create(storage);
        ScreensHarness.openDrawer(activity);

        // A long press on the add button, instead of a click, launches the system folder picker.
        activity.findViewById(R.id.img_add_shortcut).performLongClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());

        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", ScreensHarness.id("Picked"));
        // Simulates the picker returning the tree uri with read and write grant flags.
        Shadows.shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertTrue(ScreensHarness.waitFor(() -> rows(activity).getChildCount() == 2));
        // A single file reads "1 item", in the singular.
        assertEquals("Picked | 1 item", texts(rows(activity)).get(1));
    }

    @Test
    public void laterStartListsEachShortcutWithItsCountLeavingOutMissingFolders() throws Exception {
        ScreensHarness.file("Notes/a.txt", "a");
        ScreensHarness.file("Notes/b.txt", "b");
        ScreensHarness.file("Notes/c.txt", "c");
        ScreensHarness.file("Notes/.nomedia", ""); // not counted
        MainActivity first = ScreensHarness.start();
        // (its own list, loaded 5 s after start, is in before the store is written again)
        assertTrue(ScreensHarness.waitFor(() -> rows(first).getChildCount() == 1));
        // "Gone" has no folder on disk, so the next start must leave it out.
        new RecentDocStore(first).updateRecentEntry(ScreensHarness.id("Gone"));
        new RecentDocStore(first).updateRecentEntry(ScreensHarness.id("Notes"));
        // The storage root itself, which lists free space instead of a count.
        new RecentDocStore(first).updateRecentEntry("primary:");
        // Finishing the first screen means the second start loads the list from the store.
        first.finish();

        // The next start loads the list by itself, 5 s after the screen opened. A storage root
        // shows its free space instead of a count.
        MainActivity activity = ScreensHarness.start();
        // Three rows: albums, Notes and the root, with Gone left out.
        assertTrue(ScreensHarness.waitFor(() -> rows(activity).getChildCount() == 3));
        List<String> shown = texts(rows(activity));
        assertEquals("Notes | 3 items", shown.get(1));
        // Matches the name, then "| +", then a number with optional dots or commas, then a unit.
        assertTrue(shown.get(2), shown.get(2).matches("\\S+ \\| \\+ [0-9.,]+ \\S+"));
    }
}
