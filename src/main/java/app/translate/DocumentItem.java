package app.translate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.media2.StringUtils;

/**
 * Text and clipboard helpers of the translation screens.
 */
public final class DocumentItem {

    /**
     * The text on the clipboard, or null when it holds none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    /**
     * True when text has no character other than white space.
     */
    public static boolean isBlank(String text) {
        for (int index = 0; index < text.length(); index++) {
            if (!Character.isWhitespace(text.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    public static String replaceText(String text, String search, String replacement, boolean onlyOnStart) {
        return StringUtils.replaceOnce(text, search, replacement, onlyOnStart);
    }

    /**
     * text without suffix at its end; text itself when it does not end with suffix.
     */
    public static String removeSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    /**
     * How many times part occurs in text, without overlaps.
     */
    public static int countOccurrences(String text, String part) {
        int count = 0;
        for (int index = text.indexOf(part); index >= 0; index = text.indexOf(part, index + part.length())) {
            count++;
        }
        return count;
    }

    public static String toTitleCase(String text) {
        return StringUtils.capitalizeWords(text);
    }

    public static boolean startsWithUpperCase(String text) {
        return !text.isEmpty() && Character.isUpperCase(text.charAt(0));
    }

    /**
     * The first character in upper case, the rest unchanged.
     */
    public static String capitalize(String text) {
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Removes the spaces that follow each mark: ("\ n", "\") gives "\n".
     */
    public static String normalizeBefore(String text, String mark) {
        while (text.contains(mark + " ")) {
            text = text.replace(mark + " ", mark);
        }
        return text;
    }

    /**
     * Removes the spaces that precede each mark: ("Loading …", "…") gives "Loading…".
     */
    public static String normalizeAfter(String text, String mark) {
        while (text.contains(" " + mark)) {
            text = text.replace(" " + mark, mark);
        }
        return text;
    }
}
