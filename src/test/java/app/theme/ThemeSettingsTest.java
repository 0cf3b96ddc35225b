/*
 * Tests ThemeSettings against a real Theme Settings.txt in the OBB Theme folder. Each test writes
 * the file, calls loadSettings, and reads values back through SettingsFile.getColor and getFloat
 * or from the rewritten file text. Values fall back in layers: a valid file value, else the value
 * MainActivity published at start from its resources, else a registry default, else a fixed last
 * resort. saveSettings merges edited text into the file key by key, and ThemeUtils.applyColor
 * walks a view tree and lets content-description markers steer each view.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * The theme settings file: how its lines are read, what a missing or broken value falls back to,
 * and what the app writes back into it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsTest {
    Context activity;
    File settings;

    @Before
    public void start() {
        ShadowEnvironment.addExternalDir("sdcard");
        // The static caches are cleared before the activity starts, so the published values come
        // only from this start.
        ThemeSettings.settingStrings.clear();
        ThemeSettings.colorCache.clear();
        ThemeSettings.floatCache.clear();
        // The app's start publishes its own theme values (the registry's defaults and its resources).
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The OBB Theme folder may not exist yet on a fresh device, so it is created here.
        File dir = ThemeSettings.SettingsFile.getObbThemeDir(activity);
        dir.mkdirs();
        settings = new File(dir, "Theme Settings.txt");
    }

    @Test
    public void settingsLinesReadAsKeysAndValues() {
        // Traced: whitespace is dropped from keys and values ("3 3" becomes "33"), and a line with
        // no "=" becomes a space-free key with an empty value. For the repeated Main_Color, the
        // later line wins.
        HashMap<String, String> map = ThemeSettings.SettingsFile.parseSettings(
                "-Main_Color = #FF112233\n-Menu_Color=#000000\n-CreatedBy: Ann Lee\n-Main_Color= #FF445566\n-Item_Dimen_Padding = 3 3");
        assertEquals("#FF445566", map.get("Main_Color"));
        assertEquals("#000000", map.get("Menu_Color"));
        assertEquals("", map.get("CreatedBy:AnnLee"));
        assertEquals("33", map.get("Item_Dimen_Padding"));
        // Null text gives an empty map instead of an exception.
        assertTrue(ThemeSettings.SettingsFile.parseSettings(null).isEmpty());
    }

    @Test
    public void missingOrBrokenValuesFallBackToTheAppsOwnThenTheDefaults() throws IOException {
        // "dark" is no colour and "big" is no number, so both must fall back.
        write("-Version:_1\n-Main_Color= #FF112233\n-Main_Color_Text= dark\n-Main_Dimen_TextSize= big\n-Menu_Color= #FF445566");
        ThemeSettings.loadSettings(activity);

        assertEquals(0xFF112233, ThemeSettings.SettingsFile.getColor("Main_Color"));
        // A value that is no colour: the app's own colour.
        assertEquals(activity.getColor(R.color.Main_Color_Text), ThemeSettings.SettingsFile.getColor("Main_Color_Text"));
        assertEquals(activity.getResources().getFloat(R.dimen.Main_Dimen_TextSize), ThemeSettings.SettingsFile.getFloat("Main_Dimen_TextSize"), 0.001f);
        // A key the app does not publish: the registry's default, and it is not read from the file.
        assertEquals(Color.BLACK, ThemeSettings.SettingsFile.getColor("Menu_Color"));
        // A float the app does not publish gets the registry default of 14.
        assertEquals(14f, ThemeSettings.SettingsFile.getFloat("Menu_Dimen_TextSize"), 0.001f);
        // A key nobody knows.
        assertEquals(Color.BLUE, ThemeSettings.SettingsFile.getColor("Nothing_Color"));
        assertEquals(0f, ThemeSettings.SettingsFile.getFloat("Nothing_Dimen_TextSize"), 0.001f);

        // A line with an empty value reads as a broken one.
        write("-Version:_1\n-Main_Color=\n-Main_Color_Text= #FF00FF00");
        ThemeSettings.loadSettings(activity);
        // An empty Main_Color value falls back to the app's resource colour, just as "dark" did
        // above.
        assertEquals(activity.getColor(R.color.Main_Color), ThemeSettings.SettingsFile.getColor("Main_Color"));
        assertEquals(0xFF00FF00, ThemeSettings.SettingsFile.getColor("Main_Color_Text"));
    }

    @Test
    public void keysMissingFromTheFileAreAddedWithTheAppsValues() throws IOException {
        write("-Version:_1\n-Main_Color= #FF112233");
        ThemeSettings.loadSettings(activity);
        String text = read();
        // The file's own lines stay first and in order. Missing keys are appended after them, with
        // colours written as "#" plus eight upper-case hex digits.
        assertTrue(text, text.startsWith("-Version:_1\n-Main_Color= #FF112233\n"));
        assertTrue(text, text.contains("\n-Window_Color= " + String.format("#%08X", activity.getColor(R.color.Window_Color))));
        // Main_Color is not appended a second time: its first and last positions coincide.
        assertEquals(text, text.indexOf("-Main_Color="), text.lastIndexOf("-Main_Color="));
        // An empty file is left as it is.
        write("");
        ThemeSettings.loadSettings(activity);
        // An empty file is not filled with defaults.
        assertEquals("", read());
    }

    @Test
    public void savingReplacesTheThemesValuesOnly() throws IOException {
        write("-Version:_1\n-Main_Color= #FF112233\n-Main_Color_Text= #FF000000\n-Other= 1");
        ThemeSettings.loadSettings(activity);
        // The edit's Other and Version values are ignored and only Main_Color changes; the file
        // keeps its "= " spacing, and the cache takes the new colour without another load.
        ThemeSettings.saveSettings(activity, "-Main_Color=#FF998877\n-Other=2\n-Version:_9");
        String text = read();
        assertTrue(text, text.contains("-Main_Color= #FF998877"));
        assertTrue(text, text.contains("-Main_Color_Text= #FF000000"));
        assertTrue(text, text.contains("-Other= 1"));
        assertTrue(text, text.contains("-Version:_1"));
        assertEquals(0xFF998877, ThemeSettings.SettingsFile.getColor("Main_Color"));

        // A key that ends another key's name leaves that key's line alone.
        write("-Version:_1\n-Main_Color= #FF112233\n-Dark_Main_Color= #FF112233");
        ThemeSettings.loadSettings(activity);
        ThemeSettings.saveSettings(activity, "-Main_Color=#FF998877");
        text = read();
        assertTrue(text, text.contains("-Main_Color= #FF998877"));
        assertTrue(text, text.contains("-Dark_Main_Color= #FF112233"));
    }

    @Test
    public void viewMarkersSteerColourSizeAndCase() throws IOException {
        write("-Main_Color= #FF112233\n-Main_Color_Text= #FF00FF00\n-Main_Color_Image= #FFFF0000\n-Main_Dimen_TextSize= 10");
        ThemeSettings.loadSettings(activity);
        LinearLayout screen = new LinearLayout(activity);
        TextView plain = text(screen, null, "name");
        TextView larger = text(screen, "_resizetext:1.5", "name");
        TextView keepsColour = text(screen, "_!changecolor", "name");
        TextView upper = text(screen, "_touppercase", "open");
        ImageView icon = new ImageView(activity);
        ImageView background = new ImageView(activity);
        background.setContentDescription("_!changetheme_imagebackground");
        Button button = new Button(activity);
        screen.addView(icon);
        screen.addView(background);
        screen.addView(button);
        // Captured before applyColor, so the check below shows that _!changecolor kept the view's
        // original colour.
        int ownColour = keepsColour.getCurrentTextColor();

        ThemeUtils.applyColor("Main_Color", screen);

        // Theme sizes are in scaled pixels, so the expected pixel sizes are multiplied by
        // scaledDensity.
        float px = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(0xFF112233, ((ColorDrawable) screen.getBackground()).getColor());
        assertEquals(0xFF00FF00, plain.getCurrentTextColor());
        assertEquals(10 * px, plain.getTextSize(), 0.01f);
        // _resizetext:1.5 multiplies the theme size: 10 times 1.5 gives 15.
        assertEquals(15 * px, larger.getTextSize(), 0.01f);
        assertEquals(ownColour, keepsColour.getCurrentTextColor());
        // _!changecolor blocks only the colour; the view is still resized.
        assertEquals(10 * px, keepsColour.getTextSize(), 0.01f);
        assertEquals("OPEN", upper.getText().toString());
        assertEquals(new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        // The marked background image is not tinted, unlike the plain icon.
        assertEquals(null, background.getColorFilter());
        // A button takes the icon colour, and a label that stands out from it (white on red).
        assertEquals(Color.WHITE, button.getCurrentTextColor());

        // Without background, only what lies inside is coloured.
        LinearLayout bar = new LinearLayout(activity);
        TextView title = text(bar, null, "title");
        // With these options the root's background is left unset while its children are still
        // coloured.
        ThemeUtils.applyColor("Main_Color", new ThemeOptions(0), bar);
        assertEquals(null, bar.getBackground());
        assertEquals(0xFF00FF00, title.getCurrentTextColor());
    }

    TextView text(LinearLayout parent, String marker, String text) {
        TextView view = new TextView(activity);
        // A null marker leaves the view with no content description, so it gets the plain
        // treatment.
        view.setContentDescription(marker);
        view.setText(text);
        parent.addView(view);
        return view;
    }

    void write(String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(settings)) {
            out.write(text.getBytes());
        }
    }

    String read() throws IOException {
        return new String(Files.readAllBytes(settings.toPath()));
    }
}
