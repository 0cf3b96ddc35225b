/*
 * Checks the favourites store through the documents provider under Robolectric. Favourites are
 * toggled by document id, read back after the in-memory path cache is cleared, and listed as
 * children of Favorites: folders grouped by kind. Setup starts the provider host before each test,
 * and teardown waits for its sync to end.
 */
package favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.DocumentsContract;

import com.lorrivel.Providers.Util.DocumentsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.provider.MediaDocumentsDb;

/** Favourites kept in the favourites store and listed under Favorites: by kind. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteRepositoryTest {
    Application app;

    @Before
    public void startProvider() {
        // The Robolectric application, whose content resolver reaches the provider.
        app = RuntimeEnvironment.getApplication();
        DocumentsHost.start();
    }

    @After
    public void endSync() throws InterruptedException {
        DocumentsHost.awaitSync();
    }

    /**
     * Queries the provider for parent's child documents and collects each row's document_id in
     * cursor order.
     */
    List<String> children(String parent) {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(
                DocumentsContract.buildChildDocumentsUri(DocumentsHost.AUTHORITY, parent), null, new Bundle(), null)) {
            while (cursor.moveToNext()) ids.add(cursor.getString(cursor.getColumnIndexOrThrow("document_id")));
        }
        return ids;
    }

    @Test
    public void favouritesAreKeptAndListedByKind() throws Exception {
        DocumentsHost.file("DCIM/a.jpg", 3);
        DocumentsHost.file("Docs/b.pdf", 3);
        // gone.txt is made and deleted at once, so its favourite points at a missing file and
        // shows in no list.
        DocumentsHost.file("Docs/gone.txt", 3).delete();
        // DCIM is a folder and is favourited too, yet the Favorites list below holds just the two
        // files.
        for (String id : new String[]{"primary:DCIM/a.jpg", "primary:Docs/b.pdf", "primary:Docs/gone.txt", "primary:DCIM"}) {
            FavoriteRepository.toggle(app, id);
        }
        assertTrue(FavoriteRepository.isFavorite(app, "primary:DCIM/a.jpg"));

        // Read again from the store, as a new process would.
        MediaDocumentsDb.documentPaths = null;
        assertTrue(FavoriteRepository.isFavorite(app, "primary:Docs/b.pdf"));
        assertEquals(List.of("primary:DCIM/a.jpg"), children("Favorites:Images"));
        assertEquals(List.of("primary:Docs/b.pdf"), children("Favorites:Documents"));
        List<String> files = children("Favorites:Favorites");
        assertTrue(files.toString(), files.size() == 2 && files.containsAll(List.of("primary:DCIM/a.jpg", "primary:Docs/b.pdf")));
        assertTrue(children("Favorites:").contains("Favorites:Documents"));
        assertFalse(children("Favorites:").contains("Favorites:Videos"));

        // A second toggle takes it away again.
        FavoriteRepository.toggle(app, "primary:DCIM/a.jpg");
        assertFalse(FavoriteRepository.isFavorite(app, "primary:DCIM/a.jpg"));
        assertEquals(List.of(), children("Favorites:Images"));
        // Taking a favourite away also removes its id from the store, not only from the listings.
        assertFalse(new MediaDocumentsDb(app).getAllDocumentIds().contains("primary:DCIM/a.jpg"));
    }
}
