package app.update;

import android.content.Context;

/**
 * Handed to MessagingCallback with the remote-config result; keeps the activity whose context the
 * server-message check reads its install time from.
 */
public final class UpdateHandler {
    public final Context context;

    public UpdateHandler(Context context) {
        this.context = context;
    }
}
