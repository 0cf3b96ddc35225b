package app.writer;

/*
 * Stand-in for a library's field writer (a library internal that R8 merged into the app's
 * DefaultCallbacks, whose static populateFields fills one; nothing in the app calls it). Only the
 * members that method calls are written.
 */
public interface FieldWriter {
    /** Starts the fields. */
    void begin();

    /** Writes value under key. */
    void put(String key, String value);

    /** Writes text after the fields. */
    void write(String text);
}
