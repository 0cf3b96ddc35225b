/*
 * Holds theme settings as string key-value pairs, with colours as "#" hex text and dimensions as
 * numbers. The first construction seeds a static default table for the Main, Menu, Item, Window
 * and Drawer areas. Writes through putDefault and put also go through replaceEntry into an ordered
 * list, which keeps one entry per key with the latest write at the end. color and dimen turn
 * resource ids into strings in that format, ready for put.
 */
package app.theme;

import android.content.Context;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import androidx.core.content.ContextCompat;

public class ThemeRegistry {
    public final HashMap<String, String> values;
    public final Context context;
    /**
     * Default tables are static and shared by all instances: defaultValues gives lookup by key,
     * and defaultChanges holds the same pairs in write order.
     */
    public final static HashMap<String, String> defaultValues = new HashMap();
    public final static ArrayList<KeyValue> defaultChanges = new ArrayList<>();
    public final static HashMap<String, String> sharedValues = new HashMap();
    /**
     * changedValues is static while values belongs to each instance, so put on any registry
     * appends to one shared list.
     */
    public final static ArrayList<KeyValue> changedValues = new ArrayList<>();
    /**
     * One shared TypedValue is reused by every dimen call.
     */
    public final static TypedValue typedValue = new TypedValue();

    public static final class KeyValue {
        public final String key;
        public final String value;

        public KeyValue(final String key, final String value) {
            this.key = key;
            this.value = value;
        }
    }

    public ThemeRegistry(final Context context) {
        this.context = context;
        this.values = new HashMap<>();
        // Defaults are seeded only while the static map is empty, so the first registry fills them
        // and later instances reuse them.
        if (defaultValues.isEmpty()) {
            putDefault("Main_Color_StatusBar", "#000000");
            putDefault("Main_Color_NavigationBar", "#000000");
            putDefault("Main_Color", "#ffffff");
            putDefault("Main_Color_Text", "#000000");
            putDefault("Main_Color_Image", "#000000");
            putDefault("Main_Color_TitleBar", "#000000");
            putDefault("Main_Color_TitleBar_Text", "#ffffff");
            putDefault("Main_Color_TitleBar_Image", "#ffffff");
            putDefault("Main_Color_SubTitleBar", "#000000");
            putDefault("Main_Color_SubTitleBar_Text", "#ffffff");
            putDefault("Main_Color_SubTitleBar_Image", "#ffffff");
            putDefault("Main_Dimen_TextSize", "14");
            putDefault("Main_Dimen_TitleBar_TextSize", "14");
            putDefault("Main_Dimen_SubTitleBar_TextSize", "14");
            putDefault("Menu_Color", "#000000");
            putDefault("Menu_Color_Text", "#ffffff");
            putDefault("Menu_Color_Image", "#ffffff");
            putDefault("Menu_Color_TitleBar", "#000000");
            putDefault("Menu_Color_TitleBar_Text", "#ffffff");
            putDefault("Menu_Color_TitleBar_Image", "#ffffff");
            putDefault("Menu_Dimen_TextSize", "14");
            putDefault("Menu_Dimen_TitleBar_TextSize", "16");
            putDefault("Item_Color", "#ffffff");
            putDefault("Item_Color_File", "#000000");
            putDefault("Item_Color_Folder", "#000000");
            putDefault("Item_Color_Text", "#000000");
            putDefault("Item_Color_Image", "#000000");
            putDefault("Item_Color_TitleBar", "#ffffff");
            putDefault("Item_Color_TitleBar_Text", "#000000");
            putDefault("Item_Color_TitleBar_Image", "#000000");
            putDefault("Item_Dimen_Padding", "33");
            putDefault("Item_Dimen_TextSize", "14");
            putDefault("Item_Dimen_TitleBar_TextSize", "14");
            putDefault("Window_Color", "#ffffff");
            putDefault("Window_Color_Text", "#000000");
            putDefault("Window_Color_Image", "#000000");
            putDefault("Window_Color_TitleBar", "#000000");
            putDefault("Window_Color_TitleBar_Text", "#ffffff");
            putDefault("Window_Color_TitleBar_Image", "#ffffff");
            putDefault("Window_Color_SubTitleBar", "#000000");
            putDefault("Window_Color_SubTitleBar_Text", "#ffffff");
            putDefault("Window_Color_SubTitleBar_Image", "#ffffff");
            putDefault("Window_Dimen_TextSize", "14");
            putDefault("Window_Dimen_TitleBar_TextSize", "17");
            putDefault("Window_Dimen_SubTitleBar_TextSize", "14");
            putDefault("Drawer_Color", "#ffffff");
            putDefault("Drawer_Color_Text", "#000000");
            putDefault("Drawer_Color_Image", "#000000");
            putDefault("Drawer_Color_TitleBar", "#000000");
            putDefault("Drawer_Color_TitleBar_Text", "#ffffff");
            putDefault("Drawer_Color_TitleBar_Image", "#ffffff");
            putDefault("Drawer_Color_Menu", "#ffffff");
            putDefault("Drawer_Color_Menu_Text", "#000000");
            putDefault("Drawer_Color_Menu_Image", "#000000");
            putDefault("Drawer_Color_Menu_TitleBar", "#ffffff");
            putDefault("Drawer_Color_Menu_TitleBar_Text", "#000000");
            putDefault("Drawer_Color_Menu_TitleBar_Image", "#000000");
            putDefault("Drawer_Dimen_TextSize", "14");
            putDefault("Drawer_Dimen_TitleBar_TextSize", "14");
            putDefault("Drawer_Dimen_Menu_TextSize", "14");
            putDefault("Drawer_Dimen_Menu_TitleBar_TextSize", "15");
        }
    }

    /**
     * Moves or adds a key at the end of the list by removing the first entry with that key and
     * appending a new pair. Example: [A=1, B=2] with (A, 3) becomes [B=2, A=3]. An unknown key
     * leaves current null, so remove finds nothing and the pair is just appended.
     */
    public static void replaceEntry(final String key, final String value, final ArrayList values) {
        KeyValue current = null;
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            KeyValue changedValues = (KeyValue) iterator.next();
            if (changedValues.key.equals(key)) {
                current = changedValues;
                break;
            }
        }
        values.remove(current);
        values.add(new KeyValue(key, value));
    }

    public final String color(final int value) {
        StringBuilder builder = new StringBuilder("#");
        int color = ContextCompat.getColor(this.context, value);
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Eight upper-case hex digits, alpha first
        StringBuilder hex = new StringBuilder(8);
        hex.setLength(8);
        // Fills the eight places from the right, one nibble per step, so the whole int is written
        // with alpha first: 0xFF3366CC becomes "#FF3366CC". The sign-extending shift does not
        // matter because only eight nibbles are read.
        for (int i = 7; i >= 0; i--) {
            hex.setCharAt(i, digits[color & 0xf]);
            color >>= 4;
        }
        return builder.append(hex.toString()).toString();
    }

    /**
     * Writes the default to the lookup map and moves it to the end of the ordered default list.
     */
    public static void putDefault(final String key, final String value) {
        defaultValues.put(key, value);
        replaceEntry(key, value, defaultChanges);
    }

    public final String dimen(final int id) {
        // resolveRefs true follows resource references to the final value, and getFloat reads its
        // data as a float, so a float resource of 14 becomes "14.0".
        context.getResources().getValue(id, typedValue, true);
        return String.valueOf(typedValue.getFloat());
    }

    /**
     * The pair goes both to this instance's map and to the shared changedValues list.
     */
    public final void put(String key, String value) {
        this.values.put(key, value);
        replaceEntry(key, value, changedValues);
    }
}
