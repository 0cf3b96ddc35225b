/*
 * Checks the media details the file-info dialog reads from files served by DocumentsHost: for
 * images, EXIF orientation, date taken and megapixels; for videos, duration and resolution. Images
 * are written with ImageIO, and the JPEG gets EXIF tags through ExifInterface. Each file is then
 * looked up as a RecycleBin through DocumentLister before MediaInfo or MetadataReader reads it.
 * Video metadata comes from values registered on Robolectric's ShadowMediaMetadataRetriever for
 * the clip's resolved uri.
 */
package media.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.media.MediaMetadataRetriever;

import androidx.exifinterface.media.ExifInterface;

import com.lorrivel.Providers.Util.DocumentsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.imageio.ImageIO;

import app.filecache.DocumentLister;
import app.media.info.MediaInfoProvider;
import app.recycle.RecycleBin;

/** Media info as the file-info dialog reads it: EXIF orientation and date, resolution, duration. */
@RunWith(RobolectricTestRunner.class)
public class MediaInfoTest {
    Application app;

    @Before
    public void startProvider() {
        app = RuntimeEnvironment.getApplication();
        // The host is started before each test so that primary: document ids resolve to the files
        // it writes.
        DocumentsHost.start();
    }

    @After
    public void endSync() throws InterruptedException {
        // Waits for the host's pending sync work so it does not spill into the next test.
        DocumentsHost.awaitSync();
    }

    /**
     * Writes a blank RGB image of the given size and format at relativePath under the host's
     * storage and returns the file. Only the dimensions matter, since every pixel is left at zero.
     */
    static File image(String relativePath, String format, int width, int height) throws Exception {
        File file = DocumentsHost.file(relativePath, 0);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    @Test
    public void imageInfoReadsExifAndResolution() throws Exception {
        File photo = image("DCIM/photo.jpg", "jpg", 1000, 600);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2024:03:04 10:00:00");
        // saveAttributes writes both tags into the JPEG before the provider reads it.
        exif.saveAttributes();
        image("DCIM/plain.png", "png", 40, 30);

        RecycleBin jpeg = DocumentLister.queryDocument(app, "primary:DCIM/photo.jpg");
        MediaInfo.ExifInfo info = new MediaInfo.ExifInfo(app, jpeg);
        // A ROTATE_90 tag reads back as 90 with the degree sign.
        assertEquals("90\u00BA", info.getOrientation());
        // 1000 x 600 is 600000 pixels, shown as 0.6 MP.
        assertEquals("1000 x 600 = 0.6 MP", info.getMegapixels());
        // SimpleDateFormat parses in the device's default time zone. Both the date taken and the
        // item's effective time must equal this value.
        long taken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse("2024:03:04 10:00:00").getTime();
        assertEquals(taken, MediaInfoProvider.getDateTaken(app, jpeg));
        assertEquals(taken, jpeg.getEffectiveTime(app));

        MediaInfo.ExifInfo png = new MediaInfo.ExifInfo(app, DocumentLister.queryDocument(app, "primary:DCIM/plain.png"));
        // The PNG carries no EXIF, so it reads as 0 degrees. 40 x 30 is 1200 pixels, which shows
        // as 0.0 MP at one decimal.
        assertEquals("0\u00BA", png.getOrientation());
        assertEquals("40 x 30 = 0.0 MP", png.getMegapixels());
    }

    @Test
    public void videoInfoReadsDurationAndSize() throws Exception {
        DocumentsHost.file("Movies/clip.mp4", 10);
        DocumentsHost.file("Movies/bare.mp4", 10);
        RecycleBin clip = DocumentLister.queryDocument(app, "primary:Movies/clip.mp4");
        // The metadata is keyed by the data source built from the clip's resolved uri, so only a
        // reader opening that same uri sees these values.
        DataSource source = DataSource.toDataSource(app, clip.resolveUri(app));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3725999");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");

        MetadataReader reader = new MetadataReader(app, clip);
        // 3725999 ms is 3725 whole seconds, or 1 h 2 min 5 s. formatDuration drops the remaining
        // 999 ms rather than rounding up to 01:02:06.
        assertEquals("01:02:05", MetadataReader.formatDuration(Long.parseLong(reader.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        assertEquals("1920 x 1080", new MediaInfo.ResolutionInfo(app, clip).getResolution());
        // Nothing known about the other video: no size, and no duration to read.
        RecycleBin bare = DocumentLister.queryDocument(app, "primary:Movies/bare.mp4");
        assertNull(new MediaInfo.ResolutionInfo(app, bare).getResolution());
        assertNull(new MetadataReader(app, bare).extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }
}
