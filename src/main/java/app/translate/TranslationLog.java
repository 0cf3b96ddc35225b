/*
 * Stores messages in a static map keyed "0 - Translation", "1 - Translation" and so on by the
 * map's current size; HashMap iteration does not keep that order.
 */
package app.translate;

import java.util.HashMap;

public final class TranslationLog {
    public static final HashMap<String, String> entries = new HashMap<>();

    public static void log(String message) {
        entries.put(entries.size() + " - Translation", message);
    }
}
