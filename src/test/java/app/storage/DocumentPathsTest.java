/*
 * Tests DocumentPaths conversions between document ids of the form root:relative path and files.
 * DocumentsHost.start sets up storage whose primary root is Provider.externalStorageDir, and any
 * other root maps to the folder of that name under /storage. An id must name an existing file and
 * carry a root part, or fileFromDocumentId throws FileNotFoundException.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorrivel.Providers.Util.DocumentsHost;
import com.lorrivel.Providers.Util.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;

/** Document ids ("root:relative/path") and the files behind them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPathsTest {

    @Test
    public void idsMapToFilesAndBack() throws Exception {
        DocumentsHost.start();
        File photo = DocumentsHost.file("DCIM/Camera/a.jpg", 3);
        File root = Provider.externalStorageDir;

        // The root folder itself maps to its root id with an empty relative path.
        assertEquals("primary:", DocumentPaths.documentIdOf(root));
        assertEquals("primary:DCIM/Camera/a.jpg", DocumentPaths.documentIdOf(photo));
        assertEquals(photo, DocumentPaths.fileFromDocumentId("primary:DCIM/Camera/a.jpg"));
        assertEquals(root.getAbsolutePath(), DocumentPaths.pathFromDocumentId("primary:"));
        // Any other volume is the folder of its name under /storage.
        assertEquals("ABCD-1234:DCIM/a.jpg", DocumentPaths.documentIdOf(new File("/storage/ABCD-1234/DCIM/a.jpg")));
        assertEquals("ABCD-1234:", DocumentPaths.documentIdOf(new File("/storage/ABCD-1234")));
        assertEquals("/storage/ABCD-1234/DCIM/a.jpg", DocumentPaths.pathFromDocumentId("ABCD-1234:DCIM/a.jpg"));

        // One id has a valid root but names a missing file, the other has no colon at all; both
        // must throw.
        for (String id : new String[]{"primary:DCIM/gone.jpg", "no-root"}) {
            try {
                DocumentPaths.fileFromDocumentId(id);
                fail("a file for " + id);
            } catch (FileNotFoundException expected) {
            }
        }
        // isKnownRoot looks only at the root part: Favorites as a root is known, but Favorites as
        // a path under primary is not.
        assertTrue(DocumentPaths.isKnownRoot("Favorites:Images"));
        assertTrue(DocumentPaths.isKnownRoot("LocalStorages:"));
        assertFalse(DocumentPaths.isKnownRoot("primary:Favorites"));
    }
}
