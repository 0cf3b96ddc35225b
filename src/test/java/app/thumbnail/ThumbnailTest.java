/*
 * Robolectric tests that launch the main activity, put files in a Thumbs folder under the
 * provider's external storage, hand ThumbnailRequest objects to ThumbnailLoader2 and then check
 * which picture or mipmap icon each ImageView ends up with. They also check what lands in
 * ThumbnailCache's static memory map, in the ImageLoader singleton's cache and in the disk cache.
 * start() resets that shared static state, and CoverArt's static map and counter, before each test
 * so no test sees pictures cached by another. Decoding runs on worker threads and posts results to
 * the main looper, so every check goes through waitFor, which sleeps and idles the looper by hand.
 */
package app.thumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageloader.ImageLoader;
import app.media.ThumbnailRequest;
import app.recycle.RecycleBin;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What an item's picture shows: its thumbnail, its cover art, or the icon of its kind; and the
 * memory and disk caches behind them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThumbnailTest.CoverArt.class)
public class ThumbnailTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * The folder every test file is written to; keys such as "primary:Thumbs/photo.png" in the
     * tests name files under it.
     */
    File dir;

    /** The device's media framework: reads the picture embedded in an audio file's tags. */
    @Implements(MediaMetadataRetriever.class)
    public static class CoverArt extends ShadowMediaMetadataRetriever {
        /**
         * Keyed by the last path segment of the URI given to setDataSource. The map is static
         * because Robolectric makes one shadow per retriever instance, and the tests must fill it
         * before the loader creates its retriever.
         */
        static final HashMap<String, byte[]> pictures = new HashMap<>();
        /**
         * Counts getEmbeddedPicture calls across all instances, so a test can prove a file's tags
         * were not read again.
         */
        static int reads;
        String source;

        @Implementation
        @Override
        protected void setDataSource(Context context, Uri uri) {
            // The base shadow keeps its own data-source bookkeeping, so it is still called.
            super.setDataSource(context, uri);
            // This is the segment the tests key pictures by, e.g. "primary:Thumbs/song.mp3".
            source = uri.getLastPathSegment();
        }

        @Implementation
        protected byte[] getEmbeddedPicture() {
            reads++;
            // Returns null for a source with no registered picture, which the audio test expects
            // to produce the music icon and a .nomedia marker.
            return pictures.get(source);
        }
    }

    @Before
    public void start() {
        // A fresh process: nothing decoded or cached in memory yet.
        ThumbnailCache.memoryCache.clear();
        // Drops the singleton so targets and cached pictures from an earlier test do not count;
        // bitmap() treats a null instance as nothing loading.
        ImageLoader.instance = null;
        CoverArt.pictures.clear();
        CoverArt.reads = 0;
        // setup() runs create, start and resume on the launcher activity.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        // Lets work posted during startup finish before the test creates files.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        dir = new File(Provider.externalStorageDir, "Thumbs");
        // mkdirs simply returns false when the folder already exists from an earlier test.
        dir.mkdirs();
    }

    @Test
    public void cellsShowTheThumbnailOrTheIconOfTheirKind() throws Exception {
        write(new File(dir, "photo.png"), png(300, 200));
        ThumbnailRequest photo = load("photo.png");
        ThumbnailRequest pdf = load("report.pdf");
        ThumbnailRequest other = load("notes.xyz");
        // "DCIM" has no dot, so load() would not create it; it is made a folder here first.
        new File(dir, "DCIM").mkdirs();
        ThumbnailRequest camera = load("DCIM");
        ThumbnailRequest voice = load("memo.opus");
        // A type an installed app opens: that app's icon, drawn once per type.
        write(new File(dir, "notes.txt"), new byte[]{1});
        write(new File(dir, "todo.txt"), new byte[]{2});
        // Each file needs its own entry, because the resolve info is registered for an intent
        // carrying that file's URI.
        opensWithAnApp(request("notes.txt"));
        opensWithAnApp(request("todo.txt"));
        ThumbnailRequest notes = load("notes.txt");
        ThumbnailRequest todo = load("todo.txt");
        waitFor(() -> bitmap(photo) != null && bitmap(pdf) != null && bitmap(other) != null
                && bitmap(camera) != null && bitmap(voice) != null && bitmap(todo) != null);

        // A photo is decoded and cropped to its cell.
        assertEquals(96, bitmap(photo).getWidth());
        assertEquals(96, bitmap(photo).getHeight());
        assertEquals("mipmap/pdf", icon(pdf));
        assertEquals("mipmap/camera", icon(camera));
        assertEquals("mipmap/voice", icon(voice));
        // A type no app opens: the default file icon under its extension.
        assertEquals("mipmap/file_default", icon(other));
        // The unknown type shows its extension in capitals on the title view: "notes.xyz" gives
        // "XYZ".
        assertEquals("XYZ", other.titleView.getText().toString());
        assertEquals(View.VISIBLE, other.titleView.getVisibility());
        assertEquals(View.GONE, pdf.titleView.getVisibility());
        assertEquals(256, bitmap(notes).getWidth());
        // Both .txt files show the same Bitmap object, because the app icon is cached under the
        // MIME type (next line) and reused by the second file.
        assertSame(bitmap(notes), bitmap(todo));
        assertSame(bitmap(notes), ThumbnailCache.memoryCache.get("text/plain"));
    }

    @Test
    public void storageAndFolderIconsFollowThePlaceAndTheName() throws Exception {
        // Each row holds a document id and the icon the test expects for it. A bare root such as
        // "Albums:" or "primary:" gets a place icon, while named folders are matched by name; "Old
        // Pictures Video" is expected to give pictures, not a video icon.
        String[][] folders = {{"Albums:", "mipmap/albums"}, {"Files:Music", "mipmap/icon_music"},
                {"primary:", "mipmap/storage"}, {"primary:WhatsApp", "mipmap/folder_hatsapp"},
                {"primary:Old Pictures Video", "mipmap/pictures"}, {"primary:.RecycleBin", "mipmap/folder_recycler"},
                {"primary:Stuff", "mipmap/folder_default"}};
        // Storage icons follow the part before the colon; an id that is none of the named places,
        // such as a volume id, is expected to give micro_sd.
        String[][] storages = {{"Drive:Docs", "mipmap/drive"}, {"Dropbox:Docs", "mipmap/dropbox"},
                {"Files:Images", "mipmap/data_storage"}, {"primary:Docs", "mipmap/phone"}, {"1A2B-3C4D:Docs", "mipmap/micro_sd"}};
        ImageView[] folderViews = new ImageView[folders.length];
        ImageView[] storageViews = new ImageView[storages.length];
        for (int i = 0; i < folders.length; i++) {
            folderViews[i] = imageView();
            ThumbnailLoader2.setFolderIcon(new RecycleBin(0, 0, folders[i][0], "vnd.android.document/directory"), folderViews[i]);
        }
        for (int i = 0; i < storages.length; i++) {
            storageViews[i] = imageView();
            ThumbnailLoader2.setStorageIcon(new RecycleBin(0, 0, storages[i][0], "vnd.android.document/directory"), storageViews[i]);
        }
        // Only the last view of each array is awaited before all of them are read.
        waitFor(() -> bitmap(folderViews[folders.length - 1]) != null && bitmap(storageViews[storages.length - 1]) != null);
        for (int i = 0; i < folders.length; i++) {
            // The id is the assertion message, so a failure names its row.
            assertEquals(folders[i][0], folders[i][1], icon(folderViews[i]));
        }
        for (int i = 0; i < storages.length; i++) {
            assertEquals(storages[i][0], storages[i][1], icon(storageViews[i]));
        }
    }

    @Test
    public void audioShowsItsCoverArtOrTheMusicIconAndMarksFilesWithoutArt() throws Exception {
        write(new File(dir, "song.mp3"), new byte[]{1});
        write(new File(dir, "plain.mp3"), new byte[]{2});
        // The key must match what CoverArt sees as the URI's last segment for song.mp3.
        CoverArt.pictures.put("primary:Thumbs/song.mp3", png(20, 10));
        ThumbnailRequest song = load("song.mp3");
        ThumbnailRequest plain = load("plain.mp3");
        waitFor(() -> bitmap(song) != null && bitmap(plain) != null);

        // The 20x10 cover art keeps its own size, unlike the photo cropped to 96 above.
        assertEquals(20, bitmap(song).getWidth());
        assertEquals(10, bitmap(song).getHeight());
        assertEquals("mipmap/music", icon(plain));
        // No art: a marker beside the thumbnail's place, and the file is not read again.
        File marker = new File(plain.getThumbFile(activity).getPath() + ".nomedia");
        assertTrue(marker.isFile());
        assertFalse(new File(song.getThumbFile(activity).getPath() + ".nomedia").exists());
        // The count before the second load; loading plain.mp3 again must leave it unchanged
        // because the marker is found.
        int reads = CoverArt.reads;
        ThumbnailRequest again = load("plain.mp3");
        waitFor(() -> bitmap(again) != null);
        assertEquals("mipmap/music", icon(again));
        assertEquals(reads, CoverArt.reads);
    }

    @Test
    public void aThumbnailWrittenToTheDiskCacheIsShownFromThere() throws Exception {
        write(new File(dir, "clip.mp4"), new byte[]{3});
        ThumbnailRequest clip = request("clip.mp4");
        // A one-element array lets the lambda flip a flag the test can poll.
        boolean[] done = {false};
        // Stores a 64x36 picture as clip.mp4's thumbnail; the callback runs once the write has
        // ended.
        ThumbnailLoader.saveToCache(new ThumbnailLoader(activity, clip), Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888), () -> done[0] = true);
        waitFor(() -> done[0]);
        assertTrue(clip.getThumbFile(activity).isFile());
        // Thumbnails are expected under ".Thumbnails" in the app's cache directory.
        assertEquals(new File(activity.getCacheDir(), ".Thumbnails"), clip.getThumbFile(activity).getParentFile());

        ThumbnailLoader2.loadThumbnail(clip);
        waitFor(() -> bitmap(clip) != null);
        // The stored picture, cropped to the cell; the play mark over it.
        String stored = Uri.fromFile(clip.getThumbFile(activity)).toString();
        // An ImageLoader key that starts with the stored file's URI shows the picture was read
        // from the disk cache, not decoded from the one-byte clip; startsWith allows for anything
        // appended after the URI.
        assertTrue(ImageLoader.getInstance().memoryCache.snapshot().keySet().stream().anyMatch(key -> key.startsWith(stored)));
        // The 64x36 stored picture is cropped to the 96x96 cell.
        assertEquals(96, bitmap(clip).getWidth());
        assertEquals(96, bitmap(clip).getHeight());
        assertEquals(View.VISIBLE, clip.iconView.getVisibility());
    }

    @Test
    public void aDecodedPhotoIsServedFromMemoryUntilTheColoursChange() throws Exception {
        write(new File(dir, "photo.png"), png(300, 200));
        ThumbnailRequest first = load("photo.png");
        // Waits on the memory key, which is the file's document id, rather than on the view.
        waitFor(() -> ThumbnailCache.memoryCache.get("primary:Thumbs/photo.png") != null);

        // The next cell of the same photo shows it at once, with no load.
        ThumbnailRequest second = load("photo.png");
        // Checked at once, with no waitFor: the second view receives the very bitmap held in
        // memory.
        assertSame(ThumbnailCache.memoryCache.get("primary:Thumbs/photo.png"), bitmap(second));
        // No ImageLoader target for the view means no load was queued.
        assertNull(ImageLoader.getInstance().targets.get(second.imageView));
        // In the list view (one column) the photo is loaded for its own size instead.
        ThumbnailRequest list = request("photo.png");
        // With showIcon set, the loader is expected to queue its own load (a target appears)
        // instead of reusing the cell-sized bitmap.
        list.showIcon = true;
        ThumbnailLoader2.loadThumbnail(list);
        assertTrue(ImageLoader.getInstance().targets.containsKey(list.imageView));

        activity.navigationController.applyColors();
        // applyColors is expected to empty the memory cache.
        assertTrue(ThumbnailCache.memoryCache.isEmpty());
    }

    @Test
    public void memoryCacheKeepsTheFirstPictureAndEmptiesPastItsLimit() {
        Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ThumbnailCache.cacheBitmap(activity, "a", first);
        // A second picture under a key already present is ignored; the first stays.
        ThumbnailCache.cacheBitmap(activity, "a", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertSame(first, ThumbnailCache.memoryCache.get("a"));
        // 30 pictures per cell of a screen of columns x columns cells.
        int limit = 30 * ThumbnailCache.cacheFactor * ThumbnailCache.cacheFactor;
        for (int i = 1; i <= limit; i++) {
            ThumbnailCache.cacheBitmap(activity, "p" + i, first);
        }
        // Key "a" plus the limit new keys: limit + 1 entries are still held without clearing.
        assertEquals(limit + 1, ThumbnailCache.memoryCache.size());
        ThumbnailCache.cacheBitmap(activity, "last", first);
        // The next put clears the whole map and then stores "last", leaving one entry; entries are
        // not evicted one at a time.
        assertEquals(1, ThumbnailCache.memoryCache.size());
    }

    // ---- helpers

    /** An app on the device that opens this file. */
    void opensWithAnApp(ThumbnailRequest request) {
        // For the package manager to return this entry, the intent must match the query made for
        // the file: ACTION_VIEW with the request's cached URI and the item's MIME type.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(request.getCachedUri(activity), request.item.getMimeType());
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.notes";
        info.activityInfo.name = "com.example.notes.Editor";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.notes";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, info);
    }

    ThumbnailRequest request(String name) {
        // The title and icon views are separate so tests can check the extension text and the play
        // mark.
        ThumbnailRequest request = new ThumbnailRequest(new RecycleBin(new File(dir, name)));
        request.imageView = imageView();
        request.iconView = new ImageView(activity);
        request.titleView = new TextView(activity);
        return request;
    }

    ThumbnailRequest load(String name) throws IOException {
        File file = new File(dir, name);
        // Only names with a dot get an empty file, so "DCIM" stays the folder the test made, and
        // files written earlier are not overwritten.
        if (!file.exists() && name.contains(".")) {
            write(file, new byte[0]);
        }
        ThumbnailRequest request = request(name);
        // Starts the load and returns at once; callers wait for the picture with waitFor.
        ThumbnailLoader2.loadThumbnail(request);
        return request;
    }

    /** A cell's picture: 96 px square, as the grid makes them. */
    ImageView imageView() {
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(96, 96));
        return view;
    }

    static Bitmap bitmap(ThumbnailRequest request) {
        return bitmap(request.imageView);
    }

    /** The picture a view shows once its load has ended (null while the placeholder shows). */
    static Bitmap bitmap(ImageView view) {
        // A view still listed as an ImageLoader target counts as loading, even if it already shows
        // a drawable.
        boolean loading = ImageLoader.instance != null && ImageLoader.instance.targets.containsKey(view);
        return !loading && view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** The resource a shown icon was decoded from, as "mipmap/name". */
    static String icon(ThumbnailRequest request) {
        return icon(request.imageView);
    }

    static String icon(ImageView view) {
        // Robolectric describes a bitmap decoded from a resource by its resource name; the text
        // after "com.lorrivel:" is "mipmap/name".
        String description = Shadows.shadowOf(bitmap(view)).getDescription();
        return description.substring(description.indexOf("com.lorrivel:") + "com.lorrivel:".length());
    }

    static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** Pictures decode on worker threads and are handed to the views on the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds: sleeping lets worker threads run, and
        // idling the looper delivers their results to the views.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }
}
