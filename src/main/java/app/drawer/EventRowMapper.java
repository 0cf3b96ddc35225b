/*
 * Turns each row of an events cursor into a PersistedEvent tied to the given transport context and
 * appends it to the supplied list. apply is handed the cursor and walks it, building an
 * EventInternal from fixed column positions. The payload comes either from the row itself or from
 * its chunks in the event_payloads table, joined through the store's database. The method returns
 * null, so the list is the only output.
 */
package app.drawer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.eventstore.EventStore;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

/** Reads the rows of an events cursor into persisted events. Payloads that are not stored
 *  inline are put together from their chunks in the event_payloads table. */
public final class EventRowMapper implements EventStore.Function {
  public final Object store;
  public final Object rows;
  public final Object source;
  public EventRowMapper(Object store, Object rows, Object source) {
    this.store = store;
    this.rows = rows;
    this.source = source;
  }

  @Override
  public final Object apply(Object state) {
    EventStore store = (EventStore) this.store;
    List sink = (List) this.rows;
    TransportContext source = (TransportContext) this.source;
    Cursor cur = (Cursor) state;
    Encoding emptyKey = EventStore.ENCODING;
    // Columns are read by position: 0 event id, 1 transport name, 2 event time, 3 uptime, 4
    // encoding name, 5 inline bytes, 6 code, 7 inline flag. The query that feeds this cursor must
    // keep that order.
    while (cur.moveToNext()) {
      long eventId = cur.getLong(0);
      // Any nonzero value in column 7 means the whole payload is in column 5 and no chunk query is
      // made.
      boolean hasInlinePayload = cur.getInt(7) != 0;
      EventInternal.Builder b = EventInternal.builder();
      b.setTransportName(cur.getString(1));
      b.setEventMillis(cur.getLong(2));
      b.setUptimeMillis(cur.getLong(3));
      if (hasInlinePayload) {
        String key = cur.getString(4);
        // A NULL key column falls back to the store's default encoding.
        Encoding payloadKey = key == null
          ? EventStore.ENCODING
          : Encoding.of(key);
        b.setEncodedPayload(new EncodedPayload(payloadKey, cur.getBlob(5)));
      } else {
        String key = cur.getString(4);
        Encoding payloadKey = key == null
          ? EventStore.ENCODING
          : Encoding.of(key);
        SQLiteDatabase db = store.getDb();
        // Chunks are ordered by sequence_num, so they are joined in their stored sequence.
        Cursor cursor = db.query(
            "event_payloads",
            new String[] {"bytes"},
            "event_id = ?",
            new String[] {String.valueOf(eventId)},
            null,
            null,
            "sequence_num" // orderBy
        );
        byte[] bytes;
        try {
          ArrayList<byte[]> chunks = new ArrayList<>();
          int totalSize = 0;
          while (cursor.moveToNext()) {
            byte[] chunk = cursor.getBlob(0);
            chunks.add(chunk);
            totalSize += chunk.length;
          }
          // Example: chunks of 3, 5 and 2 bytes give a 10-byte array, copied at offsets 0, 3 and
          // 8. With no chunk rows the payload is an empty array.
          bytes = new byte[totalSize];
          int written = 0;
          for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = chunks.get(i);
            System.arraycopy(chunk, 0, bytes, written, chunk.length);
            written += chunk.length;
          }
        } finally {
          // The chunk cursor is closed even if reading or copying throws.
          cursor.close();
        }
        b.setEncodedPayload(new EncodedPayload(payloadKey, bytes));
      }
      // A NULL in column 6 leaves the code at the builder's default.
      if (!cur.isNull(6)) {
        b.setCode(cur.getInt(6));
      }
      EventInternal event = b.build();
      // The cursor's event id becomes the persisted event's id, so each row maps to exactly one
      // list entry.
      sink.add(PersistedEvent.create(eventId, source, event));
    }
    return null;
  }
}
