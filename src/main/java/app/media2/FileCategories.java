/*
 * Decides whether a recycle-bin entry belongs to a named file category. A category matches on its
 * MIME type first, then on entry flags for "file", "contact" and "others", and then on file-name
 * extensions for the office, document and pdf categories. The list of category names offered to
 * the UI is fixed.
 */
package app.media2;

import app.recycle.RecycleBin;

public final class FileCategories {

    /**
     * Internal mime categories.
     */
    public static String[] getCategoryNames() {
        // A new array on every call, so callers may change it without affecting later calls.
        String[] mimeNames = new String[]{"image", "image/jpeg", "audio", "audio/mpeg", "video", "video/mp4", "document", "word", "excel", "powerpoint", "pdf", "contact", "others"};

        return mimeNames;
    }

    /**
     * Detects if the fileEntry should be included in the category.
     */
    public static boolean matchesCategory(RecycleBin fileEntry, String category) {
        // Appending "/" to both sides makes "image" match "image/jpeg" and "image/jpeg" match
        // itself, while "audio" does not match a type such as "audiox/...".
        boolean mimeMatches = (fileEntry.getMimeType() + "/").startsWith(category + "/");
        if (mimeMatches) {
            return true;
        }

        // "file" is accepted here even though it is not in getCategoryNames.
        boolean otherMatches = category.equals("file") && fileEntry.isNonMedia();
        if (otherMatches) {
            return true;
        }

        boolean isContact = category.equals("contact") && fileEntry.isContact();
        if (isContact) {
            return true;
        }

        // 特定的文档类型
        if (category.endsWith("word") && MimeUtils.endsWithAny(fileEntry.resolveName(), MimeUtils.OfficeExtensions.wordExtensions)) {
            return true;
        }

        if (category.endsWith("excel") && MimeUtils.endsWithAny(fileEntry.resolveName(), MimeUtils.OfficeExtensions.excelExtensions)) {
            return true;
        }

        if (category.endsWith("powerpoint") && MimeUtils.endsWithAny(fileEntry.resolveName(), MimeUtils.OfficeExtensions.powerpointExtensions)) {
            return true;
        }

        // "document" accepts any of the known document extensions, including .txt and .cdr as well
        // as pdf and office files.
        if (category.endsWith("document") && MimeUtils.endsWithAny(fileEntry.resolveName(), MimeUtils.ExtensionLists.allExtensions)) {
            return true;
        }

        if (category.endsWith("pdf") && MimeUtils.endsWithAny(fileEntry.resolveName(), MimeUtils.PdfExtensions.pdfExtensions)) {
            return true;
        }

        // "others" takes only non-media entries that are not image, audio or video and have no
        // known document extension.
        boolean nonMedia = category.equals("others") && fileEntry.isNonMedia() && !fileEntry.isImage() && !fileEntry.isAudio() && !fileEntry.isVideo() && !(MimeUtils.endsWithAny(fileEntry.resolveName(), MimeUtils.ExtensionLists.allExtensions));
        return nonMedia;
    }

}
