/*
 * Robolectric tests of the drawer's app-language entry: clicking it lists parts of
 * R.array.translatable, and a part either opens the translator's store page or, once that package
 * is installed, a dialog whose Translate button copies the part to the clipboard. The restore test
 * seeds a stored translation before launch, then uses Restore and OK and expects the recreated
 * screen in the app's own texts. freshProcess clears the static ResourceUtils state before each
 * test, and start() is called by each test itself so preferences can be written first.
 */
package app.translate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.translate.ResourceUtils;
import app.translate.TranslationStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's app-language entry: the app's texts offered for translation in parts, and the way
 * back to the app's own language.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLanguageDialogTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void freshProcess() {
        ResourceUtils.translationRequested = false;
        ResourceUtils.translationCache = null;
        ResourceUtils.textCache = null;
        ResourceUtils.formatter = null;
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        // Lets work posted at startup finish before views are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void partsOfTheAppTextsGoToTheTranslatorOnePartAtATime() {
        start();
        activity.findViewById(R.id.l_st).performClick();
        ListView parts = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        ListAdapter adapter = parts.getAdapter();
        String[] texts = activity.getResources().getStringArray(R.array.translatable);
        // A part starts at each 2000 characters of the texts; a text goes in the part it starts in.
        int length = 0;
        for (String text : texts) {
            length += text.length();
        }
        // A part begins at each multiple of 2000 characters that a text starts in, and the last
        // text starts at the total length minus its own. For example, lengths 1500, 1500 and 800
        // start at 0, 1500 and 3000, giving 1 + 3000 / 2000 = 2 parts.
        assertEquals(1 + (length - texts[texts.length - 1].length()) / 2000, adapter.getCount());
        // The label has two spaces before the number.
        assertEquals("Part  2", adapter.getItem(1));

        // Without the translator app, its store page opens instead.
        parts.performItemClick(adapter.getView(1, null, parts), 1, 1);
        // With no translator package installed, the click opens the store page for it.
        assertEquals("market://details?id=com.google.android.apps.translate", shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo translator = new PackageInfo();
        translator.packageName = "com.google.android.apps.translate";
        // Makes the package visible to the package manager, so the same click now opens the
        // translate dialog.
        shadowOf(activity.getPackageManager()).installPackage(translator);
        parts.performItemClick(adapter.getView(1, null, parts), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Translate", ((TextView) dialog.findViewById(R.id.bt_translate)).getText().toString());
        dialog.findViewById(R.id.bt_translate).performClick();
        String copied = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();

        // Part 2 holds the texts that start in the second 2000 characters, in order.
        StringBuilder expected = new StringBuilder();
        int start = 0;
        for (String text : texts) {
            // start / 2000 == 1 picks texts that begin at character 2000 to 3999.
            if (start / 2000 == 1) {
                // Texts are joined by a blank line, and each line break becomes the "(ᴎ)" marker.
                expected.append(expected.length() > 0 ? "\n\n" : "").append(text.replace("\n", "(ᴎ)"));
            }
            start += text.length();
        }
        assertEquals(expected.toString(), copied);
    }

    @Test
    public void restoreGoesBackToTheAppsOwnLanguage() {
        // A translation stored earlier, keyed as the app keys it.
        RuntimeEnvironment.getApplication().getSharedPreferences("database_translation_v1", 0).edit()
                .putString(TranslationStore.md5("Terms of use"), "Conditions d'utilisation").commit();
        start();
        TextView termsTitle = (TextView) ((ViewGroup) activity.findViewById(R.id.l_terms)).getChildAt(0);
        assertEquals("Conditions d'utilisation", termsTitle.getText().toString());

        activity.findViewById(R.id.l_st).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_restore).performClick();
        // Restore asks for confirmation; OK carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Gives the restore time to run and the activity time to be recreated.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertTrue(TranslationStore.loadTranslations(activity).isEmpty());
        // The title is read again through the controller after the restore.
        MainActivity recreated = controller.get();
        TextView title = (TextView) ((ViewGroup) recreated.findViewById(R.id.l_terms)).getChildAt(0);
        assertEquals("Terms of use", title.getText().toString());
    }
}
