/*
 * Maps file names to MIME types, with overrides for .opus and .7z, and picks a share filter for a
 * list of recycle-bin entries. It also holds the lists of document extensions that FileCategories
 * matches names against. The combined list is built once when ExtensionLists loads and is then
 * reused.
 */
package app.media2;

import android.webkit.MimeTypeMap;

import app.recycle.RecycleBin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class MimeUtils {

    /**
     * Gets the mime type of a file.
     */
    public static String getMimeType(String lowerCaseName) {
        // The name is lower-cased first, because the ".opus" and ".7z" checks in fixMimeType
        // are case-sensitive. A name without a dot gives "application/octet-stream". For example,
        // "a.opus" gives "audio/ogg" whatever MimeTypeMap says.
        lowerCaseName = lowerCaseName.toLowerCase(Locale.ROOT);
        String mime = "application/octet-stream";
        int index = lowerCaseName.lastIndexOf('.');
        // With no dot the index is -1 and this yields the whole name, but the lookup below runs
        // only when a dot was found; "a.tar.gz" gives "gz".
        String extension = lowerCaseName.substring(index + 1);
        try {
            if (index >= 0) {
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return type != null ? fixMimeType(lowerCaseName, type) : fixMimeType(lowerCaseName, mime);
            }
        } catch (Exception ignored) {
        }

        return fixMimeType(lowerCaseName, mime);
    }

    /**
     * Overridden mime types for special files.
     */
    public static String fixMimeType(String name, String mimeType) {
        // A null name gives null whatever type was passed.
        if (name != null) {
            if (name.endsWith(".opus")) {
                return "audio/ogg";
            }
            if (name.endsWith(".7z")) {
                return "application/7z";
            }
            return mimeType;
        }

        return null;
    }

    /**
     * Gets a filter option for the Android Content Picker.
     */
    public static String getMimeFilter(List<RecycleBin> files) {
        boolean onlyImages = true;
        for (RecycleBin file : files) {
            if (!file.isImage()) {
                onlyImages = false;
                break;
            }
        }
        if (onlyImages) {
            return "image/*";
        }

        boolean onlyAudios = true;
        for (RecycleBin file : files) {
            if (!file.isAudio()) {
                onlyAudios = false;
                break;
            }
        }
        if (onlyAudios) {
            return "audio/*";
        }

        boolean onlyVideos = true;
        for (RecycleBin file : files) {
            if (!file.isVideo()) {
                onlyVideos = false;
                break;
            }
        }
        if (onlyVideos) {
            return "video/*";
        }

        return "*/*";
    }

    public static boolean startsWithText(String path, String text) {
        // String.valueOf turns a null path into "null", so no NullPointerException is thrown.
        return String.valueOf(path).startsWith(text);
    }

    public static boolean endsWithAny(String view, String[] exts) {
        // Only the name is lower-cased (default locale), so every extension in the lists must
        // already be lower case.
        view = view.toLowerCase();
        for (String ext : exts) {
            if (view.endsWith(ext)) {
                return true;
            }
        }

        return false;
    }

    public final static class PdfExtensions {
        public final static String[] pdfExtensions = {".pdf"};
    }

    public final static class OfficeExtensions {
        public final static String[] wordExtensions = {".doc", ".dot", ".wbk", ".docx", ".docm", ".dotx", ".dotm", ".docb"};
        public final static String[] excelExtensions = {".xls", ".xlt", ".xlm", ".xlsx", ".xlsm", ".xltx", ".xltm", ".xlsb", ".xla", ".xlam", ".xll", ".xlw"};
        public final static String[] powerpointExtensions = {".ppt", ".pot", ".pps", ".pptx", ".pptm", ".potx", ".potm", ".ppam", ".ppsx", ".ppsm", ".sldx", ".sldm"};
    }

    public final static class ExtensionLists {
        /**
         * Static fields initialise in source order, so this array and the list below exist before
         * allExtensions calls buildExtensions.
         */
        public static String[] cachedExtensions = new String[]{};
        public final static ArrayList<String> extensions = new ArrayList<>();
        public final static String[] allExtensions = buildExtensions();

        public static String[] buildExtensions() {
            // After the first build the cached array is returned, so the list is not appended to
            // twice.
            if (cachedExtensions.length > 0) {
                return cachedExtensions;
            }

            Collections.addAll(extensions, PdfExtensions.pdfExtensions);
            Collections.addAll(extensions, OfficeExtensions.wordExtensions);
            Collections.addAll(extensions, OfficeExtensions.excelExtensions);
            Collections.addAll(extensions, OfficeExtensions.powerpointExtensions);
            Collections.addAll(extensions, ".txt");
            Collections.addAll(extensions, ".cdr");

            // Gives 35 extensions: 1 pdf, 8 word, 12 excel, 12 powerpoint, plus .txt and .cdr.
            return cachedExtensions = extensions.toArray(new String[]{});
        }
    }
}
