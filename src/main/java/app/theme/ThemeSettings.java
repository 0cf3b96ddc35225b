/*
 * Holds the loaded theme settings and turns them into colours, numbers and background images.
 * loadSettings rebuilds the state every other member reads: it clears both caches, re-parses the
 * settings text into settingStrings and lists the cache Theme folder into ThemeFiles.themeFiles.
 * getColor and getFloat resolve a key from registry defaults, let a loaded setting override it,
 * and cache the result until the next load. saveSettings edits the stored file, then reloads.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cache.key.MediaStoreSignature;

import com.google.android.gms.internal.ads.u3_2;
import com.google.android.gms.internal.auth.w2_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ThemeSettings {

    public static final HashMap<String, String> settingStrings = 
      new HashMap<>();
    /**
     * Per-key results of getColor and getFloat; loadSettings clears both so stale values are not
     * returned after a theme change.
     */
    public static final HashMap<String, Integer>
     colorCache = new HashMap<>();
    public static final HashMap<String, Float>
     floatCache = new HashMap<>();

    public static final boolean cacheEnabled = true;

    public static void loadSettings(Context context) {
        settingStrings.clear();
        colorCache.clear();
        floatCache.clear();
        ThemeFiles.themeFiles.clear();
        // buildSettingsText returns null when the settings file text is empty; parseSettings then
        // yields an empty map, so every key falls back to registry defaults.
        String text = SettingsFile.buildSettingsText(context);
        settingStrings.putAll(SettingsFile.parseSettings(text));

        // cacheEnabled is a true constant, so the file list is always rebuilt. It is taken from
        // the cache-dir Theme folder, while the settings text comes from the obb-dir Theme folder.
        if (cacheEnabled) {
            ThemeFiles.themeFiles.clear();
           File dir = SettingsFile.getThemeDir(context);
           ArrayList files = new ArrayList<>();
           w2_2.collectFiles(dir, files);
            ThemeFiles.themeFiles = files;
        }
    }

    /**
     * Merges newSettings into the stored file rather than replacing it: only keys found in both
     * the registry and newSettings change, and the rest of the text stays. An empty stored file
     * stops it silently, and any exception is only logged.
     */
    public static void saveSettings(Context context, String newSettings) {
        try {
           String old = SettingsFile.normalizeText(
           SettingsFile.readThemeFile(context, "Theme Settings.txt"));
            if (TextUtils.isEmpty(old)) return;

            HashMap<String, String> oldMap = 
            SettingsFile.parseSettings(old);
            HashMap<String, String> newMap = 
            SettingsFile.parseSettings(newSettings);

            // Only keys known to the registry are replaced in the stored text.
            for (String key : newMap.keySet()) {
                if (ThemeRegistry.sharedValues.get(key) == null) continue;
                // Both lines go through normalizeText, the same form old is in, so for key K with
                // old value A and new value B, -K= A is replaced by -K= B.
                String oldLine = "-" + key + "=" + oldMap.get(key);
                String newLine = "-" + key + "=" + newMap.get(key);
                old = old.replace(
                SettingsFile.normalizeText(oldLine),
                 SettingsFile.normalizeText(newLine));
            }

w2_2.writeStringToFile(
   SettingsFile.findFile(
   SettingsFile.getObbThemeDir(context),
    "Theme Settings.txt"), old);
            loadSettings(context);
        } catch (Exception ex) {
            Log.e("saveSettings()", "" + ex);
        }
    }

    public static final class SettingsFile {

        /**
         * Rebuilds the settings text in a fixed layout. It starts with header lines for version,
         * author and application type, then each registry default key found in the file in
         * registry order, then a developer section of keys not in defaultValues. Missing keys are
         * written to the file first, so the read below already holds them.
         */
        public static String buildSettingsText(Context context) {
            writeMissingSettings(context);

          String content = readThemeFile(
          context, "Theme Settings.txt");
            if (TextUtils.isEmpty(content)) return null;

            HashMap<String, String> map = parseSettings(content);
          StringBuilder sb = new StringBuilder();
            sb.append("-Version:_").append(
            readSettingValue(context, "Version:")).append("\n");
            sb.append("-CreatedBy:_").append(
            readSettingValue(context, "CreatedBy:"));
            sb.append("\n-ApplicationType:_").append(
            readSettingValue(context, "ApplicationType:")).append("\n");

            // Keys sharing a prefix are grouped; a new prefix starts a "-" separated block.
            String lastChange = "";
            for (ThemeRegistry.KeyValue kv : ThemeRegistry.defaultChanges) {
                if (ThemeRegistry.sharedValues.get(kv.key) == null) continue;
                String key = kv.key;
                if (map.get(key) == null) continue;
                String line = "-" + key + "=" + map.get(key);
                
                // Keys whose part before the first underscore matches the previous key's stay in
                // one block. Window_Color_TitleBar after Window_Color joins its block, while
                // Main_Color after it starts a new block with a lone dash line.
                if (key.startsWith(lastChange.split("_")[0]))
                {sb.append("\n");}
                else {sb.append("\n-\n");}
                sb.append(line);
                lastChange = key;
            }

            String lastDev = "";
            for (ThemeRegistry.KeyValue kv : ThemeRegistry.changedValues) {
                if (ThemeRegistry.defaultValues.get(kv.key) != null) continue;
                if (!sb.toString().contains("\n\n--> App_Developer_Settings:\n"))
                {                sb.append("\n\n--> App_Developer_Settings:\n");}
                String key = kv.key;
                String line = "-" + key + "=" + map.get(key);

                if (key.startsWith(lastDev.split("_")[0]))
                {sb.append("\n");}
                else {sb.append("\n-\n");}
                sb.append(line);
                lastDev = key;
            }

            return normalizeText(sb.toString());
        }

        /**
         * Resolution order: cached value, else registry sharedValues, else defaultValues, else
         * Color.BLUE; a non-empty loaded setting then overrides that. A setting that parseColor
         * rejects is logged, and the fallback is kept and cached.
         */
        public static int getColor(String key) {
            if (colorCache.get(key) != null)
                return colorCache.get(key);
            int color;
            if (ThemeRegistry.sharedValues.get(key) != null)
                color = Color.parseColor(
                ThemeRegistry.sharedValues.get(key));
            else if (ThemeRegistry.defaultValues.get(key) != null)
                color = Color.parseColor(ThemeRegistry.defaultValues.get(key));
            else color = Color.BLUE;

            try {
                String val = settingStrings.get(key);
                if (!TextUtils.isEmpty(val)) color = Color.parseColor(val);
            } catch (Exception e) {
                Log.e("getColorByString()", "" + e);
            }
            colorCache.put(key, color);
            return color;
        }

        public static float getFloat(String key) {
            if (floatCache.get(key) != null)
                return floatCache.get(key);
            float value;
            if (ThemeRegistry.sharedValues.get(key) != null)
                value = Float.parseFloat(
                ThemeRegistry.sharedValues.get(key));
            else if (ThemeRegistry.defaultValues.get(key) != null)
                value = Float.parseFloat(ThemeRegistry.defaultValues.get(key));
            else value = 0;

            try {
                String val = settingStrings.get(key);
                if (!TextUtils.isEmpty(val)) value = Float.parseFloat(val);
            } catch (Exception e) {
                Log.e("getSettingByString()", "" + e);
            }
            floatCache.put(key, value);
            return value;
        }

        /**
         * Returns the first file whose name matches ignoring case, in the order collectFiles lists
         * them, or null when none matches.
         */
        public static File findFile(File root, String name) {
            ArrayList<File> files = new ArrayList<>();
           w2_2.collectFiles(root, files);
            for (File f : files) {
                if (f.getName().equalsIgnoreCase(name)) return f;
            }
            return null;
        }

/**
 * Appends a -key= value line for each changedValues key the file lacks, and writes the file only
 * when something was added. An empty file is left alone.
 */
public static void writeMissingSettings(Context context) {
String content = readThemeFile(
context, "Theme Settings.txt");
        if (TextUtils.isEmpty(content)) return;

        HashMap<String, String> map = parseSettings(content);
       StringBuilder sb = new StringBuilder();

        for (ThemeRegistry.KeyValue kv : ThemeRegistry.changedValues) {
          if (map.get(kv.key) == null) {
           String line = "-" + kv.key + "= " + kv.value;
                sb.append("\n").append(line);
            }
        }

        String toWrite = sb.toString();
       if (!TextUtils.isEmpty(toWrite)) {
       String newContent = content + toWrite;
w2_2.
writeStringToFile(findFile(
SettingsFile.getObbThemeDir(context), 
"Theme Settings.txt"), newContent);
        }
    }

 public static File getThemeDir(Context ctx) {
 return new File(ctx.getCacheDir(), "Theme"); }
 
        /**
         * Returns the first line containing key with every occurrence of key removed, so key
         * Version: on line Version:abc gives abc. It returns null if no line matches or the file
         * is empty.
         */
        public static String readSettingValue(Context ctx, String key) {
            String content = readThemeFile(ctx, "Theme Settings.txt");
            if (TextUtils.isEmpty(content)) return null;
           ArrayList<String> lines = new ArrayList<>();
          Collections.addAll(lines, content.split("\n"));
            for (String line : lines) {
                if (!line.contains(key)) continue;
                return line.replace(key, "");
            }
            return null;
        }

        /**
         * Removes all spaces, then puts one after each =, so a = b becomes a= b. Readers and
         * writers here share this form, which lets line replacements match.
         */
        public static String normalizeText(String in) {
           return in.replace(" ","").replace("=","= ");
        }

        /**
         * Each line's name part, passed through u3_2.i, maps to the text up to the next =, so
         * a=b=c keeps only b. A line without = maps to an empty value, and a later duplicate
         * overwrites an earlier one. Normalising and then stripping spaces leaves no spaces at
         * all.
         */
        public static HashMap<String, String> parseSettings(String text) {
           HashMap<String, String> map = new HashMap<>();
          if (TextUtils.isEmpty(text)) return map;
            text = normalizeText(text);
            text = text.replace(" ","");
            String[] lines = text.split("\n");
            for (String line : lines) {
                if (line.contains("=")) {
                    String[] pair = line.split("=", -1);
                    map.put(u3_2.i(pair[0],"-", ""), pair[1]);
                } else {
                    map.put(u3_2.i(line,"-", ""), "");
                }
            }
            return map;
        }

    public static String readThemeFile(Context ctx, String fileName) {
        return w2_2.readFileToString(findFile(getObbThemeDir(ctx), fileName));
    }

    public static File getObbThemeDir(Context ctx) {
        return new File(ctx.getObbDir(), "Theme");
    }
    }

    public static final class ThemeFiles {

    public static ArrayList themeFiles = new ArrayList<>();

        /**
         * Compares each file's name up to its first dot, ignoring case and skipping directories,
         * so Window_Background.png matches window_background. Returns the first match, or null,
         * which is also the result before loadSettings fills the list.
         */
        public static Uri findBackgroundUri(String type) {
          for (File file : (ArrayList<File>) themeFiles) {
          if (file.isDirectory()) continue;
          String baseName = file.getName().split("\\.")[0];
            if (baseName.equalsIgnoreCase(type)) {
            return Uri.fromFile(file);
            }
          }
            return null;
        }
    }

    public static final class BackgroundSetter {

        /**
         * A null uri leaves the layout's theme colour with no image. An existing image view is
         * still removed.
         */
        public static void setBackground(RelativeLayout relLayout, Uri uri) {
            Context ctx = relLayout.getContext();
          final File themeDir = new File(ctx.getCacheDir(), "Theme");
            MediaStoreSignature signature = new MediaStoreSignature(
            0, themeDir.lastModified(), "null");

            // Drop a background image added by an earlier call before loading a new one.
           View[] imgViewArr = new View[1];
            imgViewArr[0] = null;
            u3_2.h(relLayout, imgViewArr);
            View imgView = imgViewArr[0];
            if (imgView instanceof ImageView) relLayout.removeView(imgView);

            if (uri != null) {
           ThemeBackgroundTask task = new ThemeBackgroundTask(uri, relLayout, signature);
          relLayout.post(task);
            }
        }
    }

    public ThemeSettings() {}
}
