/*
 * Keeps per-file metadata records (creation date, MD5 and SHA-256) in a static map that mirrors a
 * metadata database, and computes missing values on request. getInfo gets a record through
 * getCachedInfo, which loads the whole table into the map on first use through loadCache. It then
 * fills the one value chosen by mode and stores it with saveInfo, which writes both the map and
 * the database. getDateTaken reads the EXIF date of JPEG images or the metadata date of videos.
 * The map is static, so every instance and caller shares the same record objects.
 */
package app.media.info;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.media.DocRecord;
import app.media.FileEntry;

import app.billing2.BillingActivity;

import androidx.exifinterface.media.ExifInterface;

import com.lorrivel.Databases.Util.FileMetadataDatabase;

import com.lorrivel.Databases.Util.KeyValueDatabase;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import lombok.SneakyThrows;

import media.metadata.MediaInfo;
import media.metadata.MetadataReader;

public final class MediaInfoProvider extends MediaInfo {

    /**
     * Maps a file id to its record and stays null until loadCache or saveInfo creates it;
     * getCachedInfo hands out these same objects, not copies.
     */
    public static HashMap<String, DocRecord> cache;
    public final Context context;
    public final FileEntry file;


    /**
     * Zero-size files are neither cached nor stored. The record goes into the map before copyFrom
     * runs, and because the map holds that same object, anything copyFrom changes is visible in
     * the cache too. SneakyThrows rethrows checked exceptions from the database without declaring
     * them.
     */
    @SneakyThrows
    public final void saveInfo (DocRecord record) {
        FileEntry item = this.file;

        if (item.getSize()== 0) return;

        if (MediaInfoProvider.cache == null) {
            MediaInfoProvider.cache = new HashMap<String, DocRecord>();
        }
        MediaInfoProvider.cache.put(item.getId(), record);

        record.copyFrom(item);

        new FileMetadataDatabase(context).upsert(
                "_file_id",
                record.toContentValues()
        );
    }

    public MediaInfoProvider(Context context, FileEntry file) {
        this.context = context;
        this.file = file;
    }

    public static DocRecord getCachedInfo(Context context, FileEntry file, boolean compareSizes) {
        MediaInfoProvider.loadCache(context);

        // A hit returns the cached object itself, so callers that modify it also modify the cache.
        // A miss, or with compareSizes a stale record of another size, returns a new uncached record.
        var cached = MediaInfoProvider.cache.get(file.getId());

        if (cached != null) {
            if (compareSizes && file.getSize() != cached.size) {
                return new DocRecord();
            }
            return cached;
        }
        return new DocRecord();
    }

    /**
     * Rows are read only while the map is null, so once the map exists the database is not queried
     * again, whether loadCache or saveInfo built it. Rows become DocRecord objects first and are
     * then keyed by fileId, so if two rows share a fileId the later one stays in the map.
     */
    @SneakyThrows
    public static void loadCache(Context context) {
        if (MediaInfoProvider.cache == null) {
            MediaInfoProvider.cache = new HashMap<String, DocRecord>();

            KeyValueDatabase dbHelper = new FileMetadataDatabase(context);

            ArrayList items = new ArrayList<>();

            for (ContentValues values : (ArrayList<ContentValues>) dbHelper.query(null, null, null)) {
                items.add(new DocRecord(values));
            }

            for (DocRecord record : (ArrayList<DocRecord>) items) {
                MediaInfoProvider.cache.put(record.fileId, record);
            }
        }
    }


    /**
     * Returns 0 for skipped files (path containing "hatsApp", or neither image nor video), -1 when
     * no date could be read, and otherwise epoch milliseconds; any exception while reading counts
     * as no date.
     */
    public static long getDateTaken(Context context, FileEntry item) {
        if (item.getPath().contains("hatsApp")) return 0;

        if (!item.isImage() && !item.isVideo()) return 0;

        Date videoDate = null;
        Date dateTaken;

        if (item.isImage()) {
            MetadataReader metadata = new MetadataReader(context, item);
            Context readerContext = metadata.context;
            FileEntry readerFile = metadata.source;
            try {
                InputStream stream;
                String dateTime;
                // Only JPEG images are read for their EXIF date
                if (readerFile.getMimeType().equalsIgnoreCase("image/jpeg")
                        && (stream = readerContext.getContentResolver().openInputStream(readerFile.resolveUri(readerContext))) != null
                        && (dateTime = new ExifInterface(stream).getAttribute("DateTime")) != null) {
                    // The pattern uses a fixed US locale, and because no time zone is given, the
                    // text is read in the device's default zone.
                    dateTaken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(dateTime);
                } else {
                    dateTaken = null;
                }
            } catch (Exception ex) {
                int status = BillingActivity.STATUS_OK;
                dateTaken = null;
            }
        } else {
            dateTaken = null;
        }

        if (item.isVideo()) {
            MetadataReader metadata = new MetadataReader(context, item);
            try {
                String date = metadata.extractMetadata(5);
                if (!TextUtils.isEmpty(date) && date.length() >= 14) {
                    // Expected form: yyyyMMddTHHmmss...
                    String digits = date.replace("T", "");
                    // With T removed, the first fourteen characters hold year, month, day, hour,
                    // minute and second; if fewer than fourteen remain, substring throws and the
                    // catch leaves the result at -1.
                    int year = Integer.parseInt(digits.substring(0, 4));
                    int month = Integer.parseInt(digits.substring(4, 6));
                    int day = Integer.parseInt(digits.substring(6, 8));
                    int hour = Integer.parseInt(digits.substring(8, 10));
                    int minute = Integer.parseInt(digits.substring(10, 12));
                    int second = Integer.parseInt(digits.substring(12, 14));
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months count from zero, so month 1 is passed as 0.
                    calendar.set(year, month - 1, day, hour, minute, second);
                    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Only a time after the epoch is kept; anything else leaves videoDate null,
                    // which becomes -1.
                    if (calendar.getTime().getTime() > 0L) {
                        videoDate = calendar.getTime();
                    }
                }
            } catch (Exception ex) {
                int status = BillingActivity.STATUS_OK;
            }
            dateTaken = videoDate;
        }

        return dateTaken == null ? -1 : dateTaken.getTime();
    }

    // mode: 1 = SHA-256, 2 = MD5, 3 = date taken, 4 = store the record if it is not stored yet
    public final DocRecord getInfo(int mode) {

        long dateTaken;
        String sha256 = null;
        String md5 = null;

        // With compareSizes true, a cached record whose size differs from the file's is swapped
        // for a fresh record for this call; unknown types, folders and empty files get the record
        // back untouched.
        DocRecord result = MediaInfoProvider.getCachedInfo(context, file, true);

        if (!file.isUnknownType() && !file.isFolder())
            if (file.getSize() != 0) {

                // A -1 from getDateTaken is stored too, which makes creationDate nonzero, so later
                // mode 3 calls skip reading the file; the 0 returned for skipped files leaves the
                // field at 0.
                if (mode == 3 && result.creationDate == 0) {
                    dateTaken = getDateTaken(context, file);
                    if (dateTaken != 0) {
                        result.creationDate = dateTaken;
                        saveInfo(result);
                    }
                }

                // A failed digest is swallowed and null is saved, so the next call with the same
                // mode computes it again.
                if (mode == 2 && result.md5 == null) {

                    try {
                        DigestCalculator md5Calculator = new DigestCalculator(context, file, "MD5");
                        md5 = md5Calculator.compute();
                    } catch (Exception ex){}

                    result.md5 = md5;

                    saveInfo(result);
                }

                if (mode == 1 && result.sha256 == null) {
                    try {
                        DigestCalculator shaCalculator = new DigestCalculator(context, file, "SHA-256");
                        sha256 = shaCalculator.compute();
                    } catch (Exception ex){}

                    result.sha256 = sha256;

                    saveInfo(result);
                }

                // Mode 4 only stores the record and leaves one that already has a fileId alone.
                var doSave = mode == 4 && result.fileId == null;

                if (doSave) saveInfo(result);
            }

        return result;
    }
}
