package app.database;

import android.content.Context;

import com.lorrivel.Databases.Util.AppSettingDatabase;

/**
 * Adds nothing. The context is passed up.
 */
public class DbHelper extends AppSettingDatabase {

    public DbHelper(Context context) {
        super(context);
    }
}
