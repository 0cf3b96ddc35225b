/*
 * Drives the app's documents provider through the application's ContentResolver, as the system's
 * file picker would. Before each test DocumentsHost.start gives a provider with empty process-wide
 * caches and an empty storage folder, and DocumentsHost.file lays files under that folder. The
 * children and row helpers turn cursors into "id=name" strings or ContentValues, so the tests
 * compare plain lists and values. The tests cover the virtual roots, file calls on primary storage
 * with their media-index writes, the refusals, and the lists and albums kept in the app's own
 * tables.
 */
package com.lorrivel.Providers.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.lorrivel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.db.media.AlbumStore;
import app.db.media.MediaChildStore;
import app.media.ScanSource;
import app.media2.StoragePaths;
import app.recent.RecentDocStore;
import app.tree.FileTreeTable;
import app.tree.TreeTable;

/** The documents provider as the system calls it: through a ContentResolver on its authority. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    /**
     * Set anew before each test by startProvider.
     */
    Application app;
    ContentResolver resolver;

    @Before
    public void startProvider() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Clears the statics and files an earlier test in the same sandbox left behind, so every
        // test starts from a fresh process's state.
        DocumentsHost.start();
    }

    /**
     * The document URI for an id such as "primary:DCIM/a.jpg" on the provider's authority.
     */
    Uri doc(String id) {
        return DocumentsContract.buildDocumentUri(DocumentsHost.AUTHORITY, id);
    }

    /** document_id and _display_name of each child row, as "id=name". */
    List<String> children(String parent) {
        // Rows keep the cursor's order, so the tests that compare with assertEquals also check the
        // provider's sort order.
        List<String> rows = new ArrayList<>();
        // Passing a Bundle calls the query form that DocumentsProvider serves, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(DocumentsContract.buildChildDocumentsUri(DocumentsHost.AUTHORITY, parent), null, new Bundle(), null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(cursor.getColumnIndexOrThrow(Document.COLUMN_DOCUMENT_ID)) + "="
                        + cursor.getString(cursor.getColumnIndexOrThrow(Document.COLUMN_DISPLAY_NAME)));
            }
        }
        return rows;
    }

    ContentValues row(String id) {
        try (Cursor cursor = resolver.query(doc(id), null, new Bundle(), null)) {
            assertTrue("no row for " + id, cursor.moveToFirst());
            ContentValues values = new ContentValues();
            // Every column is read as a string, so numeric columns come back as text, which
            // getAsString returns unchanged.
            for (int i = 0; i < cursor.getColumnCount(); i++) values.put(cursor.getColumnName(i), cursor.getString(i));
            return values;
        }
    }

    @Test
    public void rootsListTheirChildren() throws Exception {
        // Zero-filled files of 3 and 4 bytes are enough, since only names and paths are checked
        // here.
        DocumentsHost.file("DCIM/Camera/a.jpg", 3);
        DocumentsHost.file("notes.txt", 4);

        // The storage collection names internal storage as the app does, with its document id.
        String internal = StoragePaths.getLocalizedString(R.string.internal).toUpperCase();
        // The storage collection holds a single entry, the primary volume, whose id is "primary:".
        assertEquals(List.of("primary:=" + internal), children("LocalStorages:"));
        List<String> top = children("primary:");
        // contains rather than equals, because the top folder may hold more than these two
        // entries.
        assertTrue(top.toString(), top.contains("primary:DCIM=DCIM") && top.contains("primary:notes.txt=notes.txt"));
        // Nested ids carry the full relative path, while the display name is only the last
        // segment.
        assertEquals(List.of("primary:DCIM/Camera/a.jpg=a.jpg"), children("primary:DCIM/Camera"));
        assertEquals("notes.txt", row("primary:notes.txt").getAsString(Document.COLUMN_DISPLAY_NAME));

        // The first listing of Lists: makes one list; an empty Editable: shows one placeholder album.
        String fresh = StoragePaths.getLocalizedString(R.string._new);
        // A fresh start has no lists, so this first listing creates one named by the localized
        // "new" string, with id "Lists:" plus that name.
        assertEquals(List.of("Lists:" + fresh + "=" + fresh), children("Lists:"));
        assertEquals(List.of("Editable:" + fresh + "=" + fresh), children("Editable:"));
        assertTrue(children("Albums:").toString(), children("Albums:").contains("Files:Images=Images"));
        // Favorites holds entries whose ids belong to other roots, such as "Lists:" and
        // "Contacts:".
        assertTrue(children("Favorites:").containsAll(List.of("Favorites:Images=Images", "Lists:=Lists", "Contacts:=Contacts")));
        assertEquals(Document.MIME_TYPE_DIR, row("Lists:" + fresh).getAsString(Document.COLUMN_MIME_TYPE));

        // Saved shortcuts, and the phone's contacts.
        new RecentDocStore(app).updateRecentEntry("primary:DCIM/Camera");
        // The saved entry is listed under its target's id, named by its last segment.
        assertEquals(List.of("primary:DCIM/Camera=Camera"), children("Shortcuts:"));
        // The contacts provider is registered only now, so the listings above ran without it.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        // Ids are "Contacts:" followed by the _id column value.
        assertEquals(List.of("Contacts:1=Ann", "Contacts:2=Bob"), children("Contacts:"));
        assertEquals("Bob", row("Contacts:2").getAsString(Document.COLUMN_DISPLAY_NAME));
        assertEquals("vnd.android.cursor.dir/contact", resolver.getType(doc("Contacts:2")));
    }

    /** The phone's contacts provider with two contacts, for this test. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row has three values, so addRow works only when the caller's projection names
            // three columns.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{1L, "Ann", 1700000000000L});
            rows.addRow(new Object[]{2L, "Bob", 1700000000000L});
            return rows;
        }

        /**
         * Only query matters to these tests; the other methods return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void fileCallsOnInternalStorage() throws Exception {
        // a.jpg, then its parent Camera, then its parent DCIM.
        File dcim = DocumentsHost.file("DCIM/Camera/a.jpg", 3).getParentFile().getParentFile();

        // The new id is the parent's id, a slash, and the given name.
        Uri created = DocumentsContract.createDocument(resolver, doc("primary:DCIM"), "text/plain", "new.txt");
        assertEquals("primary:DCIM/new.txt", DocumentsContract.getDocumentId(created));
        try (ParcelFileDescriptor out = resolver.openFileDescriptor(created, "w")) {
            new FileOutputStream(out.getFileDescriptor()).write("hello".getBytes());
        }
        // 5 is the length of "hello", written through the "w" descriptor.
        assertEquals(5, new File(dcim, "new.txt").length());
        assertEquals("text/plain", resolver.getType(created));

        Uri renamed = DocumentsContract.renameDocument(resolver, created, "b.txt");
        assertEquals("primary:DCIM/b.txt", DocumentsContract.getDocumentId(renamed));
        // moveDocument takes both the old parent and the new parent.
        Uri moved = DocumentsContract.moveDocument(resolver, renamed, doc("primary:DCIM"), doc("primary:DCIM/Camera"));
        assertEquals("primary:DCIM/Camera/b.txt", DocumentsContract.getDocumentId(moved));
        assertFalse(new File(dcim, "b.txt").exists());
        // The media index follows: the old paths leave it, the new ones enter it.
        assertTrue(indexed(new File(dcim, "b.txt")) && unindexed(new File(dcim, "new.txt")));
        assertTrue(indexed(new File(dcim, "Camera/b.txt")) && unindexed(new File(dcim, "b.txt")));
        try (ParcelFileDescriptor in = resolver.openFileDescriptor(moved, "r")) {
            assertArrayEquals("hello".getBytes(), new FileInputStream(in.getFileDescriptor()).readAllBytes());
        }

        Bundle size = new Bundle();
        size.putParcelable(ContentResolver.EXTRA_SIZE, new Point(32, 32));
        try (AssetFileDescriptor thumb = resolver.openTypedAssetFileDescriptor(doc("primary:DCIM/Camera/a.jpg"), "image/*", size, null)) {
            assertEquals(3, thumb.getLength());
        }

        // Deleting removes the file on disk and also its row in the index.
        assertTrue(DocumentsContract.deleteDocument(resolver, moved));
        assertFalse(new File(dcim, "Camera/b.txt").exists());
        assertTrue(unindexed(new File(dcim, "Camera/b.txt")));
    }

    /** Rows the provider put into / took out of the system's media index (no media provider here). */
    boolean indexed(File file) {
        // The shadow configured for ContentResolver is SqlQueryBundling, a ShadowContentResolver
        // subclass, so the cast holds; its recorded inserts are the only trace here, because no
        // media provider is registered.
        for (ShadowContentResolver.InsertStatement insert : ((ShadowContentResolver) Shadow.extract(resolver)).getInsertStatements()) {
            if (file.getAbsolutePath().equals(insert.getContentValues().getAsString("_data"))) return true;
        }
        return false;
    }

    boolean unindexed(File file) {
        for (ShadowContentResolver.DeleteStatement delete : ((ShadowContentResolver) Shadow.extract(resolver)).getDeleteStatements()) {
            // A match is any delete whose selection arguments include the path; the selection text
            // itself is not checked.
            if (List.of(delete.getSelectionArgs()).contains(file.getAbsolutePath())) return true;
        }
        return false;
    }

    @Test
    public void fileCallsRefuseWhatTheyCannotDo() throws Exception {
        // b.txt exists so that renaming a.txt to b.txt collides.
        DocumentsHost.file("DCIM/a.txt", 1);
        DocumentsHost.file("DCIM/b.txt", 1);
        // A name containing "../" would leave the parent folder; the check on x.txt below shows
        // nothing was written.
        expectRefused(() -> DocumentsContract.createDocument(resolver, doc("primary:DCIM"), "text/plain", "../x.txt"));
        expectRefused(() -> DocumentsContract.renameDocument(resolver, doc("primary:DCIM/a.txt"), "b.txt"));
        // A move to a root other than the shown primary storage.
        expectRefused(() -> DocumentsContract.moveDocument(resolver, doc("primary:DCIM/a.txt"), doc("primary:DCIM"), doc("ABCD-1234:DCIM")));
        // A move of the DCIM folder into a folder that was never made.
        expectRefused(() -> DocumentsContract.moveDocument(resolver, doc("primary:DCIM"), doc("primary:"), doc("primary:Other")));
        expectRefused(() -> DocumentsContract.deleteDocument(resolver, doc("primary:gone.txt")));
        // A missing document gives a null cursor rather than an exception.
        assertNull(resolver.query(doc("primary:gone.txt"), null, new Bundle(), null));
        // The refused rename and moves left a.txt in place.
        assertTrue(new File(Provider.externalStorageDir, "DCIM/a.txt").exists());
        assertFalse(new File(Provider.externalStorageDir, "x.txt").exists());
    }

    /**
     * Unlike Runnable, this lets lambdas throw checked exceptions and return the helpers' Uri or
     * boolean results.
     */
    interface Call {
        Object run() throws Exception;
    }

    static void expectRefused(Call call) {
        try {
            call.run();
            // fail throws an AssertionError, which is an Error, so the catch below does not
            // swallow it.
            fail("expected the provider to refuse");
        } catch (Exception expected) {
            // FileNotFoundException, or the IllegalStateException/IllegalArgumentException the
            // DocumentsContract helpers turn it into.
        }
    }

    @Test
    public void listsAreMadeRenamedAndDeleted() throws Exception {
        String fresh = StoragePaths.getLocalizedString(R.string._new);
        // This first listing creates the default list, which the later listings of Lists: include.
        children("Lists:");
        Uri trips = DocumentsContract.createDocument(resolver, doc("Lists:"), Document.MIME_TYPE_DIR, "Trips");
        assertEquals("Lists:Trips", DocumentsContract.getDocumentId(trips));
        assertTrue(children("Lists:").contains("Lists:Trips=Trips"));
        // A list holds documents (rows as CopyFilesTask writes them) and lists of its own.
        DocumentsHost.file("DCIM/a.jpg", 3);
        ContentValues entry = new ContentValues();
        // The list's row is found by its name alone, without the "Lists:" prefix.
        entry.put("_parent_id", new FileTreeTable(app).findByDocId("Trips").id);
        entry.put("_doc_id", "primary:DCIM/a.jpg");
        entry.put("_is_tree", false);
        // The upsert is keyed on _doc_id, so running it twice would replace the entry rather than
        // add a second one.
        new TreeTable(app).upsert("_doc_id", entry);
        DocumentsContract.createDocument(resolver, trips, Document.MIME_TYPE_DIR, "Day 1");
        // Documents come before the sublists.
        assertEquals(List.of("primary:DCIM/a.jpg=a.jpg", "Lists:Trips/Day 1=Day 1"), children("Lists:Trips"));

        Uri renamed = DocumentsContract.renameDocument(resolver, trips, "Travels");
        assertEquals("Lists:Travels", DocumentsContract.getDocumentId(renamed));
        // Renaming keeps the default list and changes only Trips' id and name.
        assertEquals(List.of("Lists:" + fresh + "=" + fresh, "Lists:Travels=Travels"), children("Lists:"));
        assertEquals(List.of("primary:DCIM/a.jpg=a.jpg", "Lists:Travels/Day 1=Day 1"), children("Lists:Travels"));

        assertTrue(DocumentsContract.deleteDocument(resolver, renamed));
        // Deleting a list also removes its sublist: the lookup returns an object whose docId is
        // null.
        assertNull(new FileTreeTable(app).findByDocId("Day 1").docId);
        assertEquals(List.of("Lists:" + fresh + "=" + fresh), children("Lists:"));
        assertNull(resolver.query(doc("Lists:Travels"), null, new Bundle(), null));
    }

    @Test
    public void albumsAreRenamedAndDeletedWithTheirRules() throws Exception {
        // An album whose source is the Camera folder.
        ScanSource album = new ScanSource("Camera");
        album.docIdSrc = "primary:DCIM/Camera";
        AlbumStore albums = new AlbumStore(app);
        albums.insertAlbum(album);
        int id = albums.findByName("Camera").id;
        ContentValues rule = new ContentValues();
        rule.put("_parent_id", id);
        rule.put("_ends_with", ".jpg");
        // A rule that links the album to names ending in ".jpg".
        new MediaChildStore(app, id).upsert("_id", rule);
        // Once a real album exists, Editable: lists it instead of the placeholder.
        assertEquals(List.of("Editable:Camera=Camera"), children("Editable:"));

        Uri renamed = DocumentsContract.renameDocument(resolver, doc("Editable:Camera"), "Photos");
        assertEquals("Editable:Photos", DocumentsContract.getDocumentId(renamed));
        assertEquals(List.of("Editable:Photos=Photos"), children("Editable:"));
        // The album keeps its row id through the rename, so its rule stays attached.
        assertEquals(1, new MediaChildStore(app, id).loadChildren().size());

        assertTrue(DocumentsContract.deleteDocument(resolver, renamed));
        assertFalse(albums.existsByName("Photos"));
        // Deleting the album also removes its rules.
        assertEquals(0, new MediaChildStore(app, id).loadChildren().size());
        assertNull(resolver.query(doc("Editable:Photos"), null, new Bundle(), null));
    }
}
