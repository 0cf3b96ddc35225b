package app.eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import app.drawer.EventRowMapper;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import events.DroppedEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
 * Stand-in for the Firebase datatransport event store (SQLiteEventStore in
 * com.google.android:datatransport transport-runtime) under the name the app's R8-merged classes
 * use: the real store's Function type and its cursor helper are package-private, so these classes
 * cannot reach them. Only the members the callers use are here; the store works on the library's
 * tables (events, event_metadata, event_payloads, transport_contexts, log_event_dropped) of the
 * database handed in.
 */
public final class EventStore {

    /** The payload encoding of rows that name none. */
    public static final Encoding ENCODING = Encoding.of("proto");

    private final SQLiteDatabase db;
    /** The wall clock the store stamps its writes with. */
    public final Clock clock;
    public final Config config;

    public EventStore(SQLiteDatabase db, Clock clock, Config config) {
        this.db = db;
        this.clock = clock;
        this.config = config;
    }

    /** The store's limits. */
    public static final class Config {
        private final int loadBatchSize;

        public Config(int loadBatchSize) {
            this.loadBatchSize = loadBatchSize;
        }

        /** The most events one load hands out. */
        public int getLoadBatchSize() {
            return loadBatchSize;
        }
    }

    /** One name/value row of the event_metadata table. */
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** Reads (event_id, name, value) rows into the map, event id to its set of Metadata. */
    public static final class MetadataReader implements Function {
        private final Map map;

        public MetadataReader(Map map) {
            this.map = map;
        }

        @Override
        public Object apply(Object input) {
            Cursor cursor = (Cursor) input;
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set<Metadata> set = (Set<Metadata>) map.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    map.put(eventId, set);
                }
                set.add(new Metadata(cursor.getString(1), cursor.getString(2)));
            }
            return null;
        }
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Reads at most limit events of the context (matched by backend, priority and extras in
     * transport_contexts) from the events table, in id order.
     */
    public ArrayList loadEvents(SQLiteDatabase database, TransportContext context, int limit) {
        ArrayList list = new ArrayList<>();
        byte[] extras = context.getExtras();
        String selection = "context_id IN (SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ? AND "
            + (extras == null ? "extras IS NULL)" : "extras = ?)");
        String backend = context.getBackendName();
        String priority = String.valueOf(PriorityMapping.toInt(context.getPriority()));
        String[] args = extras == null ? new String[]{backend, priority}
            : new String[]{backend, priority, Base64.encodeToString(extras, Base64.DEFAULT)};
        mapCursor(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms",
            "payload_encoding", "payload", "code", "inline"}, selection, args, null, null, "_id",
            String.valueOf(limit)), new EventRowMapper(this, list, context));
        return list;
    }

    /** Adds count to the log_event_dropped tally of (logSource, reason). */
    public void recordDropped(long count, DroppedEvent.Reason reason, String logSource) {
        String[] args = {logSource, String.valueOf(reason.ordinal())};
        db.beginTransaction();
        try {
            Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
            boolean exists;
            try {
                exists = cursor.moveToNext();
            } finally {
                cursor.close();
            }
            if (exists) {
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                    new Object[]{count, logSource, reason.ordinal()});
            } else {
                db.execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)",
                    new Object[]{logSource, reason.ordinal(), count});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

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
