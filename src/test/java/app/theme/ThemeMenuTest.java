/*
 * Runs MainActivity under Robolectric with each theme extra and checks the whole theme path. A zip
 * built in the Themes folder is confirmed in a dialog, its settings land in the OBB Theme folder,
 * its file name goes to the theme_preferences store, and the screen is recoloured. ThemeSettings
 * keeps static caches, so setup clears them to stop values leaking from one test into the next.
 * Theme work runs on AsyncTask threads and delayed main-looper posts, so the helpers advance the
 * shadow looper and poll with waitFor instead of asserting at once. Dialog contents are found by
 * walking view trees for a caption's exact text.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The theme-sharing app starts MainActivity with a theme extra: a theme file to apply
 * (file_theme), the theme menu (theme_settings) or the default theme (clear_theme).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeMenuTest {
    /**
     * Each line has the form "-Key= value" after a version header. The keys set the main
     * background, text colour, title-bar image tint and text size that the first test checks on
     * screen.
     */
    static final String SETTINGS = "-Version:_1\n-Main_Color= #FF102030\n-Main_Color_Text= #FFFFFF00\n"
            + "-Main_Color_TitleBar_Image= #FFFF0000\n-Main_Dimen_TextSize= 20";

    /** The theme-sharing app's Themes folder, beside this app's OBB folder. */
    File themes;
    Context app;

    @Before
    public void storage() {
        // A device with shared storage: the app's OBB folder exists.
        ShadowEnvironment.addExternalDir("sdcard");
        app = RuntimeEnvironment.getApplication();
        // The parent of getObbDir is the shared obb folder, so the Themes folder sits beside this
        // app's own OBB folder.
        themes = new File(app.getObbDir().getParentFile(), "com.themesharing/Themes");
        themes.mkdirs();
        // Each test is a fresh process: no theme values read yet.
        ThemeSettings.settingStrings.clear();
        ThemeSettings.colorCache.clear();
        ThemeSettings.floatCache.clear();
        ThemeSettings.ThemeFiles.themeFiles.clear();
    }

    @Test
    public void themeFileAppliesAfterConfirmAndRecoloursTheScreen() throws Exception {
        File zip = themeZip("Night.zip", SETTINGS, false);
        MainActivity activity = start("file_theme", zip.getPath()).get();

        // The confirm dialog names the theme by its file name without the .zip ending.
        assertNotNull(findText(dialogView(), "Night"));
        findText(dialogView(), "Ok").performClick();
        View content = activity.findViewById(R.id.l_act_main_content);
        waitFor(() -> content.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) content.getBackground()).getColor() == 0xFF102030);

        assertEquals(0xFF102030, ((ColorDrawable) activity.findViewById(R.id.l_nav_reader).getBackground()).getColor());
        // The stored name keeps the .zip ending.
        assertEquals("Night.zip", app.getSharedPreferences("theme_preferences", 0).getString("theme_name", null));
        assertTrue(new File(app.getObbDir(), "Theme/Theme Settings.txt").isFile());
        ImageView menuIcon = activity.findViewById(R.id.img_toolbar);
        // The toolbar icon is tinted with the settings' title-bar image colour through a SRC_ATOP
        // filter.
        assertEquals(new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP), menuIcon.getColorFilter());
        TextView empty = activity.findViewById(R.id.text_empty);
        assertEquals(0xFFFFFF00, empty.getCurrentTextColor());
        // The size 20 from the settings is in scaled pixels: getTextSize returns pixels, so the
        // expected value is 20 times scaledDensity.
        assertEquals(20 * app.getResources().getDisplayMetrics().scaledDensity, empty.getTextSize(), 0.01f);
    }

    @Test
    public void themeMenuShowsLicencesSettingsChangeLogAndGet() throws Exception {
        // A theme installed earlier: its files lie in the OBB Theme folder.
        File installed = new File(app.getObbDir(), "Theme");
        installed.mkdirs();
        write(new File(installed, "Theme Settings.txt"), SETTINGS);
        write(new File(installed, "LICENSE.txt"), "Free to share");
        write(new File(installed, "Change Log.txt"), "1.0 first night");
        MainActivity activity = start("theme_settings", "1").get();
        View menu = dialogView();

        row(menu, "Licenses").performClick();
        // ThemeDialogBuilder exposes its views as static fields, so these checks read whichever
        // dialog was built last: here the LICENSE.txt text with no edit button.
        assertEquals("Free to share", ThemeDialogBuilder.titleView.getText().toString());
        assertEquals(View.GONE, ThemeDialogBuilder.editButton.getVisibility());

        // Theme Settings: the stored settings, editable; saving writes them and recolours the screen.
        row(menu, "Theme Settings").performClick();
        String shown = ThemeDialogBuilder.titleView.getText().toString();
        assertTrue(shown, shown.contains("-Main_Color= #FF102030"));
        ThemeDialogBuilder.editButton.performClick();
        assertEquals(View.VISIBLE, ThemeDialogBuilder.inputField.getVisibility());
        // The text was captured before the edit click, yet it already holds Window_Color, which
        // SETTINGS lacks: loading the settings filled in the missing key.
        assertTrue(shown, shown.contains("-Window_Color= #FFFFFFFF"));
        // Changes two values at once: the main colour and the window colour. The window colour is
        // checked on the next dialog.
        ThemeDialogBuilder.inputField.setText(shown.replace("#FF102030", "#FF405060").replace("-Window_Color= #FFFFFFFF", "-Window_Color= #FF203040"));
        ThemeDialogBuilder.saveButton.performClick();
        View content = activity.findViewById(R.id.l_act_main_content);
        waitFor(() -> ((ColorDrawable) content.getBackground()).getColor() == 0xFF405060);
        String stored = new String(Files.readAllBytes(new File(installed, "Theme Settings.txt").toPath()));
        // Saving rewrites the installed settings file as well as recolouring the screen.
        assertTrue(stored, stored.contains("Main_Color= #FF405060"));

        // The theme's windows now wear its window colour.
        row(menu, "Change Log").performClick();
        assertEquals("1.0 first night", ThemeDialogBuilder.titleView.getText().toString());
        // A dialog built after the save takes its background from the edited Window_Color.
        assertEquals(0xFF203040, ((ColorDrawable) ThemeDialogBuilder.dialogLayout.getBackground()).getColor());

        // Get: the menu closes and the theme-sharing app's store page opens.
        findText(menu, "Get").performClick();
        // Runs the posted dismiss and activity start before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.themesharing", store.getDataString());
        // After Get, the menu's decor view is no longer shown.
        assertFalse(menu.isShown());
    }

    @Test
    public void aSettingsEditStaysWhenTheThemeCameFromAFile() throws Exception {
        // The theme applied from Night.zip: its settings lie in the OBB Theme folder.
        themeZip("Night.zip", SETTINGS, false);
        // Records Night.zip as the applied theme, as applying it from the file would.
        app.getSharedPreferences("theme_preferences", 0).edit().putString("theme_name", "Night.zip").commit();
        File installed = new File(app.getObbDir(), "Theme");
        installed.mkdirs();
        write(new File(installed, "Theme Settings.txt"), SETTINGS);
        MainActivity activity = start("theme_settings", "1").get();

        row(dialogView(), "Theme Settings").performClick();
        ThemeDialogBuilder.editButton.performClick();
        ThemeDialogBuilder.inputField.setText(ThemeDialogBuilder.titleView.getText().toString().replace("#FF102030", "#FF405060"));
        ThemeDialogBuilder.saveButton.performClick();
        View content = activity.findViewById(R.id.l_act_main_content);
        waitFor(() -> ((ColorDrawable) content.getBackground()).getColor() == 0xFF405060);
        // Lets any background theme work finish and run what it posts; the colour must still be
        // the edited one afterwards, so nothing reloads the zip's original settings over the edit.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0xFF405060, ((ColorDrawable) content.getBackground()).getColor());
        String stored = new String(Files.readAllBytes(new File(installed, "Theme Settings.txt").toPath()));
        assertTrue(stored, stored.contains("Main_Color= #FF405060"));
    }

    @Test
    public void clearThemeGoesBackToTheDefaultTheme() throws Exception {
        ActivityController<MainActivity> controller = start("file_theme", themeZip("Night.zip", SETTINGS, false).getPath());
        MainActivity activity = controller.get();
        findText(dialogView(), "Ok").performClick();
        View content = activity.findViewById(R.id.l_act_main_content);
        waitFor(() -> ((ColorDrawable) content.getBackground()).getColor() == 0xFF102030);

        // newIntent delivers the clear_theme extra to the activity that is already running.
        controller.newIntent(new Intent().putExtra("clear_theme", "1"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(findText(dialogView(), "Default Theme"));
        findText(dialogView(), "Ok").performClick();
        // The default theme is compared with the app's own Main_Color resource.
        waitFor(() -> ((ColorDrawable) content.getBackground()).getColor() == app.getColor(R.color.Main_Color));

        // Clearing deletes the OBB and cache Theme folders and removes the stored theme name.
        assertFalse(new File(app.getObbDir(), "Theme").exists());
        assertFalse(new File(app.getCacheDir(), "Theme").exists());
        assertEquals(null, app.getSharedPreferences("theme_preferences", 0).getString("theme_name", null));
    }

    @Test
    public void themeBackgroundImagesLieBehindTheScreenAndTheMenu() throws Exception {
        // Passing true adds the two PNG background images to the zip.
        ActivityController<MainActivity> controller = start("file_theme", themeZip("Night.zip", SETTINGS, true).getPath());
        MainActivity activity = controller.get();
        findText(dialogView(), "Ok").performClick();
        ViewGroup content = activity.findViewById(R.id.l_act_main_content);
        // Waits until the theme's marked image has been laid in as child 0 of the main content.
        waitFor(() -> background(content) != null);

        controller.newIntent(new Intent().putExtra("theme_settings", "1"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Three getParent steps from the "Theme" caption reach the dialog's window layout; this
        // depends on how the dialog layout is nested.
        ViewGroup window = (ViewGroup) findText(dialogView(), "Theme").getParent().getParent().getParent();
        ImageView image = background(window);
        assertNotNull(image);
        // The image's drawable is set asynchronously, so it is polled rather than asserted at
        // once.
        waitFor(() -> image.getDrawable() != null);
    }

    // ---- helpers

    /** The background image a theme lays at the bottom of a layout, or null. */
    static ImageView background(ViewGroup layout) {
        // Only child 0 counts, and only when it carries the theme marker, so an ordinary first
        // ImageView of the layout is not taken for it.
        View first = layout.getChildAt(0);
        return first instanceof ImageView && "_!changetheme_imagebackground".contentEquals(first.getContentDescription()) ? (ImageView) first : null;
    }


    /** The menu entry around a caption: the caption's column inside its row. */
    static View row(View menu, String caption) {
        // Climbs exactly two levels from the caption's TextView.
        return (View) findText(menu, caption).getParent().getParent();
    }

    static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }


    /**
     * Writes the zip into the Themes folder, replacing any file of the same name because
     * FileOutputStream truncates. It holds three text entries and, when backgrounds is set, two
     * identical 4x4 single-colour PNGs.
     */
    File themeZip(String name, String settings, boolean backgrounds) throws IOException {
        File zip = new File(themes, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, "Theme Settings.txt", settings.getBytes());
            put(out, "LICENSE.txt", "Free to share".getBytes());
            put(out, "Change Log.txt", "1.0 first night".getBytes());
            if (backgrounds) {
                Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(0xFF00FF00);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                put(out, "window_background.png", png.toByteArray());
                put(out, "main_background.png", png.toByteArray());
            }
        }
        return zip;
    }

    static void put(ZipOutputStream out, String name, byte[] data) throws IOException {
        // Each entry is closed before the next putNextEntry, so its data stays within its own
        // entry.
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }

    static ActivityController<MainActivity> start(String extra, String value) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra(extra, value);
        // setup() takes the activity through create, start and resume before the looper is
        // advanced.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // The launch intent is read 1 s after start; the theme task follows 0.5 s later.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return controller;
    }

    /** Theme files load on AsyncTask threads: let them run, then run what they post. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 250 rounds; each sleeps 20 ms so AsyncTask threads make progress, then
        // advances the main looper 20 ms to run what they posted, for about 5 s in all.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The most recent dialog must be showing; its decor view is returned for searching.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * caption exactly, or null when none matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
