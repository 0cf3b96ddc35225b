package app.eventstore;

import android.database.Cursor;

/*
 * Stand-in for the Firebase datatransport event store (SQLiteEventStore in
 * com.google.android:datatransport transport-runtime) under the name the app's R8-merged classes
 * use: the real store's Function type and its cursor helper are package-private, so these classes
 * cannot reach them. Only the members the callers use are here.
 */
public final class EventStore {

    /**
     * One step of work on a database, a cursor or a row: the library's SQLiteEventStore.Function.
     */
    public interface Function {
        Object apply(Object input);
    }

    /**
     * Hands the cursor to the function and closes it afterwards, whatever the function does.
     */
    public static Object mapCursor(Cursor cursor, Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
