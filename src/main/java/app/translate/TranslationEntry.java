package app.translate;

/**
 * One text of the app and its key in the translation store ("database_translation_v1").
 */
public final class TranslationEntry {
    public final String key;
    public final String text;

    public TranslationEntry(String key, String text) {
        this.key = key;
        this.text = text;
    }
}
