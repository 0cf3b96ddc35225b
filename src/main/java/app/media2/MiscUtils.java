/*
 * Small helpers for unit conversion, formatting, free-space checks, closing streams, list lookup,
 * task state and MD5 hashing. formatDecimal shares a single locale-bound NumberFormat, and dpToPx
 * goes through DisplayUtils, so its context must be an Activity.
 */
package app.media2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;

import app.media.FileEntry;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;

import media.metadata.MetadataReader;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@SuppressLint("ConstantLocale")
public final class MiscUtils {

    /**
     * Built once with the locale at class load; later locale changes are not picked up.
     */
    public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

    /**
     * 根据设备的密度，在像素和dp之间转换。
     */
    public static int dpToPx(Context context, float dp) {
        // E.g. 16 dp at density 2.625 gives 42 px after rounding.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, DisplayUtils.getDisplayMetrics2(context)));
    }

    /**
     * 要显示的格式化持续时间。
     */
    public static String formatDuration(long duration) {
        // Drops a leading "00:" once, and only at the start, so a text such as "00:03:25" becomes
        // "03:25".
        return StringUtils.replaceOnce(MetadataReader.formatDuration(duration), "00:", "", true);
    }

    /**
     * 检测磁盘空间是否不足以容纳文件（另需保留100MB）。
     */
    public static boolean lacksSpaceFor(long bytes, String path) {
        // Checks the root of the storage volume that holds the path, not the path itself.
        FileEntry storageRoot = RecycleBin.createDirectory(new DocumentPath(path).getRootId());

        try {
            // 104857600 bytes is 100 MiB kept in reserve; a 50 MiB file needs more than 150 MiB
            // usable. An unreadable root, or a FileNotFoundException, reports that space is not
            // lacking.
            return storageRoot.getFile().canRead()
                    && bytes + 104857600.0 > storageRoot.getFile().getUsableSpace();
        } catch (FileNotFoundException ignored) {
        }

        return false;
    }

    /**
     * 关闭二进制流。
     *
     * @param closeables Streams of binary data.
     */
    public static void closeQuietly2(AutoCloseable... closeables) {
        for (AutoCloseable closeable : closeables) {
            try {
                // Null entries are skipped, and a failure is only logged so the remaining streams
                // are still closed.
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Exception e) {
                Log.d("closeQuietly()", String.valueOf(e));
            }
        }
    }

    /**
     * Checks whether the value equals any of the items.
     */
    public static boolean equalsAny(String pathB, String... items) {
        for (String pathA : items) {
            // Objects.equals makes a null value match a null item.
            if (Objects.equals(pathA, pathB)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将双精度格式化为文本。
     */
    public static synchronized String formatDecimal(double number, int decimals) {
        numberFormat.setMaximumFractionDigits(decimals);
        numberFormat.setMinimumFractionDigits(decimals);
        return numberFormat.format(number);
    }

    /**
     * Gets the index of the path of a document in a list of FileEntries.
     */
    public static int indexOfFile(List<RecycleBin> list, FileEntry fileEntry) throws Exception {
        if (list == null) {
            throw new Exception("The list is null!");
        }

        for (int index = 0; index < list.size(); index++) {
            // Entries are compared by path, and the first match wins; a null fileEntry throws
            // NullPointerException.
            if (Objects.equals(list.get(index).getPath(), fileEntry.getPath())) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Checks if an asynctask does not exist or is inactive.
     */
    public static boolean isTaskDone(AsyncTask<Void, Void, Void> task) {
        // A task that was never created counts as done.
        return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
    }

    /**
     * Hashes a string using MD5.
     */
    public static String md5(String input) {
        try {
            // Encodes with the platform default charset, so the hash of non-ASCII text depends on
            // it.
            InputStream is = new ByteArrayInputStream(input.getBytes());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];

            for (int read; (read = is.read(buffer)) >= 0; ) {
                messageDigest.update(buffer, 0, read);
            }

            is.close();
            StringBuilder out = new StringBuilder();

            for (byte aDigested : messageDigest.digest()) {
                // Adding 0x100 and dropping the first character pads each byte to two hex digits,
                // e.g. 0x0a becomes "10a" and then "0a".
                out.append(Integer.toString((aDigested & 0xff) + 0x100, 16).substring(1));
            }

            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, which has been printed.
        return null;
    }
}
