/*
 * Opens a key-value database named after the given name, with colons removed and lower-cased, and
 * seeded with the string values of the class's public fields.
 */
package app.prefs;

import android.content.Context;

import com.lorrivel.Databases.Util.KeyValueDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ReflectedFieldStore extends KeyValueDatabase {

    public ReflectedFieldStore(Context context, String name, Class<?> clazz) {
        super(context, name.replace(":", "").toLowerCase(), toValues(clazz));
    }

    private static String[] toValues(Class<?> clazz) {
        ArrayList<String> values = new ArrayList<>();Field[] declaredFields = clazz.getFields();
        for (Field field : declaredFields)
            try {
                // For static fields the argument to get is ignored, so each value is read
                // directly; fields that throw, such as instance fields or null values, are
                // skipped.
                values.add(field.get(field.get(String.class)).toString());
            } catch (Exception ignored) {
            }
        return values.toArray(new String[0]);
    }
}
