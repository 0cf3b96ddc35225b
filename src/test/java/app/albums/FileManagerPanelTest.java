/*
 * Robolectric tests for the explorer's toolbar, search field, selection bar, path-selector bar and
 * album-editor button, all driven through ActionsHost. Each test makes a folder with
 * ActionsHost.folder, starts the screen and opens a document id. It then taps views and checks
 * visibility and texts, the explorer's item paths and the files on disk. letTasksEnd calls
 * ActionsHost.quiet after every test.
 */
package app.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.fileactions.ActionsHost;
import app.media2.StoragePaths;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;

/** The explorer's toolbar, search field, selection bar, path-selector bar and album-editor button. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerPanelTest {

    /**
     * JUnit runs this after each test, whether the test passed or failed.
     */
    @After
    public void letTasksEnd() {
        ActionsHost.quiet();
    }

    /**
     * Keeps the explorer's own item order, so assertions that compare whole lists also check the
     * sort order.
     */
    static List<String> paths(ActionsHost host) {
        List<String> paths = new ArrayList<>();
        for (RecycleBin item : host.explorer.currentItems()) paths.add(item.getPath());
        return paths;
    }

    /** Lists:Trip is shown and loaded: until its load ends the grid still holds the last folder's items. */
    static boolean listLoaded(ActionsHost host) {
        // Both conditions are needed: the path alone turns true before the load ends, while the
        // grid still holds the previous folder's items.
        return "Lists:Trip".equals(host.explorer.currentFolder.path) && app.media2.MiscUtils.isTaskDone(host.explorer.loadTask);
    }

    static View view(ActionsHost host, int id) {
        return host.activity.findViewById(id);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(ActionsHost host, int id) {
        return ((TextView) view(host, id)).getText().toString();
    }

    @Test
    public void searchFieldFindsNamesBelowTheFolder() throws Exception {
        // The top level of Find holds top.txt and the folder deep, so the plain listing has 2
        // entries. The search has to look two levels down to reach found.txt.
        ActionsHost.folder("Find", "top.txt", "deep/inner/found.txt", "deep/other.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Find");
        assertEquals(View.GONE, view(host, R.id.l_search).getVisibility());

        view(host, R.id.img_search).performClick();
        EditText field = host.activity.findViewById(R.id.edt_search);
        assertEquals(View.VISIBLE, view(host, R.id.l_search).getVisibility());
        assertTrue(field.hasFocus());
        // An empty query is taken but changes nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertEquals(2, paths(host).size());

        // The trailing spaces still match found.txt and not other.txt. The explorer stays on
        // primary:Find, with only the match listed.
        field.setText("found  ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertEquals(List.of("primary:Find/deep/inner/found.txt"), paths(host));
        assertEquals("primary:Find", host.explorer.currentFolder.path);

        // The advanced search hides the field, clears it and drops the search from the folder.
        view(host, R.id.img_advanced_search).performClick();
        ActionsHost.idle(300);
        assertEquals(View.GONE, view(host, R.id.l_search).getVisibility());
        assertEquals("", field.getText().toString());
        assertFalse(host.explorer.currentFolder.isChecked());
        Dialog filter = ActionsHost.latestDialog();
        assertTrue(filter.isShowing());
        assertNotNull(filter.findViewById(R.id.editText_contains));
    }

    @Test
    public void selectionBarCopiesTheSelectionThroughThePathSelector() throws Exception {
        ActionsHost.folder("Src", "a.txt", "b.txt");
        File dst = ActionsHost.folder("Dst", "x.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Src");
        assertEquals(View.GONE, view(host, R.id.l_options).getVisibility());

        // A long press starts the selection. The counter shows the count and, on its second line,
        // the total size: one file gives 13 Bytes, and two give 26.
        host.cell("a").performLongClick();
        ActionsHost.idle(300);
        assertEquals(View.VISIBLE, view(host, R.id.l_options).getVisibility());
        assertEquals("1\n13 Bytes", text(host, R.id.text_selection_count));

        // Select all is asynchronous, so the test waits until the selection holds both files
        // before checking the counter.
        view(host, R.id.l_select_all).performClick();
        ActionsHost.waitFor(() -> host.explorer.selection.getSelectedItems().size() == 2);
        assertEquals("2\n26 Bytes", text(host, R.id.text_selection_count));
        assertEquals(View.VISIBLE, view(host, R.id.img_box_background).getVisibility());

        view(host, R.id.l_selection_more_options).performClick();
        ActionsHost.idle(300);
        Dialog actions = ActionsHost.latestDialog();
        assertEquals(StoragePaths.getLocalizedString(R.string.actions), ActionsHost.text(actions, R.id.txt_title));
        // Choosing copy only closes the actions dialog. Nothing is copied until l_execute is
        // tapped and its confirmation is accepted.
        ActionsHost.click(actions, R.id.bt_copy);
        assertFalse(actions.isShowing());

        view(host, R.id.l_execute).performClick();
        ActionsHost.idle(300);
        Dialog confirm = ActionsHost.latestDialog();
        assertEquals(StoragePaths.getLocalizedString(R.string.do_you_want_to_copy), ActionsHost.text(confirm, R.id.txt_description));
        ActionsHost.click(confirm, R.id.bt_ok);
        host.settle();

        // The path-selector bar asks where to paste, starting at the storages.
        assertEquals(View.VISIBLE, view(host, R.id.l_path_selector).getVisibility());
        assertEquals(StoragePaths.getLocalizedString(R.string.paste), text(host, R.id.bt_selector));
        assertEquals(StoragePaths.getLocalizedString(R.string.copy) + "\n2 " + StoragePaths.getLocalizedString(R.string.items), text(host, R.id.txt_selector));
        assertEquals("Storages:", host.explorer.currentFolder.path);
        assertEquals(View.GONE, view(host, R.id.l_album_editor).getVisibility());

        // In a plain folder the album-editor button offers to add a folder there.
        host.open("primary:Dst");
        // Opening a plain folder while the selector is up shows the album-editor button again.
        assertEquals(View.VISIBLE, view(host, R.id.l_album_editor).getVisibility());
        view(host, R.id.bt_selector).performClick();
        // The copy runs in the background, so the test waits for both files to appear under Dst.
        // Afterwards the selector is gone and the explorer is back on primary:Src.
        ActionsHost.waitFor(() -> new File(dst, "a.txt").exists() && new File(dst, "b.txt").exists());
        host.settle();
        assertTrue(new File(dst, "a.txt").exists());
        assertTrue(new File(dst, "b.txt").exists());
        assertEquals(View.GONE, view(host, R.id.l_path_selector).getVisibility());
        assertEquals("primary:Src", host.explorer.currentFolder.path);
    }

    @Test
    public void executeDeletesTheSelectionWhileTheToolbarShowsTheOperation() throws Exception {
        File dir = ActionsHost.folder("Exe", "a.txt", "b.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Exe");
        View operations = view(host, R.id.l_file_manager_dialog);
        assertEquals(View.GONE, operations.getVisibility());
        host.cell("a").performLongClick();
        ActionsHost.idle(300);
        // "All" a second time ends the selection.
        view(host, R.id.l_select_all).performClick();
        ActionsHost.waitFor(() -> host.explorer.selection.getSelectedItems().size() == 2);
        assertEquals(View.VISIBLE, view(host, R.id.img_box_background).getVisibility());
        view(host, R.id.l_select_all).performClick();
        ActionsHost.waitFor(() -> !host.explorer.selection.state.active);
        assertEquals(View.GONE, view(host, R.id.l_options).getVisibility());

        host.cell("a").performLongClick();
        ActionsHost.idle(300);
        assertEquals("1\n13 Bytes", text(host, R.id.text_selection_count));
        view(host, R.id.l_execute).performClick();
        ActionsHost.idle(300);
        Dialog confirm = ActionsHost.latestDialog();
        assertEquals(StoragePaths.getLocalizedString(R.string.do_you_want_to_delete), ActionsHost.text(confirm, R.id.txt_description));
        CheckBox bin = confirm.findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, bin.getVisibility());
        // With the check box unticked, the test expects a.txt to be gone from the folder
        // afterwards.
        bin.setChecked(false);

        // While the operation runs, the toolbar's operations button shows it.
        confirm.findViewById(R.id.bt_ok).performClick();
        assertEquals(View.VISIBLE, operations.getVisibility());
        operations.performClick();
        Dialog running = ActionsHost.latestDialog();
        assertTrue(running.isShowing());
        assertEquals(StoragePaths.getLocalizedString(R.string.actions), ActionsHost.text(running, R.id.txt_title));
        assertEquals(StoragePaths.getLocalizedString(R.string.delete), ((TextView) running.findViewById(R.id.l_add).findViewById(R.id.txt_title)).getText().toString());

        // The test waits both for the file to disappear and for the operations button to hide, so
        // the final checks run after the task has ended. cell("a") then gives null.
        ActionsHost.waitFor(() -> !new File(dir, "a.txt").exists() && operations.getVisibility() == View.GONE);
        host.settle();
        assertFalse(new File(dir, "a.txt").exists());
        assertTrue(new File(dir, "b.txt").exists());
        assertNull(host.cell("a"));
        assertEquals(View.GONE, operations.getVisibility());
    }

    @Test
    public void sortArrowFlipsTheFolderDirection() throws Exception {
        ActionsHost.folder("Srt", "a.txt", "b.txt", "c.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Srt");
        // Before the change the folder lists its files ascending by name.
        assertEquals(List.of("primary:Srt/a.txt", "primary:Srt/b.txt", "primary:Srt/c.txt"), paths(host));

        view(host, R.id.img_sort).performClick();
        ActionsHost.idle(300);
        Dialog sort = ActionsHost.latestDialog();
        RecyclerView options = findList(sort.getWindow().getDecorView());
        // The sort dialog's list is measured and laid out by hand, 1080 wide and at most 5000
        // tall, so its rows exist as child views that can be read and clicked.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, options.getMeasuredHeight());
        View nameRow = options.getChildAt(0);
        TextView name = nameRow.findViewById(R.id.text_name);
        assertEquals(StoragePaths.getLocalizedString(R.string.name), name.getText().toString());
        // The current sort option, name, is shown in bold. Only its row has img_set visible; the
        // second row's img_set is INVISIBLE.
        assertEquals(Typeface.BOLD, name.getTypeface().getStyle() & Typeface.BOLD);
        assertEquals(View.VISIBLE, nameRow.findViewById(R.id.img_set).getVisibility());
        assertEquals(View.INVISIBLE, options.getChildAt(1).findViewById(R.id.img_set).getVisibility());

        // Tapping img_set on the current option reverses the order to c, b, a. The folder's
        // ProviderFileEntry then reads back sortIndex -1.
        nameRow.findViewById(R.id.img_set).performClick();
        host.settle();
        assertEquals(List.of("primary:Srt/c.txt", "primary:Srt/b.txt", "primary:Srt/a.txt"), paths(host));
        assertEquals(-1, new ProviderFileEntry(host.activity, "primary:Srt").sortIndex);
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null when
     * the tree has none.
     */
    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void albumEditorCreatesAListAndSavesFilesIntoIt() throws Exception {
        ActionsHost.folder("Pick", "a.txt", "b.txt");
        ActionsHost host = ActionsHost.start();
        // At the Lists: root the album-editor button is visible. It asks for a name and creates
        // that list.
        host.open("Lists:");
        View editor = view(host, R.id.l_album_editor);
        assertEquals(View.VISIBLE, editor.getVisibility());

        editor.performClick();
        ActionsHost.idle(300);
        Dialog input = ActionsHost.latestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("Trip");
        ActionsHost.click(input, R.id.bt_ok);
        ActionsHost.waitFor(() -> paths(host).contains("Lists:Trip"));
        assertTrue(paths(host).contains("Lists:Trip"));

        host.open("Lists:Trip");
        assertTrue(paths(host).isEmpty());
        // Inside a list, the editor opens the path selector in save mode. It starts from the
        // list's contents, 0 items here, and leaves l_execute hidden.
        editor.performClick();
        host.settle();
        assertEquals(View.VISIBLE, view(host, R.id.l_path_selector).getVisibility());
        assertEquals(StoragePaths.getLocalizedString(R.string.save), text(host, R.id.bt_selector));
        assertEquals("0 " + StoragePaths.getLocalizedString(R.string.items), text(host, R.id.txt_selector));
        // Saving into a list is no copy the execute button could run.
        assertEquals(View.GONE, view(host, R.id.l_execute).getVisibility());

        host.open("primary:Pick");
        // While the selector is up, a plain tap on a cell adds that file to the items to save. The
        // counter then reads "1 items".
        host.cell("a").performClick();
        ActionsHost.waitFor(() -> text(host, R.id.txt_selector).startsWith("1 "));
        assertEquals("1 " + StoragePaths.getLocalizedString(R.string.items), text(host, R.id.txt_selector));
        view(host, R.id.bt_selector).performClick();
        // This waits on listLoaded as well as on the paths, because until the list's load ends the
        // grid still shows Pick's files, which would pass the check early.
        ActionsHost.waitFor(() -> listLoaded(host) && !paths(host).isEmpty());
        assertEquals(List.of("primary:Pick/a.txt"), paths(host));
        assertEquals(View.GONE, view(host, R.id.l_path_selector).getVisibility());
        assertFalse(host.explorer.selection.state.active);

        // Saving again starts from what the list holds, so a save adds to it.
        editor.performClick();
        host.settle();
        assertEquals("1 " + StoragePaths.getLocalizedString(R.string.items), text(host, R.id.txt_selector));
        host.open("primary:Pick");
        host.cell("b").performClick();
        ActionsHost.waitFor(() -> text(host, R.id.txt_selector).startsWith("2 "));
        view(host, R.id.bt_selector).performClick();
        ActionsHost.waitFor(() -> listLoaded(host) && paths(host).size() == 2);
        List<String> saved = new ArrayList<>(paths(host));
        Collections.sort(saved);
        assertEquals(List.of("primary:Pick/a.txt", "primary:Pick/b.txt"), saved);
    }

    @Test
    public void albumEditorMakesAnAlbumAndEditsItInside() throws Exception {
        ActionsHost host = ActionsHost.start();
        host.open("Editable:");
        View editor = view(host, R.id.l_album_editor);
        ImageView icon = host.activity.findViewById(R.id.img_edit_album);
        assertEquals(View.VISIBLE, editor.getVisibility());
        // At the Editable: root the button shows the add icon. Inside an album it shows edit_2,
        // and the filter count is empty because the new album has no rules.
        assertEquals(R.mipmap.add, shadowOf(icon.getDrawable()).getCreatedFromResId());

        editor.performClick();
        ActionsHost.idle(300);
        Dialog album = ActionsHost.latestDialog();
        EditText name = album.findViewById(R.id.edt_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Holiday");
        ActionsHost.click(album, R.id.bt_ok);
        ActionsHost.waitFor(() -> paths(host).contains("Editable:Holiday"));
        assertTrue(paths(host).contains("Editable:Holiday"));

        host.open("Editable:Holiday");
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals(R.mipmap.edit_2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("", text(host, R.id.txt_album_filter_count));
        // Opening the stored album shows its name as read-only txt_name, with edt_name gone.
        editor.performClick();
        ActionsHost.idle(300);
        Dialog stored = ActionsHost.latestDialog();
        assertEquals(View.GONE, stored.findViewById(R.id.edt_name).getVisibility());
        assertEquals("Holiday", ActionsHost.text(stored, R.id.txt_name));
    }
}
