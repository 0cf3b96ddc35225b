package app.database;

import android.content.Context;

/**
 * Adds nothing. The context is passed up.
 */
public class DbHelperBase extends DbHelper {

    public DbHelperBase(Context context) {
        super(context);
    }
}
