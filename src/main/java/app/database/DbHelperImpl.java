package app.database;

import android.content.Context;

/**
 * Adds nothing. The context is passed up and IllegalAccessException propagates.
 */
public final class DbHelperImpl extends DbHelperBase {

    public DbHelperImpl(Context context) throws IllegalAccessException {
        super(context);
    }
}
