/*
 * Groups two helpers that read display metadata for a RecycleBin file through a MetadataReader
 * holding the context and source. ExifInfo opens the file's content URI to read the EXIF
 * orientation as degrees, and the pixel size with megapixels. ResolutionInfo asks MediaQuery for
 * the MediaStore resolution and falls back to the video width and height from
 * MediaMetadataRetriever. Errors are caught and turned into a default result: "0º" for orientation
 * and null for the others.
 */
package media.metadata;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import app.billing2.BillingActivity;
import app.files2.MediaQuery;
import app.media.FileEntry;
import app.recycle.RecycleBin;
import androidx.exifinterface.media.ExifInterface;
import util.checks.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class MediaInfo {

    public static final class ExifInfo {

        public final MetadataReader reader;

        public ExifInfo(Context context, RecycleBin source) {
            reader = new MetadataReader(context, source);
        }

        public String getOrientation() {
            Context context = reader.context;
            FileEntry source = reader.source;
            int c = 0;

            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(source.resolveUri(context));
                // A null stream leaves c at 0, so the result is "0º".
                if (is != null) {
                    final ExifInterface exifReader = new ExifInterface(is);
                    // The tag defaults to 1 when missing. Values other than 3, 6 and 8 map to 0,
                    // and for example tag 6 yields "90º".
                    c = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    is.close();
                    // map the EXIF orientation tag to degrees
                    if(c==3)
                        c = 180;
                    else if (c==6)
                        c = 90;
                    else if (c==8)
                        c = 270;
                    else
                        c = 0;
                }

            } catch (IOException e) {
                int level = BillingActivity.STATUS_OK;
                c = 0;
            }

            // The degree sign is appended on every path, including after an IOException.
            return c + "\u00BA";
        }

        public String getMegapixels() {
            Context context = reader.context;
            FileEntry source = reader.source;

            String resolution = null;
            try {
                NumberFormat f = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

                InputStream is = null;
                BitmapFactory.Options options = new BitmapFactory.Options();

                is = context.getContentResolver().openInputStream(source.resolveUri(context));
                // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
                // allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);

                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;

                // For example, 4000 by 3000 gives 12.0, which is formatted as "4000 x 3000 = 12.0
                // MP".
                float mp = (float) imageHeight * (float) imageWidth / 1000000;

                String val = " = " + f.format(mp) + " MP";
                String[] all = val.split(",");
                if (all.length==2)
                    val = all[0] + "." + all[1];

                // A non-positive size, as when the stream could not be decoded, leaves the result
                // null.
                if (imageWidth > 0 && imageHeight > 0) {
                    resolution = imageWidth + " x " + imageHeight + val;
                }
            } catch (IOException e) {
                int level = BillingActivity.STATUS_OK;
            }

            return resolution;
        }

    }

    public static final class ResolutionInfo {

        public final MetadataReader reader;

        public ResolutionInfo(Context context, RecycleBin source) {
            reader = new MetadataReader(context, source);
        }

        public String getResolution() {
            try {
                MediaQuery mq = new MediaQuery(reader.context, reader.source.getFile());
                ContentValues val = mq.findEntry();
                new ContentValues();
                Preconditions.checkNotNull(val, "cv");

                String resolution = val.getAsString(MediaStore.Video.Media.RESOLUTION);
                // The MediaStore value is used only if it contains an x, such as "1920x1080".
                // Otherwise the retriever is queried.
                if (resolution!=null && resolution.contains("x")) {
                    return resolution;
                }

                // fall back to the width and height reported by the retriever
                String width = reader.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // Each extractMetadata call creates and releases its own retriever, so the width
                // and height lookups open the source twice.
                String height = reader.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Non-numeric sizes throw NumberFormatException, which is caught below, so the
                // method returns null.
                if (width != null && height != null
                        && Integer.parseInt(width) > 0 && Integer.parseInt(height) > 0) {
                    return width + " x " + height;
                }

            } catch (Exception e) {
                int level = BillingActivity.STATUS_OK;
            }
            return null;
        }

    }

}
