package app.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The translate button on the start screen: copy the screen's texts for a translator app, import
 * the translation from the clipboard when the user comes back, restore the app's own texts.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateButtonTest {

    @Before
    public void freshProcess() {
        ResourceUtils.translationRequested = false;
        ResourceUtils.translationCache = null;
        ResourceUtils.textCache = null;
        ResourceUtils.formatter = null;
    }

    @Test
    public void translateCopiesTheTextsImportsTheTranslationAndRestores() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // Translate: the screen's texts go to the clipboard, one blank line between them.
        activity.findViewById(R.id.l_translator).performClick();
        assertEquals("Application language", text(R.id.tv_title));
        assertEquals("Translate", text(R.id.bt_translate));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_translate).performClick();
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("\n\nTerms of use\n\n"));

        // The user translates in another app, copies the result and comes back.
        String translated = copied.replace("Terms of use", "conditions d'utilisation").replace("\n\nTranslate\n\n", "\n\ntraduire\n\n");
        clipboard.setPrimaryClip(ClipData.newPlainText("text", translated));
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // The source's capitals carry over to the translation.
        assertEquals("Conditions d'utilisation", ((TextView) ((ViewGroup) activity.findViewById(R.id.l_terms)).getChildAt(0)).getText().toString());
        assertEquals("Traduire", ((TextView) activity.findViewById(R.id.l_translator)).getText().toString());

        // Opened again over the translated texts, the button restores the app's own texts.
        activity.findViewById(R.id.l_translator).performClick();
        assertEquals("Restore", text(R.id.bt_translate));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_translate).performClick();
        // The label turns back to "Translate", still in the language on screen until a restart.
        assertEquals("Traduire", text(R.id.bt_translate));
        assertTrue(TranslationStore.loadTranslations(activity).isEmpty());
        assertEquals("Terms of use", ResourceUtils.localize(activity, "Terms of use"));
    }

    static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
