package app.drawer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.result.ResultDialog;

import l7.s_2;

/** Reads the rows of an events cursor into persisted events. Payloads that are not stored
 *  inline are put together from their chunks in the event_payloads table. */
public final class EventRowMapper implements ResultDialog.ResultCallback, s7.q_2.a_2 {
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
    // All three fields are held as Object and cast here; constructor arguments of other types fail
    // at this point.
    s7.q_2 store = (s7.q_2) this.store;
    List sink = (List) this.rows;
    s_2 source = (s_2) this.source;
    Cursor cur = (Cursor) state;
    i7.b_2 emptyKey = s7.q_2.s;
    // Column layout: 0 event id, 1 string, 2 and 3 longs, 4 payload key, 5 inline blob, 6 nullable
    // int, 7 inline flag (non-zero means inline).
    while (cur.moveToNext()) {
      long eventId = cur.getLong(0);
      boolean hasInlinePayload = cur.getInt(7) != 0;
      l7.h_2.a_2 b = new l7.h_2.a_2();
      b.f = new HashMap<>();
      b.d(cur.getString(1));
      b.d_4 = cur.getLong(2);
      b.e = cur.getLong(3);
      if (hasInlinePayload) {
        String key = cur.getString(4);
        // A NULL key column falls back to the shared s7.q_2.s key.
        i7.b_2 payloadKey = key == null
          ? s7.q_2.s
          : new i7.b_2(key);
        b.c(new l7.m_2(payloadKey, cur.getBlob(5)));
      } else {
        String key = cur.getString(4);
        i7.b_2 payloadKey = key == null
          ? s7.q_2.s
          : new i7.b_2(key);
        SQLiteDatabase db = store.u();
        // Chunks are ordered by sequence_num so that concatenating them keeps the payload order.
        // An event with no chunk rows gets an empty array.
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
          // Chunks of 3 and 5 bytes give an 8-byte array, with the second chunk copied starting at
          // offset 5. The int total must stay below 2^31 bytes.
          int totalSize = 0;
          while (cursor.moveToNext()) {
            byte[] chunk = cursor.getBlob(0);
            chunks.add(chunk);
            totalSize += chunk.length;
          }
          bytes = new byte[totalSize];
          int written = 0;
          for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = chunks.get(i);
            System.arraycopy(chunk, 0, bytes, written, chunk.length);
            written += chunk.length;
          }
        } finally {
          // The chunk cursor is closed even if copying throws. The outer cursor is left to the
          // caller.
          cursor.close();
        }
        b.c(new l7.m_2(payloadKey, bytes));
      }
      // A NULL in column 6 leaves b.b at the builder's default.
      if (!cur.isNull(6)) {
        b.b = cur.getInt(6);
      }
      l7.h_2 event = b.b();
      sink.add(new s7.b_2(eventId, source, event));
    }
    // Results go into the rows list only. The return value is always null.
    return null;
  }
}
