/*
 * Drives the app's Google Drive screens end to end under Robolectric, against a local Drive server
 * that serves a temporary folder, so each job is checked by reading or listing that folder
 * directly. Setup fills the folder with Docs/a.txt, b.txt and a 400x200 PNG in Pics, then starts
 * the server. It clears the static Drive service, sign-in flag and shared dialog view, opens the
 * drawer's Drive entry and picks an account, so every test starts on the Drive root listing. Tests
 * act through the harness helpers and poll for results, because the app's work runs on background
 * tasks.
 */
package drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.drawer.MainScreenDriver;
import app.fileactions.ActionsHost;
import app.fileops.FileOpsHarness;
import app.filemanager.ui.FileManagerDialog;
import app.media.ThumbnailRequest;

import cloudserver.DriveServer;

import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.GooglePlayServicesSignIn;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Google Drive's jobs from the drawer's "Google Drive" entry, the account picked, against the Drive
 * server's local replacement over a folder: what the app does shows in that folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    /**
     * JUnit gives each test a new empty folder and deletes it afterwards, so no test sees
     * another's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The folder the Drive server serves; a relative path in it matches what the app shows after
     * the Drive: prefix, as Docs/Stuff for Drive:Docs.
     */
    File drive;
    /**
     * The running app under test, built anew in each setup.
     */
    ActionsHost host;

    @Before
    public void openDriveFromTheDrawer() throws Exception {
        drive = tmp.newFolder("drive");
        write("Docs/a.txt", "text of a".getBytes(StandardCharsets.UTF_8));
        write("b.txt", "bee".getBytes(StandardCharsets.UTF_8));
        new File(drive, "Pics").mkdirs();
        // A real PNG encoded from a 400x200 bitmap, so the thumbnail test has decodable picture
        // content.
        try (FileOutputStream out = new FileOutputStream(new File(drive, "Pics/p.png"))) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The server must be up before the drawer click and sign-in below, which already list the
        // root.
        DriveServer.start(drive);
        // A fresh process: no Drive service or sign-in, nor file-manager dialog, kept from an
        // earlier test.
        DriveHelper.authorized = false;
        DriveHelper.driveService = null;
        FileManagerDialog.sharedView = null;
        // one shared storage, as on a device: the app keeps the first start's in Provider's static
        ShadowEnvironment.setExternalStorageDirectory(Provider.externalStorageDir.toPath());
        host = ActionsHost.start();
        ScreensHarness.openDrawer(host.activity);
        // Opening the Drive entry asks for an account; pickAccount answers that request, and the
        // second waitLoad lets the root listing finish before any test reads it.
        host.activity.findViewById(R.id.l_cloud_drive).performClick();
        ScreensHarness.waitLoad(host.activity);
        GooglePlayServicesSignIn.pickAccount(host.activity, "me@gmail.com");
        ScreensHarness.waitLoad(host.activity);
    }

    @After
    public void letTasksEnd() {
        // Runs after every test, failing ones included, so the app's pending tasks end before the
        // next setup resets static state.
        ActionsHost.quiet();
    }

    /**
     * Writes data at a path relative to the served folder, creating missing parent folders first
     * so nested paths such as Docs/a.txt work; an existing file is overwritten.
     */
    void write(String relative, byte[] data) throws Exception {
        File file = new File(drive, relative);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /**
     * Reads a served file back as UTF-8 text; an absent file throws, which fails the test.
     */
    String read(String relative) throws Exception {
        return new String(Files.readAllBytes(new File(drive, relative).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Builds size bytes cycling a to z, so a byte-for-byte compare catches dropped or reordered
     * parts: index 27 gives b, since 27 % 26 is 1.
     */
    static byte[] bytes(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) ('a' + i % 26);
        return data;
    }

    /** Selects the item, chooses the action (copy or move), confirms, then pastes in the target folder. */
    void transfer(String name, int action, String target) {
        // The long press starts selection, and the wait lets the selection's scan finish before an
        // action is chosen.
        host.cell(name).performLongClick();
        ScreensHarness.waitFor(() -> host.explorer.selection.state.scanner.isIdle());
        FileOpsHarness.chooseAction(host.activity, action);
        FileOpsHarness.confirm();
        FileOpsHarness.paste(host.activity, target);
    }

    @Test
    public void theDriveEntryListsTheAccountsFolders() {
        // The root's path is the bare Drive: prefix, and its listing matches the seeded folder.
        assertEquals("Drive:", host.explorer.currentFolder.path);
        assertEquals(Arrays.asList("Docs", "Pics", "b.txt"), MainScreenDriver.shown(host.activity));
        ScreensHarness.open(host.activity, "Drive:Docs");
        assertEquals(Arrays.asList("a.txt"), MainScreenDriver.shown(host.activity));
    }

    @Test
    public void openDownloadsTheFileAndOpensTheCopy() throws Exception {
        // over a megabyte: the download comes in ranges
        byte[] data = bytes(1500000);
        write("Docs/big.txt", data);
        ScreensHarness.open(host.activity, "Drive:Docs");
        // Open fetches the file into Download/CloudCache on shared storage and starts a view
        // intent on that copy; waitFor polls until the intent appears.
        ActionsHost.click(host.menu("big"), R.id.bt_open);
        Intent[] view = {null};
        ScreensHarness.waitFor(() -> (view[0] = host.openedFile()) != null);
        // The URI carries the path percent-encoded, so each slash shows as %2F.
        assertTrue(view[0].getData().toString().endsWith("Download%2FCloudCache%2Fbig.txt"));
        // Comparing all 1,500,000 bytes shows the ranges were joined whole and in order.
        assertArrayEquals(data, Files.readAllBytes(new File(Provider.externalStorageDir, "Download/CloudCache/big.txt").toPath()));
    }

    @Test
    public void uploadCopiesALocalFileIntoADriveFolder() throws Exception {
        // over 256 KiB: the upload goes in chunks
        byte[] data = bytes(600000);
        // The source sits in the local Up folder on shared storage, which the app names
        // primary:Up.
        Files.write(new File(ActionsHost.folder("Up"), "m.bin").toPath(), data);
        ScreensHarness.open(host.activity, "primary:Up");
        transfer("m", R.id.bt_copy, "Drive:Docs");
        // Waiting for the full length avoids reading a half-written upload; 600000 bytes spans
        // three 262144-byte chunks, the last one partial.
        ScreensHarness.waitFor(() -> new File(drive, "Docs/m.bin").length() == data.length);
        assertArrayEquals(data, Files.readAllBytes(new File(drive, "Docs/m.bin").toPath()));
        // Copy leaves the local source in place.
        assertTrue(new File(Provider.externalStorageDir, "Up/m.bin").exists());
    }

    @Test
    public void newFolderIsMadeInTheDriveFolderShown() {
        ScreensHarness.open(host.activity, "Drive:Docs");
        ScreensHarness.openDrawer(host.activity);
        // The drawer's new-file entry opens a name dialog, and idle(300) gives it time to show.
        host.activity.findViewById(R.id.l_new_file).performClick();
        ActionsHost.idle(300);
        Dialog input = ActionsHost.latestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("Stuff");
        ActionsHost.click(input, R.id.bt_ok);
        ScreensHarness.waitFor(() -> host.cell("Stuff") != null);
        // The folder is made inside Docs, the folder shown, not at the Drive root.
        assertTrue(new File(drive, "Docs/Stuff").isDirectory());
    }

    @Test
    public void copyPastesADriveFileIntoADriveFolder() throws Exception {
        transfer("b", R.id.bt_copy, "Drive:Docs");
        ScreensHarness.waitFor(() -> new File(drive, "Docs/b.txt").exists());
        assertEquals("bee", read("Docs/b.txt"));
        // Copy leaves the source at the root unchanged.
        assertEquals("bee", read("b.txt"));
    }

    @Test
    public void moveTakesADriveFileIntoADriveFolder() throws Exception {
        transfer("b", R.id.bt_move, "Drive:Docs");
        ScreensHarness.waitFor(() -> new File(drive, "Docs/b.txt").exists());
        assertEquals("bee", read("Docs/b.txt"));
        // Move removes the source from the root.
        assertFalse(new File(drive, "b.txt").exists());
    }

    @Test
    public void renameRenamesTheDriveFile() throws Exception {
        // click returns the dialog that the rename button opens.
        Dialog input = ActionsHost.click(host.menu("b"), R.id.bt_rename);
        ((EditText) input.findViewById(R.id.edt_input)).setText("c.txt");
        ActionsHost.click(input, R.id.bt_ok);
        ScreensHarness.waitFor(() -> host.cell("c") != null);
        assertEquals("bee", read("c.txt"));
        assertFalse(new File(drive, "b.txt").exists());
    }

    @Test
    public void deleteTrashesTheDriveFile() throws Exception {
        // The inner click opens the delete confirmation and the outer one presses its OK.
        ActionsHost.click(ActionsHost.click(host.menu("b"), R.id.bt_delete), R.id.bt_ok);
        ScreensHarness.waitFor(() -> !new File(drive, "b.txt").exists());
        ScreensHarness.waitLoad(host.activity);
        // The file is moved into the served folder's .trash rather than erased, and the waitLoad
        // lets the listing refresh before the cell is checked.
        assertEquals("bee", read(".trash/b.txt"));
        assertFalse(new File(drive, "b.txt").exists());
        assertNull(host.cell("b"));
    }

    @Test
    public void aPictureShowsThePictureDriveLinksAsItsThumbnail() {
        ScreensHarness.open(host.activity, "Drive:Pics");
        // Pics holds only p.png, so item 0 is the picture; getThumbFile gives the file its
        // thumbnail is stored in.
        File thumbnail = new ThumbnailRequest(host.explorer.currentItems().get(0)).getThumbFile(host.activity);
        // the linked picture is kept as the item's thumbnail, and its cell shows it, not an icon
        ScreensHarness.waitFor(() -> thumbnail.exists() && showsAPicture());
        assertTrue(thumbnail.exists());
        assertTrue(showsAPicture());
    }

    /**
     * True when the cell's icon holds a bitmap that was not loaded from a resource;
     * getCreatedFromResId gives -1 for such a drawable, which tells a decoded picture apart from a
     * resource icon.
     */
    boolean showsAPicture() {
        Drawable shown = ((ImageView) host.cell("p").findViewById(R.id.img_icon)).getDrawable();
        return shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() == -1;
    }

    @Test
    public void aMoveTheServerRefusesIsReportedAndNothingChanges() throws Exception {
        // A different file of the same name already in Docs makes the server refuse the move with
        // 409 Conflict.
        write("Docs/b.txt", "other bee".getBytes(StandardCharsets.UTF_8));
        transfer("b", R.id.bt_move, "Drive:Docs");
        TextView[] log = {null};
        // The error text appears in a view inside the storage manager's view, and polling until it
        // exists waits out the failing task.
        ScreensHarness.waitFor(() -> (log[0] = host.activity.navigationController.navigationHelper.storageManager.view.findViewById(R.id.text)) != null);
        assertNotNull(log[0]);
        assertTrue(log[0].getText().toString(), log[0].getText().toString().startsWith("409 Conflict"));
        // Neither side changes: the source stays at the root and the existing target keeps its own
        // text.
        assertEquals("bee", read("b.txt"));
        assertEquals("other bee", read("Docs/b.txt"));
    }
}
