package app.theme;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.auth.w2_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The theme entry points the screens call: colour and size keys laid on view trees (through
 * ThemeApplier), the defaults registry, and loading or resetting the theme files.
 */
public final class ThemeUtils {

    public static int themeVersion;
    public static int activeTheme;

    /**
     * Called when a theme has been loaded or reset (onFinished) and when the theme settings text
     * has been saved (onSaved).
     */
    public interface ThemeCallback {
        void onFinished();

        /**
         * Saved settings are shown the way a freshly loaded theme is.
         */
        default void onSaved() {
            onFinished();
        }
    }

    /**
     * The arguments a RestartCallback carries back to the screen that asked for the theme.
     */
    public interface ThemeArgs {
    }

    /**
     * The registry that fills the theme defaults and takes the app's own resource values.
     */
    public static final class Builder extends ThemeRegistry {
        public Builder(Context context) {
            super(context);
        }
    }

    public static final class Backgrounds {
        /**
         * Lays the theme's main background image behind the layout.
         */
        public static void apply(RelativeLayout layout) {
            ThemeSettings.BackgroundSetter.setBackground(layout, ThemeSettings.ThemeFiles.findBackgroundUri("main_background"));
        }
    }

    /**
     * Applies key to view: the view's background (for a ViewGroup, when options allow it), then the
     * key's text and icon colours and text size on the views inside.
     */
    public static void applyTheme(String key, ThemeOptions options, View view) {
        ThemeApplier.applyBackground(view, key, options);
        ThemeApplier.applyTheme(view, key, options);
    }

    public static void applyThemeColor(String key, View view) {
        applyTheme(key, new ThemeOptions(), view);
    }

    public static void applyWindowColor(String key, ThemeOptions options, View view) {
        applyTheme(key, options, view);
    }

    public static void applyColorKey(String key, View view) {
        applyTheme(key, new ThemeOptions(), view);
    }

    public static void applyColorTo(String key, View view) {
        applyTheme(key, new ThemeOptions(), view);
    }

    public static void applyColor(String key, ThemeOptions options, View view) {
        applyTheme(key, options, view);
    }

    /**
     * Views that are absent from the current layout (null) are skipped.
     */
    public static void applyColor(String key, View... views) {
        for (View view : views) {
            if (view != null) {
                applyTheme(key, new ThemeOptions(), view);
            }
        }
    }

    public static void setTextColor(TextView view, int color) {
        ThemeApplier.applyTextColor(view, color);
    }

    /**
     * Deletes the unpacked theme from the OBB and cache Theme folders and reloads the settings, so
     * the defaults apply again. With forget, the selected theme name is dropped as well, so it is
     * not loaded again.
     */
    public static void resetTheme(Context context, boolean forget) {
        deleteThemeDirs(context);
        if (forget) {
            context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE).edit().remove("theme_name").apply();
        }
        ThemeSettings.loadSettings(context);
    }

    public static void deleteThemeDirs(Context context) {
        w2_2.deleteRecursively(ThemeSettings.SettingsFile.getObbThemeDir(context));
        w2_2.deleteRecursively(ThemeSettings.SettingsFile.getThemeDir(context));
    }

    /**
     * Unpacks a theme archive into the Theme folders: the settings and text files are read from
     * the OBB one, the background images from the cache one. A missing file keeps the theme in
     * place. With select, the file name is kept as the selected theme. The settings are then
     * reloaded and the callback runs.
     */
    public static final class ThemeLoadTask extends AsyncTask<Void, Void, Void> {
        public final Context context;
        public final File themeFile;
        public final boolean select;
        public final ThemeCallback callback;

        public ThemeLoadTask(Context context, File themeFile, boolean select, ThemeCallback callback) {
            this.context = context;
            this.themeFile = themeFile;
            this.select = select;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (themeFile == null || !themeFile.isFile()) {
                return null;
            }
            try {
                deleteThemeDirs(context);
                unzip(themeFile, ThemeSettings.SettingsFile.getObbThemeDir(context));
                unzip(themeFile, ThemeSettings.SettingsFile.getThemeDir(context));
                if (select) {
                    context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE).edit().putString("theme_name", themeFile.getName()).apply();
                }
            } catch (IOException e) {
                Log.e("ThemeLoadTask", "" + e);
                deleteThemeDirs(context);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            ThemeSettings.loadSettings(context);
            callback.onFinished();
        }

        /**
         * Entries whose path would leave dir are skipped.
         */
        public static void unzip(File zip, File dir) throws IOException {
            dir.mkdirs();
            String root = dir.getCanonicalPath() + File.separator;
            try (ZipInputStream input = new ZipInputStream(new FileInputStream(zip))) {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = input.getNextEntry()) != null) {
                    File target = new File(dir, entry.getName());
                    if (!target.getCanonicalPath().startsWith(root)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    try (OutputStream output = new FileOutputStream(target)) {
                        int count;
                        while ((count = input.read(buffer)) > 0) {
                            output.write(buffer, 0, count);
                        }
                    }
                }
            }
        }
    }
}
