/*
 * Robolectric tests that seed files in the DocumentsHost provider and check what DocumentLister
 * and the RecycleBin entries it returns report. Before each test the host is started. After each
 * test the teardown waits for the background sync a listing starts, and asserts that the lister's
 * task is gone or finished. The first test compares sorted id sets from recursive, flat and
 * filtered listings, then from the kept listing before and after it is cleared. The second reads
 * one document's name, size and type, and checks how missing ids are reported.
 */
package app.filecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.AsyncTask;

import com.lorrivel.Providers.Util.DocumentsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.dialog3.BlobReader;
import app.media.PathFilter;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;

/** Listing a folder's documents through the documents provider: filtered, recursive, cached. */
@RunWith(RobolectricTestRunner.class)
public class DocumentListerTest {
    Application app;

    @Before
    public void startProvider() {
        // The Robolectric application, passed as the context to every lister call below.
        app = RuntimeEnvironment.getApplication();
        DocumentsHost.start();
    }

    /** A listing starts a background sync of the stored records; let it end inside the test. */
    @After
    public void waitForSync() throws InterruptedException {
        DocumentsHost.awaitSync();
        // runningTask stays null when no test step started a sync, so both states count as ended.
        assertTrue(DocumentLister.runningTask == null || DocumentLister.runningTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * Each entry is cast to RecycleBin, so a listing holding any other type fails here with a
     * ClassCastException. The TreeSet sorts the ids and drops duplicates, so the comparisons
     * ignore listing order.
     */
    static TreeSet<String> ids(List<?> entries) {
        TreeSet<String> ids = new TreeSet<>();
        for (Object entry : entries) ids.add(((RecycleBin) entry).getPath());
        return ids;
    }

    @Test
    public void listsRecursivelyThroughTheFilterAndKeepsTheListing() throws Exception {
        // The second argument is the file's size in bytes, as queriesOneDocument shows: a file
        // seeded with 7 reports getSize() 7.
        DocumentsHost.file("DCIM/Camera/a.jpg", 3);
        DocumentsHost.file("DCIM/.thumbnails/t.jpg", 3);
        DocumentsHost.file("DCIM/x.txt", 2);
        RecycleBin dcim = DocumentLister.queryDocument(app, "primary:DCIM");

        // Recursing into the sub-folders, and not into the one the filter names.
        ArrayList<?> all = dcim.listChildren(app, true, new PathFilter(1, ".thumbnails"));
        // Neither the .thumbnails folder nor its t.jpg is listed. The queried folder itself is not
        // part of its own listing either.
        assertEquals(new TreeSet<>(List.of("primary:DCIM/Camera", "primary:DCIM/Camera/a.jpg", "primary:DCIM/x.txt")), ids(all));

        // One level only.
        ProviderFileEntry request = new ProviderFileEntry(app, "primary:DCIM");
        DocumentLister flat = new DocumentLister(0);
        flat.init(app, request);
        // With no filter, the flat listing shows .thumbnails, but none of the files inside Camera
        // or .thumbnails.
        assertEquals(new TreeSet<>(List.of("primary:DCIM/.thumbnails", "primary:DCIM/Camera", "primary:DCIM/x.txt")), ids(flat.listFiles(new BlobReader())));

        // An enabled filter lets only files through, while folders are still walked.
        PathFilter filesOnly = new PathFilter(1, ".thumbnails");
        filesOnly.enabled = true;
        // The Camera folder drops out of the result, yet its a.jpg is still found, because the
        // walk still descends into it.
        assertEquals(new TreeSet<>(List.of("primary:DCIM/Camera/a.jpg", "primary:DCIM/x.txt")), ids(dcim.listChildren(app, true, filesOnly)));

        // The recursive lister answers from its listing of primary: folders until that is cleared.
        DocumentsHost.file("DCIM/y.txt", 1);
        // y.txt was written after the earlier recursive listings, so the kept listing does not
        // show it.
        assertFalse(ids(dcim.listChildren(app, true, new PathFilter())).contains("primary:DCIM/y.txt"));
        DocumentLister.clearTempCache();
        assertTrue(ids(dcim.listChildren(app, true, new PathFilter())).contains("primary:DCIM/y.txt"));
    }

    @Test
    public void queriesOneDocument() throws Exception {
        DocumentsHost.file("DCIM/x.txt", 7);
        RecycleBin one = DocumentLister.queryDocument(app, "primary:DCIM/x.txt");
        assertEquals("x.txt", one.resolveName());
        assertEquals(7, one.getSize());
        assertEquals("text/plain", one.getMimeType());
        // A folder reports an unknown type instead of a MIME type.
        assertTrue(DocumentLister.queryDocument(app, "primary:DCIM").isUnknownType());

        // exists answers false for a missing document, where queryDocument throws.
        assertFalse(DocumentLister.exists(app, "primary:DCIM/gone.txt"));
        // The three ids are a missing file in an existing folder, an id with no root prefix, and
        // the empty string. Each one must throw FileNotFoundException. The AssertionError from
        // fail is not caught by the FileNotFoundException handler.
        for (String missing : new String[]{"primary:DCIM/gone.txt", "no-root", ""}) {
            try {
                DocumentLister.queryDocument(app, missing);
                fail("found " + missing);
            } catch (FileNotFoundException expected) {
            }
        }
    }
}
