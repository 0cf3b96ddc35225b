/*
 * Robolectric tests of creating, renaming and deleting documents through the provider, and of the
 * recycle bin's id mapping. The provider host starts before each test, and awaitSync waits for its
 * background sync after each, so no work spills into the next test. nameInAllStores writes one row
 * naming an id into each store. inStores reads them back as one string, so a single assertion
 * covers all of them.
 */
package app.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentValues;
import android.provider.DocumentsContract.Document;

import com.lorrivel.Providers.Util.DocumentsHost;
import com.lorrivel.Providers.Util.Provider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import app.db.media.AlbumStore;
import app.filecache.DocumentLister;
import app.media.ScanSource;
import app.provider.MediaDocumentsDb;
import app.recent.RecentDocStore;
import app.tree.TreeTable;
import favorites.FavoriteRepository;

/**
 * Creating, renaming and deleting documents through the provider, with the app's rows that name
 * them (recent shortcuts, favourites, album sources, list entries) following.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentStorageFileTest {
    Application app;

    @Before
    public void startProvider() {
        app = RuntimeEnvironment.getApplication();
        DocumentsHost.start();
    }

    @After
    public void endSync() throws InterruptedException {
        DocumentsHost.awaitSync();
    }

    /** Rows in four stores that name the document id. */
    void nameInAllStores(String docId) {
        new RecentDocStore(app).updateRecentEntry(docId);
        FavoriteRepository.toggle(app, docId);
        ScanSource album = new ScanSource("Album");
        album.docIdSrc = docId;
        new AlbumStore(app).insertAlbum(album);
        ContentValues entry = new ContentValues();
        entry.put("_parent_id", 1);
        entry.put("_doc_id", docId);
        new TreeTable(app).upsert("_doc_id", entry);
    }

    String inStores() {
        // Reads the first row of each store. An empty store gives "null" and the favourites part
        // prints as a list, so the fully cleared state reads "null [] null null".
        return new RecentDocStore(app).getFirst(null, null).getAsString("_doc_id") + " "
                + new MediaDocumentsDb(app).getAllDocumentIds() + " "
                + new AlbumStore(app).getFirst(null, null).getAsString("_doc_id_src") + " "
                + new TreeTable(app).getFirst(null, null).getAsString("_doc_id");
    }

    @Test
    public void createsWithParentsAndChecksTheType() throws Exception {
        // Missing folders New and Sub are created on the way to the file.
        RecycleBin made = DocumentStorageFile.createDocumentWithParents(app, "primary:New/Sub/c.txt", "text/plain");
        assertEquals("primary:New/Sub/c.txt", made.getPath());
        assertTrue(new File(Provider.externalStorageDir, "New/Sub/c.txt").isFile());
        // An existing document is returned as it is, if it has the type asked for.
        assertEquals("primary:New/Sub", DocumentStorageFile.createDocumentWithParents(app, "primary:New/Sub", Document.MIME_TYPE_DIR).getPath());
        try {
            // The same id with a mismatched type throws FileNotFoundException instead of returning
            // the file.
            DocumentStorageFile.createDocumentWithParents(app, "primary:New/Sub/c.txt", Document.MIME_TYPE_DIR);
            fail("a file was taken for a folder");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void renameCarriesTheRowsAlong() throws Exception {
        DocumentsHost.file("Trip/a.jpg", 3);
        DocumentsHost.file("Trip/b.jpg", 3);
        nameInAllStores("primary:Trip/a.jpg");

        RecycleBin a = DocumentLister.queryDocument(app, "primary:Trip/a.jpg");
        a.renameTo(app, "c.jpg");
        assertEquals("primary:Trip/c.jpg", a.getPath());
        assertTrue(new File(Provider.externalStorageDir, "Trip/c.jpg").exists());
        // All four stores now hold the new id, and the favourite moved with it.
        assertEquals("primary:Trip/c.jpg [primary:Trip/c.jpg] primary:Trip/c.jpg primary:Trip/c.jpg", inStores());
        assertTrue(FavoriteRepository.isFavorite(app, "primary:Trip/c.jpg"));

        // A folder's new name reaches the rows of the documents below it.
        RecycleBin trip = DocumentLister.queryDocument(app, "primary:Trip");
        // Renaming the folder rewrites every stored id under its old prefix, here turning
        // Trip/c.jpg into Travel/c.jpg.
        trip.renameTo(app, "Travel");
        assertEquals("primary:Travel/c.jpg [primary:Travel/c.jpg] primary:Travel/c.jpg primary:Travel/c.jpg", inStores());

        RecycleBin b = DocumentLister.queryDocument(app, "primary:Travel/b.jpg");
        // Both an existing sibling's name and an empty name must be refused with
        // FileNotFoundException.
        for (String clash : new String[]{"c.jpg", ""}) {
            try {
                b.renameTo(app, clash);
                fail("renamed to '" + clash + "'");
            } catch (FileNotFoundException expected) {
            }
        }
        // b.jpg is renamed to the first free " (n)" name, which here is " (1)".
        b.makeUniqueName(app);
        assertEquals("primary:Travel/b (1).jpg", b.getPath());
    }

    @Test
    public void deleteDropsTheRows() throws Exception {
        DocumentsHost.file("Trip/a.jpg", 3);
        nameInAllStores("primary:Trip/a.jpg");

        // A folder with documents in it is not deleted, and its rows stay.
        assertFalse(DocumentLister.queryDocument(app, "primary:Trip").delete(app));
        assertTrue(DocumentLister.queryDocument(app, "primary:Trip/a.jpg").delete(app));
        assertFalse(new File(Provider.externalStorageDir, "Trip/a.jpg").exists());
        // Deleting the file cleared its row in every store.
        assertEquals("null [] null null", inStores());
        assertFalse(FavoriteRepository.isFavorite(app, "primary:Trip/a.jpg"));

        // A folder's delete takes the rows below it only: "_" in its name is no wildcard.
        new File(Provider.externalStorageDir, "My_Trip").mkdirs();
        // The rows name MyXTrip, which matches "My_Trip" only if "_" is read as a single-character
        // wildcard.
        nameInAllStores("primary:MyXTrip/b.jpg");
        // The folder is empty, so this delete succeeds. The MyXTrip rows must survive it.
        assertTrue(DocumentLister.queryDocument(app, "primary:My_Trip").delete(app));
        assertEquals("primary:MyXTrip/b.jpg [primary:MyXTrip/b.jpg] primary:MyXTrip/b.jpg primary:MyXTrip/b.jpg", inStores());
    }

    @Test
    public void recycleBinPathsMapBothWays() {
        // Each storage root has its bin; the bin keeps the document's relative path for the way back.
        assertEquals("primary:.RecycleBin", RecycleBin.toRecycleBin("primary:DCIM/a.jpg").getPath());
        assertEquals("ABCD-1234:.RecycleBin", RecycleBin.toRecycleBin("ABCD-1234:DCIM/a.jpg").getPath());
        // Removing the bin segment restores the original relative path on the same root.
        assertEquals("ABCD-1234:DCIM/a.jpg", RecycleBin.fromRecycleBin("ABCD-1234:.RecycleBin/DCIM/a.jpg"));
        assertEquals("primary:a.jpg", RecycleBin.fromRecycleBin("primary:.RecycleBin/a.jpg"));

        RecycleBin binned = RecycleBin.createDirectory("primary:.RecycleBin/DCIM");
        // Paths inside a bin count as under the root; a plain folder does not.
        assertTrue(binned.isUnderRoot());
        // The bin's own dot name does not make its contents hidden, while a regular dot folder
        // like .cache is hidden.
        assertFalse(binned.isHidden());
        assertFalse(RecycleBin.createDirectory("primary:DCIM").isUnderRoot());
        assertTrue(RecycleBin.createDirectory("primary:DCIM/.cache").isHidden());
        // getPathIds lists the root first, then each folder down to the id itself.
        assertEquals(List.of("primary:", "primary:.RecycleBin", "primary:.RecycleBin/DCIM"), new DocumentPath("primary:.RecycleBin/DCIM").getPathIds());
    }
}
