package app.database;

import android.content.Context;

/**
 * Adds nothing. The context is passed up and IllegalAccessException propagates.
 */
public class DbHelperBase extends DbHelper {

    public DbHelperBase(Context context) throws IllegalAccessException {
        super(context);
    }
}
