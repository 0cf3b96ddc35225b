/*
 * Robolectric tests of how a document id splits into root, relative path and name, how parents and
 * children are built, and how ids map to content uris. The uri test calls DocumentsHost.start
 * first. It then clears DocumentPath's two static uri maps, so grants or roots cached by earlier
 * tests cannot affect the result. It shows that an id on another volume fails until a tree
 * permission for that volume is persisted.
 */
package app.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.lorrivel.Providers.Util.DocumentsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/** The parts of a document id ("root:relative/path") the storage code works with, and its uri. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPathTest {

    @Test
    public void idsReachTheirProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DocumentsHost.start();
        DocumentPath.persistedUris.clear();
        DocumentPath.rootUris.clear();
        // Internal storage is read by the app's own provider.
        assertEquals(DocumentsContract.buildDocumentUri(DocumentsHost.AUTHORITY, "primary:DCIM/a.jpg"),
                new DocumentPath("primary:DCIM/a.jpg").getDocumentUri(app));

        // A card the app cannot read itself is reached through the folder the user granted.
        try {
            // With no grant for the card, getDocumentUri throws FileNotFoundException instead of
            // returning a uri.
            new DocumentPath("ABCD-1234:DCIM/a.jpg").getDocumentUri(app);
            fail("a uri without a grant");
        } catch (FileNotFoundException expected) {
        }
        // The tree is rooted at "ABCD-1234:", so one grant covers every id on that card.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "ABCD-1234:");
        app.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "ABCD-1234:DCIM/a.jpg"),
                new DocumentPath("ABCD-1234:DCIM/a.jpg").getDocumentUri(app));
    }

    @Test
    public void idsSplitIntoRootParentAndName() {
        DocumentPath photo = new DocumentPath("primary:DCIM/Camera/a.jpg");
        assertEquals("primary:", photo.getRootId());
        assertEquals("DCIM/Camera/a.jpg", photo.getRelativePath());
        assertEquals("a.jpg", photo.getName2());
        assertEquals("primary:DCIM/Camera", DocumentPath.getParentDocumentId(photo.documentId));
        assertEquals("primary:", DocumentPath.getParentDocumentId("primary:DCIM"));
        // A root has no parent, and the result is an empty string, not null.
        assertEquals("", DocumentPath.getParentDocumentId("primary:"));
        assertEquals("primary:DCIM/b.jpg", new DocumentPath("primary:DCIM", "b.jpg").documentId);
        // A leading slash on the child name is dropped when it is joined onto a root.
        assertEquals("primary:b.jpg", new DocumentPath("primary:", "/b.jpg").documentId);

        assertTrue(photo.isUnderPath("primary:DCIM"));
        assertTrue(photo.isUnderPath("primary:"));
        // "primary:DC" is a text prefix but not a folder above, so the check must compare whole
        // path segments.
        assertFalse(photo.isUnderPath("primary:DC"));
        assertFalse(photo.isUnderPath("ABCD-1234:"));
        // An existing " (n)" is replaced, not stacked. The index goes before the extension, or at
        // the end when there is none.
        assertEquals("a (3).jpg", DocumentPath.withDuplicateIndex("a (2).jpg", 3));
        assertEquals("notes (1)", DocumentPath.withDuplicateIndex("notes", 1));
    }
}
