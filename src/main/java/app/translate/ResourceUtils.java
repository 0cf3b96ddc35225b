package app.translate;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.media2.StoragePaths;
import app.media2.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's translation of the app: texts the user translated (stored in "database_translation_v1"
 * under the md5 of the original text) are laid over the app's own strings and view texts. Texts
 * without a stored translation stay as they are.
 */
public final class ResourceUtils {
    /** Set when texts were copied for translating; the next translate() reads the clipboard. */
    public static boolean translationRequested;
    /** The stored translations by key; null until read (again). */
    public static HashMap<String, String> translationCache;
    /** Texts already looked up, with the text shown for each; null until used (again). */
    public static HashMap<String, String> textCache;
    /** The texts last copied for translating, in the order the translation must come back in. */
    public static TranslationFormatter formatter;

    /**
     * The stored translation of text, or text itself.
     */
    public static synchronized String localize(Context context, String text) {
        if (textCache == null) {
            textCache = new HashMap<>();
        }
        String shown = textCache.get(text);
        if (shown != null) {
            return shown;
        }
        if (translationCache == null) {
            translationCache = TranslationStore.loadTranslations(context);
        }
        String translated = translationCache.get(TranslationStore.md5(text));
        shown = translated != null ? translated : text;
        textCache.put(text, shown);
        return shown;
    }

    /**
     * A name as the user sees it: the storage and folder names the app knows are localized, then the
     * stored translation applies.
     */
    public static String translate(Context context, String text) {
        return localize(context, StoragePaths.localizePath(text));
    }

    public static String displayPath(Context context, String path) {
        return StoragePaths.localizePath(path);
    }

    /**
     * Lays the stored translations over the texts of view and the views inside it. Input fields keep
     * what they hold.
     */
    public static void translateView(View view) {
        Context context = view.getContext();
        ArrayList<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewUtils.collectViews((ViewGroup) view, views);
        }
        for (View child : views) {
            if (!(child instanceof TextView) || child instanceof EditText) {
                continue;
            }
            CharSequence text = ((TextView) child).getText();
            if (text == null || text.length() == 0) {
                continue;
            }
            String shown = localize(context, text.toString());
            if (!shown.contentEquals(text)) {
                ((TextView) child).setText(shown);
            }
        }
    }

    public static void applyTo(View view) {
        translateView(view);
    }

    /**
     * Brings the texts of a view that carries the translator button up to the stored translations.
     */
    public static void refreshTranslator(View view) {
        translateView(view);
    }

    /**
     * requested: the next translate() imports the clipboard; without it no translation is awaited,
     * so the texts copied earlier are dropped and a clipboard text is no longer read against them.
     * reload: the stored translations are read again.
     */
    public static synchronized void setState(Context context, boolean requested, boolean reload) {
        translationRequested = requested;
        if (!requested) {
            formatter = null;
        }
        if (reload) {
            translationCache = TranslationStore.loadTranslations(context);
            textCache = null;
        }
    }

    /**
     * Puts texts on the clipboard for translating, one blank line between texts and "(ᴎ)" for each
     * line break inside a text, and keeps them as the entries the translation is read against.
     */
    public static synchronized void copyTexts(Context context, String[] texts) {
        ArrayList<TranslationEntry> entries = new ArrayList<>();
        StringBuilder clip = new StringBuilder();
        for (String text : texts) {
            entries.add(new TranslationEntry(TranslationStore.md5(text), text));
            if (clip.length() > 0) {
                clip.append("\n\n");
            }
            clip.append(text.replace("\n", "(ᴎ)"));
        }
        formatter = new TranslationFormatter(entries);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", clip.toString()));
        translationRequested = true;
    }

    /**
     * Deletes every stored translation; texts shown from now on are the app's own.
     */
    public static synchronized void resetTranslations(Context context) {
        context.getSharedPreferences("database_translation_v1", Context.MODE_PRIVATE).edit().clear().commit();
        translationCache = null;
        textCache = null;
    }

    /**
     * Restores the app's own language: the stored translations are deleted and the activity is
     * built again with the original texts.
     */
    public static void applyLocale(Activity activity) {
        resetTranslations(activity);
        activity.recreate();
    }
}
