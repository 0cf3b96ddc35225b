/*
 * Robolectric tests of how a folder gets its sort mode and how each mode orders a list. The first
 * test needs DocumentsHost.start before anything else. It then stores rows through NamedDatabase
 * and reads sortIndex from new ProviderFileEntry objects. The second sorts RecycleBin entries in
 * place with NumberUtils.applyOrder and compares the resulting names.
 */
package app.providers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import com.lorrivel.Providers.Util.DocumentsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.album.db.NamedDatabase;
import app.recycle.RecycleBin;
import app.sorting.NumberUtils;

/** A folder's sort order: the one stored for it or its nearest folder above, and the order it gives. */
@RunWith(RobolectricTestRunner.class)
public class ProviderFileEntryTest {

    static void storeSortMode(Application app, String docId, int mode) {
        // The row SortAdapter.saveSortMode writes.
        NamedDatabase db = new NamedDatabase(app, docId);
        // Starting from the values already stored for the id keeps the row's other columns. The
        // upsert keyed on _doc_id then replaces that row instead of adding a second one.
        ContentValues values = db.getFirst("_doc_id = ?", new String[]{docId});
        values.put("_doc_id", docId);
        values.put("_sort_mod", mode);
        db.upsert("_doc_id", values);
    }

    static List<String> names(List<RecycleBin> entries) {
        List<String> names = new ArrayList<>();
        for (RecycleBin entry : entries) names.add(entry.resolveName());
        return names;
    }

    @Test
    public void foldersTakeTheNearestStoredOrder() {
        Application app = RuntimeEnvironment.getApplication();
        DocumentsHost.start(); // the process start, which gives the app its context
        storeSortMode(app, "primary:DCIM", -3);
        storeSortMode(app, "primary:DCIM/Camera", 2);
        // "primary:DC" is a text prefix of "primary:DCIM" but not a folder above it, so its 4 must
        // not reach DCIM's children.
        storeSortMode(app, "primary:DC", 4);

        assertEquals(-3, new ProviderFileEntry(app, "primary:DCIM").sortIndex);
        // "2024" has no row of its own, so it takes Camera's 2, the nearest stored folder above
        // it.
        assertEquals(2, new ProviderFileEntry(app, "primary:DCIM/Camera/2024").sortIndex);
        // Screens takes DCIM's -3, not DC's 4.
        assertEquals(-3, new ProviderFileEntry(app, "primary:DCIM/Screens").sortIndex);
        // With no row on the way up, the default is 1.
        assertEquals(1, new ProviderFileEntry(app, "primary:Music").sortIndex);
        // The app's own roots keep their fixed order.
        assertEquals(5, new ProviderFileEntry(app, "LocalStorages:").sortIndex);
        assertEquals(-2, new ProviderFileEntry(app, "Files:Recent").sortIndex);
        assertEquals(1, new ProviderFileEntry(app, "Favorites:").sortIndex);
    }

    @Test
    public void sortModesOrderTheListing() {
        List<RecycleBin> files = new ArrayList<>(List.of(
                new RecycleBin(300, 10, "primary:b.txt", "text/plain"),
                new RecycleBin(100, 30, "primary:C.jpg", "image/jpeg"),
                new RecycleBin(200, 10, "primary:a.mp3", "audio/mpeg")));
        // Mode 1 sorts by name regardless of case: a, b, C.
        NumberUtils.applyOrder(1, files);
        assertEquals(List.of("a.mp3", "b.txt", "C.jpg"), names(files));
        NumberUtils.applyOrder(-1, files);
        assertEquals(List.of("C.jpg", "b.txt", "a.mp3"), names(files));
        // Mode -2 sorts by the first constructor value, highest first: 300, 200, 100.
        NumberUtils.applyOrder(-2, files);
        assertEquals(List.of("b.txt", "a.mp3", "C.jpg"), names(files));
        // Largest first; equal sizes by name.
        NumberUtils.applyOrder(-3, files);
        assertEquals(List.of("C.jpg", "a.mp3", "b.txt"), names(files));
        // Mode 4 sorts by type: audio/mpeg, image/jpeg, text/plain.
        NumberUtils.applyOrder(4, files);
        assertEquals(List.of("a.mp3", "C.jpg", "b.txt"), names(files));
    }
}
