/*
 * Runs Dropbox jobs through the app's screens under Robolectric with native graphics, against
 * DropboxServer serving a temporary folder, and checks each result in that folder. Setup starts
 * the server, seeds Docs/a.txt, b.txt and a solid red 600x400 JPEG, opens the drawer's Dropbox
 * entry and completes sign-in through DropboxSignIn, so every test starts on the Dropbox root.
 * Most tests select items with MainScreenDriver, paste with FileOpsHarness and wait for the
 * listener's event. The last few call DropboxFileSystem, FileMetadataTask and CollectDocumentsTask
 * directly, to check partial listings and single failures; teardown quiets pending tasks and signs
 * out.
 */
package dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Activities.ScreensHarness;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import app.drawer.MainScreenDriver;
import app.fileactions.ActionsHost;
import app.fileops.FileOpsHarness;
import app.fileops.ListenerEvent;
import app.files.FilePath;
import app.media.ThumbnailRequest;
import app.recycle.CollectDocumentsTask;
import app.recycle.RecycleBin;
import app.recycle.ScanDocumentsTask;
import cloudserver.DropboxServer;

/**
 * Dropbox's jobs as the user runs them: the drawer's Dropbox entry, an account and its sign-in,
 * then the explorer and the file operations, against the local replacement of Dropbox's servers
 * (DropboxServer) over a folder; each job is checked in that folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DropboxTest {
    /**
     * Root of the served folder; JUnit gives each test an empty one.
     */
    @Rule
    public TemporaryFolder cloud = new TemporaryFolder();
    /**
     * The app's main screen, started in setup.
     */
    MainActivity activity;

    @Before
    public void openDropbox() throws Exception {
        com.lorrivel.StartApp.nativeGraphics(); // a thumbnail is decoded on a background thread
        // The server must be up before the drawer entry and the sign-in below, which talk to it.
        DropboxServer.start(cloud.getRoot());
        write("Docs/a.txt", "text of a");
        write("b.txt", "bb");
        // A solid red 600x400 photo, written by ImageIO as JPEG, gives the thumbnail test a known
        // size and colour.
        BufferedImage photo = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D paint = photo.createGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, 600, 400);
        ImageIO.write(photo, "jpeg", cloud("Docs/photo.jpg"));
        // The device's storage is the same for the process's life, as the app's Provider keeps it.
        ShadowEnvironment.setExternalStorageDirectory(Provider.externalStorageDir.toPath());
        activity = FileOpsHarness.start();
        ScreensHarness.openDrawer(activity);
        activity.findViewById(R.id.l_cloud_dropbox).performClick();
        ScreensHarness.waitLoad(activity);
        // Completes the sign-in that the drawer click starts, answering the account chooser and
        // the browser step; the following waitLoad lets the root listing finish.
        DropboxSignIn.signIn(ScreensHarness.screen, "me@example.org");
        ScreensHarness.waitLoad(activity);
    }

    @After
    public void signOut() {
        // Lets pending tasks end, then signs the account out through a DropboxFileSource made for
        // this activity.
        ActionsHost.quiet();
        new DropboxFileSource(activity, null).logout();
    }

    @Test
    public void listsTheAccountsFolders() {
        assertEquals("Dropbox:", activity.mediaManager.currentFolder.path);
        // The root shows Docs and b.txt only; the photo lies inside Docs.
        assertEquals(List.of("Docs", "b.txt"), MainScreenDriver.shown(activity));
        openDocs();
        assertEquals(List.of("a.txt", "photo.jpg"), MainScreenDriver.shown(activity));
    }

    @Test
    public void opensAFileFromItsDownload() throws Exception {
        openDocs();
        // A plain tap opens the file; the first started activity with ACTION_VIEW is the viewer
        // request, and its content URI is read back to compare with the served text.
        MainScreenDriver.tapCell(activity, "a.txt", false);
        Intent[] view = {null};
        ActionsHost.waitFor(() -> (view[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(view[0].getAction()));
        try (InputStream in = activity.getContentResolver().openInputStream(view[0].getData())) {
            assertEquals("text of a", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void uploadsALocalFile() throws Exception {
        // Creates Up/u.txt on local storage; the later read shows its content is "text of u.txt".
        ActionsHost.folder("Up", "u.txt");
        ScreensHarness.open(activity, "primary:Up");
        // allProcessed is true when the one item went through, and the move removes the local
        // source.
        assertTrue(transfer("u.txt", R.id.bt_move, "Dropbox:Docs").allProcessed);
        assertEquals("text of u.txt", read("Docs/u.txt"));
        assertFalse(new File(Provider.externalStorageDir, "Up/u.txt").exists());
    }

    @Test
    public void createsAFolder() {
        openDocs();
        activity.findViewById(R.id.l_new_file).performClick();
        // Waits 300 ms for the name dialog before taking the latest dialog.
        ActionsHost.idle(300);
        Dialog input = ActionsHost.latestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("Stuff");
        ActionsHost.click(input, R.id.bt_ok);
        // The folder is made inside Docs, the folder shown.
        ActionsHost.waitFor(() -> cloud("Docs/Stuff").isDirectory());
        assertTrue(cloud("Docs/Stuff").isDirectory());
    }

    @Test
    public void copiesWithinDropbox() throws Exception {
        openDocs();
        // Dropbox: alone is the account root, so the copy lands at the top of the served folder.
        assertTrue(transfer("a.txt", R.id.bt_copy, "Dropbox:").allProcessed);
        assertEquals("text of a", read("a.txt"));
        assertEquals("text of a", read("Docs/a.txt"));
    }

    @Test
    public void movesWithinDropbox() throws Exception {
        openDocs();
        assertTrue(transfer("a.txt", R.id.bt_move, "Dropbox:").allProcessed);
        assertEquals("text of a", read("a.txt"));
        // Move removes the source from Docs.
        assertFalse(cloud("Docs/a.txt").exists());
    }

    @Test
    public void renamesAFile() throws Exception {
        openDocs();
        // menu long-presses twice to open the item's options; clicking rename returns the name
        // dialog.
        Dialog input = ActionsHost.click(menu("a.txt"), R.id.bt_rename);
        ((EditText) input.findViewById(R.id.edt_input)).setText("c.txt");
        ActionsHost.click(input, R.id.bt_ok);
        ActionsHost.waitFor(() -> cloud("Docs/c.txt").exists());
        assertEquals("text of a", read("Docs/c.txt"));
        assertFalse(cloud("Docs/a.txt").exists());
    }

    @Test
    public void deletesAFile() {
        openDocs();
        ActionsHost.click(ActionsHost.click(menu("a.txt"), R.id.bt_delete), R.id.bt_ok);
        ActionsHost.waitFor(() -> !cloud("Docs/a.txt").exists());
        assertFalse(cloud("Docs/a.txt").exists());
        // Only the chosen file goes; the photo beside it stays.
        assertTrue(cloud("Docs/photo.jpg").exists());
    }

    @Test
    public void showsAPhotosThumbnail() throws Exception {
        openDocs();
        // Finds the photo by name among the items listed for Docs.
        RecycleBin photo = activity.mediaManager.currentItems().stream()
                .filter(item -> item.resolveName().equals("photo.jpg")).findFirst().get();
        File thumbnail = new ThumbnailRequest(photo).getThumbFile(activity);
        // Polls until the background decode has written the thumbnail file.
        ActionsHost.waitFor(thumbnail::isFile);
        // The server's copy of the red 600 x 400 photo, scaled down to fit 256 x 256.
        BufferedImage image = ImageIO.read(thumbnail);
        // Scaling 600x400 to fit 256 keeps the 3:2 ratio: 256 wide, and 400 * 256 / 600 = 170.67,
        // rounded to 171 high.
        assertEquals(256, image.getWidth());
        assertEquals(171, image.getHeight());
        // (128, 85) is the middle pixel; JPEG and scaling shift the colour slightly, so red is
        // checked with margins.
        java.awt.Color middle = new java.awt.Color(image.getRGB(128, 85));
        assertTrue(middle.toString(), middle.getRed() > 240 && middle.getGreen() < 16 && middle.getBlue() < 16);
    }

    @Test
    public void reportsAnUploadTheServerRefuses() throws Exception {
        // A folder named x is made in Docs, while the local source of the same name is a file.
        cloud("Docs/x").mkdirs();
        ActionsHost.folder("Up", "x");
        ScreensHarness.open(activity, "primary:Up");
        // A file never replaces a folder of its name: Dropbox answers 409 path/conflict/folder.
        assertFalse(transfer("x", R.id.bt_copy, "Dropbox:Docs").allProcessed);
        // The progress dialog's texts hold the server's error body, the count of failed items and
        // a retry button.
        String shown = FileOpsHarness.texts(FileOpsHarness.progressDialog(activity).view);
        assertTrue(shown, shown.contains("[Exception in 2/files/upload: {\".tag\":\"path\",\"reason\":{\".tag\":\"conflict\",\"conflict\":\"folder\"}"));
        assertTrue(shown, shown.contains("[1 unsuccessful items][Try again]"));
        // The refused upload leaves the existing folder in place.
        assertTrue(cloud("Docs/x").isDirectory());
    }

    @Test
    public void aCancelledListingIsNotKeptAsTheWholeFolder() throws Exception {
        for (int i = 0; i < 501; i++) write("Many/f" + i + ".txt", "x"); // the server sends 500 a page
        DropboxFileSystem cancelled = new DropboxFileSystem(activity);
        // With listingCancelled set before the call, listing stops after the first page, so only
        // 500 of 501 come back.
        cancelled.listingCancelled = true;
        assertEquals(500, cancelled.listFolder(new FilePath("/Many"), true).size());
        // A fresh DropboxFileSystem still lists all 501, so the cut-short listing was not kept as
        // the folder's full content.
        assertEquals(501, new DropboxFileSystem(activity).listFolder(new FilePath("/Many"), true).size());
    }

    @Test
    public void aMediaFileGoneFromTheServerLeavesTheOthersLookedUp() throws Exception {
        // gone.jpg is listed first, then deleted on the server before its metadata is fetched.
        write("Docs/gone.jpg", "x");
        DropboxFileSystem api = new DropboxFileSystem(activity);
        ArrayList<FileMetadataCache> listed = api.listFolder(new FilePath("/Docs"), false);
        FileMetadataCache gone = listed.stream().filter(e -> e.entry.getName().equals("gone.jpg")).findFirst().get();
        FileMetadataCache photo = listed.stream().filter(e -> e.entry.getName().equals("photo.jpg")).findFirst().get();
        cloud("Docs/gone.jpg").delete();
        // Runs the task's background step on this thread with the missing file first; a non-zero
        // creationTime on the photo shows the failure on gone.jpg did not stop the photo's lookup.
        new FileMetadataTask(api, new ArrayList<>(List.of(gone, photo))).doInBackground(new Void[0]);
        assertNotEquals(0L, photo.creationTime);
    }

    @Test
    public void aCloudFileWithoutItsDownloadLeavesTheOthersCollected() throws Exception {
        // Only a.txt has a cached download, in the app's cache directory.
        File cached = new File(RecycleBin.getCacheDirectory(), "a.txt");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "text of a".getBytes("UTF-8"));
        ScanDocumentsTask scan = new ScanDocumentsTask(activity, activity.mediaManager, items -> { }, new ArrayList<>());
        // Two Dropbox items are marked failed: gone.txt has no cached copy and a.txt has one.
        scan.failed.add(new RecycleBin(0L, 5L, "Dropbox:Docs/gone.txt", "text/plain"));
        scan.failed.add(new RecycleBin(0L, 9L, "Dropbox:Docs/a.txt", "text/plain"));
        new CollectDocumentsTask(scan, activity, scan.listener).doInBackground(new Void[0]);
        // Only the item with a download is collected, and its path becomes the cached file's local
        // document id, not its Dropbox path.
        assertEquals(1, scan.results.size());
        assertEquals(app.storage.DocumentPaths.documentIdOf(cached), ((RecycleBin) scan.results.get(0)).getPath());
    }

    // ---- helpers

    File cloud(String relative) {
        // Maps a relative path onto the served folder.
        return new File(cloud.getRoot(), relative);
    }

    /**
     * Writes text as UTF-8, after creating missing parent folders.
     */
    void write(String relative, String text) throws Exception {
        cloud(relative).getParentFile().mkdirs();
        Files.write(cloud(relative).toPath(), text.getBytes("UTF-8"));
    }

    String read(String relative) throws Exception {
        return new String(Files.readAllBytes(cloud(relative).toPath()), "UTF-8");
    }

    void openDocs() {
        // A plain tap on Docs opens it, and waitLoad lets its listing finish.
        MainScreenDriver.tapCell(activity, "Docs", false);
        ScreensHarness.waitLoad(activity);
    }

    /** The item's options menu: the first long press selects, the second shows it. */
    Dialog menu(String name) {
        MainScreenDriver.tapCell(activity, name, true);
        MainScreenDriver.tapCell(activity, name, true);
        ActionsHost.idle(300);
        return ActionsHost.latestDialog();
    }

    /** Selects the item, runs the action, pastes into the destination and waits for the end. */
    ListenerEvent transfer(String name, int action, String destination) {
        // Results is made before the action starts; await(1) waits for one finished operation and
        // returns its event.
        FileOpsHarness.Results results = new FileOpsHarness.Results();
        // A single long press selects here, unlike menu, which presses twice.
        MainScreenDriver.tapCell(activity, name, true);
        FileOpsHarness.chooseAction(activity, action);
        FileOpsHarness.confirm();
        FileOpsHarness.paste(activity, destination);
        return results.await(1);
    }
}
