/*
 * Implements two unrelated callbacks, with the proxy number choosing the behavior. As a fade
 * callback it does nothing, and as a function its apply result depends on proxy. AudioPlayer uses
 * proxy 0 only as its fade-in callback.
 */
package app.player;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.encoder.MessageEncoder;
import app.encoders.Encoders;
import app.eventstore.EventStore;
import app.fileactions.WorkRequestReader;
import app.message.EncodableMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public final class ResultMapper implements AudioPlayer.VolumeFader.FadeCallback, EventStore.Function {

    public final int proxy;

    public ResultMapper(int i) {
        this.proxy = i;
    }

    @Override
    public Object apply(Object object) {
        switch (proxy) {
            // Lists each distinct transport context row that at least one event refers to, mapped
            // to objects by WorkRequestReader.
            case 1:
                SQLiteDatabase database = (SQLiteDatabase) object;
                return (List) EventStore.mapCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e" +
                                      " WHERE e.context_id = t._id", new String[0]),
                                new WorkRequestReader());
            case 2:
                Cursor cursor = (Cursor) object;
                // Reads only the first row's first column; an empty cursor gives null.
                if (cursor.moveToNext()) {
                    return Long.valueOf(cursor.getLong(0));
                }
                return null;
            // Every other proxy value, 0 included, encodes the message into a byte array. The
            // getClass calls throw NullPointerException for a null message or encoder.
            default:
                EncodableMessage message = (EncodableMessage) object;
                message.getClass();
                MessageEncoder encoder = Encoders.messageEncoder;
                encoder.getClass();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    encoder.encode(message, stream);
                } catch (IOException e) {}
                return stream.toByteArray();
        }
    }

    @Override
    public void onFadeComplete() {}
}
