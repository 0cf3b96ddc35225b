/*
 * Robolectric tests of the file-info dialog opened from an item's menu through ActionsHost. info()
 * presses the details button and waits until the pb_info progress bar is no longer visible. rows()
 * then lays out the info list and reads each row's visible name, title and description texts as
 * one string. The tests compare these strings with labels resolved through StoragePaths. They
 * cover a folder's counts and groups and where a tap on a group leads, the rows for a text file,
 * an image and a recycled file, what UpdateInfoTask hands the adapter, and the rows for a cloud
 * entry.
 */
package app.fileinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.fileactions.ActionsHost;
import app.media.group.FileGroup;
import app.media.ui.MediaDetailAdapter;
import app.media2.StoragePaths;
import app.recycle.RecycleBin;

/** The file-info dialog of the item menus: its rows, its groups, and a tap on a group. */
@RunWith(RobolectricTestRunner.class)
public class FileInfoTest {

    @After
    public void letTasksEnd() {
        ActionsHost.quiet();
    }

    /** Opens the info dialog from the item's menu and waits until its rows are in. */
    static Dialog info(ActionsHost host, String name) {
        Dialog info = ActionsHost.click(host.menu(name), R.id.bt_details);
        ActionsHost.waitFor(() -> info.findViewById(R.id.pb_info).getVisibility() != View.VISIBLE);
        return info;
    }

    /** The rows as shown: the visible texts of each row, joined by " | ". */
    static List<String> rows(Dialog info) {
        RecyclerView list = info.findViewById(R.id.rv_info);
        // The width is fixed at 1080 pixels and the height may reach 100000. This makes the list
        // tall enough to lay out every row as a child; with a short height, getChildCount would
        // only see the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : new int[]{R.id.txt_name, R.id.txt_title, R.id.txt_description}) {
                TextView text = list.getChildAt(i).findViewById(id);
                // Hidden texts are skipped, and " | " goes only between texts, so a row with one
                // visible text has no separator.
                if (text.getVisibility() == View.VISIBLE) row.append(row.length() > 0 ? " | " : "").append(text.getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    static String s(int id) {
        return StoragePaths.getLocalizedString(id);
    }

    @Test
    public void folderInfoCountsItsFilesAndATapOnAGroupOpensThem() throws Exception {
        // sub holds c.txt, d.txt and the folder deeper/. That is why the size row reads 3 items,
        // split into 1 folder and 2 files. The 34 bytes belong to the two files.
        ActionsHost.folder("Info", "a.txt", "sub/c.txt", "sub/d.txt", "sub/deeper/");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Info");
        Dialog info = info(host, "sub");
        List<String> rows = rows(info);
        assertEquals(s(R.string.name) + " | sub", rows.get(0));
        assertTrue(rows.contains(s(R.string.local) + " | INTERNAL/Info"));
        assertTrue(rows.contains(s(R.string.size) + " | 3 " + s(R.string.items) + "   34 Bytes"));
        assertTrue(rows.contains(s(R.string.folders) + " | 1 " + s(R.string.item)));
        assertTrue(rows.contains(s(R.string.files) + " | 2 " + s(R.string.items)));
        String group = s(R.string.documents) + " | 2 " + s(R.string.items) + "   34 Bytes";
        // Group rows come under a header row: the Type header, shown with "-", sits directly above
        // the documents group.
        assertEquals(s(R.string.type) + " | -", rows.get(rows.indexOf(group) - 1));
        // The same two files show up again in a size range, an extension and a date group, each
        // with the same total.
        assertTrue(rows.contains("0 - 10.00 Mb | 2 " + s(R.string.items) + "   34 Bytes"));
        assertTrue(rows.contains("text(.txt) | 2 " + s(R.string.items) + "   34 Bytes"));
        assertTrue(rows.contains(s(R.string.today) + " | 2 " + s(R.string.items) + "   34 Bytes"));

        RecyclerView list = info.findViewById(R.id.rv_info);
        // rows were read from the children in order, so a row's index in the list is also its
        // child index in the RecyclerView.
        list.getChildAt(rows.indexOf(group)).performClick();
        ActionsHost.idle(300);
        Dialog ask = ActionsHost.latestDialog();
        // The confirmation repeats the group's label, count and size, separated by three spaces.
        assertEquals(s(R.string.documents) + "   2 " + s(R.string.items) + "   34 Bytes", ActionsHost.text(ask, R.id.txt_description));
        ActionsHost.click(ask, R.id.bt_ok);
        host.settle();
        // Confirming closes the info dialog and opens the folder in the explorer.
        assertFalse(info.isShowing());
        assertEquals("primary:Info/sub", host.explorer.currentFolder.path);
        List<String> shown = new ArrayList<>();
        for (RecycleBin item : host.explorer.currentItems()) shown.add(item.getPath());
        java.util.Collections.sort(shown);
        // Only the two .txt files of the documents group are shown; the deeper folder is not.
        assertEquals(List.of("primary:Info/sub/c.txt", "primary:Info/sub/d.txt"), shown);
    }

    @Test
    public void fileInfoRowsFollowTheTypeAndABinnedFileShowsWhereItCameFrom() throws Exception {
        ActionsHost.folder("Fi", "a.txt", "b.jpg");
        // A file placed under .RecycleBin/Fi counts as recycled from the Fi folder.
        ActionsHost.folder(".RecycleBin/Fi", "gone.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Fi");
        List<String> text = rows(info(host, "a"));
        assertEquals(s(R.string.name) + " | a.txt", text.get(0));
        assertEquals(s(R.string.type) + " | text/plain", text.get(1));
        assertEquals(s(R.string.local) + " | INTERNAL/Fi", text.get(2));
        assertTrue(text.get(3).startsWith(s(R.string.modified) + " | "));
        assertEquals(s(R.string.size) + " | 13 Bytes", text.get(4));
        // A text file has exactly five rows: name, type, location, modified and size.
        assertEquals(5, text.size());

        List<String> image = rows(info(host, "b"));
        assertEquals(s(R.string.type) + " | image/jpeg", image.get(1));
        // An image adds a resolution row at index 5 and an orientation row at index 6, after the
        // five common rows.
        assertTrue(image.get(5).startsWith(s(R.string.resolution) + " | "));
        assertEquals(s(R.string.orientation) + " | 0\u00BA", image.get(6));

        host.open("primary:.RecycleBin/Fi");
        List<String> binned = rows(info(host, "gone"));
        // A file in the recycle bin shows the place it came from, where a restore puts it.
        assertEquals(s(R.string.local) + " | INTERNAL/Fi/gone.txt", binned.get(2));
    }

    @Test
    public void rowsTheLoadAddsAfterAnUpdateWaitForTheNextOne() {
        ActionsHost host = ActionsHost.start();
        // The 2048-byte size is what later shows as "2.00 Kb": 2048 / 1024 = 2.00.
        FileInfoLoader loader = new FileInfoLoader(host.activity, new RecycleBin(1000L, 2048L, "Dropbox:Docs/report.pdf", "application/pdf"));
        // The adapter is set by hand, so no dialog has to be shown for this test.
        loader.adapter = new MediaDetailAdapter(host.activity, null);
        FileInfoLoader.LoadInfoTask task = loader.new LoadInfoTask();
        task.rows.add(new FileGroup(s(R.string.name), "report.pdf"));
        // The update runs on the test thread, so the adapter is handed the rows at this moment.
        new UpdateInfoTask(task).run();
        // The load goes on adding on its own thread; the list shows only what it was told of.
        task.rows.add(new FileGroup(s(R.string.size), "2.00 Kb"));
        // Only the name row counts. The size row was added after the update ran and is not in the
        // adapter.
        assertEquals(1, loader.adapter.getItemCount());
    }

    @Test
    public void cloudFileInfoEndsWithItsSize() throws Exception {
        ActionsHost host = ActionsHost.start();
        // The info of a cloud file is read from the entry alone; no server is asked.
        RecycleBin remote = new RecycleBin(1000L, 2048L, "Dropbox:Docs/report.pdf", "application/pdf");
        // show builds the dialog on the explorer; latestDialog then picks up the dialog that show
        // just opened.
        new FileInfoLoader(host.activity, remote).show(host.explorer);
        Dialog info = ActionsHost.latestDialog();
        ActionsHost.waitFor(() -> info.findViewById(R.id.pb_info).getVisibility() != View.VISIBLE);
        List<String> rows = rows(info);
        assertEquals(s(R.string.name) + " | report.pdf", rows.get(0));
        assertEquals(s(R.string.type) + " | application/pdf", rows.get(1));
        // The size, 2048 bytes shown as 2.00 Kb, is the last row of a cloud file.
        assertEquals(s(R.string.size) + " | 2.00 Kb", rows.get(rows.size() - 1));
        // Five rows in all, with no modified or image rows added beyond them.
        assertEquals(5, rows.size());
    }
}
