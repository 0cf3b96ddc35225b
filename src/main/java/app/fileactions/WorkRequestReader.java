/*
 * Reads transport contexts from a cursor and maps work-policy codes to names; onConfirmed does
 * nothing.
 */
package app.fileactions;

import android.database.Cursor;
import android.util.Base64;

import java.util.ArrayList;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import app.eventstore.EventStore;

public final class WorkRequestReader implements FileActions.ActionCallback, EventStore.Function {
    @Override
    public Object apply(Object source) {
        Cursor cursor = (Cursor) source;

        Encoding format = Encoding.of("proto");
        ArrayList result = new ArrayList();

        // Each row becomes one TransportContext: column 1 is the backend name, column 2 the
        // priority code mapped by PriorityMapping, and column 3 optional Base64 extras; column 0
        // is not read.
        while (cursor.moveToNext()) {
            TransportContext.Builder builder = TransportContext.builder();
            String str = cursor.getString(1);

            builder.setBackendName(str);
            int policy = cursor.getInt(2);
            builder.setPriority(PriorityMapping.valueOf(policy));
            String encodedString = cursor.getString(3);
            // A null column leaves the extras null instead of being decoded.
            byte[] data = encodedString == null ? null : Base64.decode(encodedString, 0);

            builder.setExtras(data);

            result.add(builder.build());
        }

        return result;
    }

    public static String toWorkPolicyName(int i) {
        String str;

        // Codes 1 and 2 map to their names; every other code, 0 included, returns the text null
        // rather than a null reference.
        if (i == 1) {
            str = "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
        } else {
            if (i == 2) {
                str = "DROP_WORK_REQUEST";
            } else {
                str = "null";
            }
        }

        return str;
    }

    @Override
    public void onConfirmed(boolean b) {
    }
}
