package app.fileactions;

import android.database.Cursor;
import android.util.Base64;

import java.util.ArrayList;

import app.encoding.DataFormat;
import app.events.EventContext;
import app.events.SimpleEventContext;
import app.eventstore.EventDatabase;
import app.priority.Priorities;

public final class WorkRequestReader implements FileActions.ActionCallback, EventDatabase.CursorFunction {
    @Override
    public Object apply(Object source) {
        Cursor cursor = (Cursor) source;

        DataFormat format = EventDatabase.DEFAULT_FORMAT;
        ArrayList result = new ArrayList();

        // One EventContext per row. Column 1 is the backend, column 2 the priority number and
        // column 3 the Base64 extras. Column 0 is not read.
        while (cursor.moveToNext()) {
            SimpleEventContext.Builder builder = EventContext.builder();
            String str = cursor.getString(1);

            builder.setBackend(str);
            int policy = cursor.getInt(2);
            builder.setPriority(Priorities.fromInt(policy));
            String encodedString = cursor.getString(3);
            // A null column gives null extras. Flag 0 is Base64.DEFAULT.
            byte[] data = encodedString == null ? null : Base64.decode(encodedString, 0);

            builder.extras = data;

            result.add(builder.build());
        }

        return result;
    }

    /**
     * Only 1 and 2 have names. Any other value returns the text "null", not a null reference.
     */
    public static String toWorkPolicyName(int i) {
        String str;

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
