package app.database;

import android.content.Context;

import com.lorrivel.Databases.Util.AppSettingDatabase;

/**
 * Adds nothing. The context is passed up and IllegalAccessException propagates.
 */
public class DbHelper extends AppSettingDatabase {

    public DbHelper(Context context) throws IllegalAccessException {
        super(context);
    }
}
