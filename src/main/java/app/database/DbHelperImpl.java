package app.database;

import android.content.Context;

/**
 * Adds nothing. The context is passed up.
 */
public final class DbHelperImpl extends DbHelperBase {

    public DbHelperImpl(Context context) {
        super(context);
    }
}
