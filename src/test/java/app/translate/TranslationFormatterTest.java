/*
 * Tests for the rules TranslationFormatter.format applies to a (source, translation) pair, and for
 * TranslationDialog.translate, which reads the clipboard after ResourceUtils.copyTexts and saves
 * what passes. freshProcess clears the static ResourceUtils state so a pending request or cached
 * translation from one test does not reach another. The expected strings show which spacing and
 * case of the source carry into the translation.
 */
package app.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The rules a translation read from the clipboard passes before it is laid over the app's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationFormatterTest {
    Context app;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        ResourceUtils.translationRequested = false;
        ResourceUtils.translationCache = null;
        ResourceUtils.textCache = null;
        ResourceUtils.formatter = null;
    }

    @Test
    public void translationTakesTheSourcesSpacingAndCase() throws Exception {
        // Outer spaces of the translation are trimmed, and its first letter takes the source's
        // capital.
        assertEquals("Bonjour le monde", TranslationFormatter.format("Hello world", "  bonjour le monde "));
        // The source's outer spaces are copied; its lower-case first letter lowers the
        // translation's.
        assertEquals(" bonjour ", TranslationFormatter.format(" hello ", " Bonjour "));
        // An all-capitals source makes the whole translation capitals.
        assertEquals("D'ACCORD", TranslationFormatter.format("OK", "d'accord"));
        // A source with every word capitalised capitalises every translated word.
        assertEquals("Ouvrir Avec Une Autre App", TranslationFormatter.format("Open With Other App", "ouvrir avec une autre app"));
        // " ..." after the word becomes the single ellipsis character, with no space.
        assertEquals("Chargement…", TranslationFormatter.format("Loading...", "chargement ..."));
    }

    @Test
    public void lineBreakMarkersBecomeLineBreaksWithTheSourcesCapitals() throws Exception {
        // "(ᴎ)" marks a line break; the spaces around it go, and the new line takes the capital
        // the source has there.
        assertEquals("Première ligne\nDeuxième ligne", TranslationFormatter.format("First line\nSecond line", "première ligne (ᴎ) deuxième ligne"));
        // The marker is also accepted with full-width brackets.
        assertEquals("Première ligne\nDeuxième ligne", TranslationFormatter.format("First line\nSecond line", "Première ligne （ᴎ） deuxième ligne"));
    }

    @Test
    public void lostLineBreaksAndBracketsAreRefused() {
        try {
            TranslationFormatter.format("Open (file)\n[all]", "Ouvrir fichier tout]");
            fail();
        } catch (Exception e) {
            // Every missing element is listed: the line break as "Enter key", then "[", "(" and
            // ")"; "]" survived, so it is not listed.
            assertEquals("Missing elements:   Enter key   [   (   )", e.getMessage());
        }
    }

    @Test
    public void importSavesWhatFitsAndNothingFromAClipboardThatDoesNot() {
        String[] texts = {"Open (file)", "Delete", "Rename"};
        // The dialog is used only for its import, with texts in the same order as the copied ones.
        TranslationDialog importer = new TranslationDialog(app, null, texts);

        // Another number of texts than was copied: nothing is saved.
        ResourceUtils.copyTexts(app, texts);
        clip("Ouvrir (fichier)\n\nSupprimer");
        // Two texts come back for three copied, so the count saved is 0.
        assertEquals(0, importer.translate(false));
        // One empty translation spoils the whole batch.
        ResourceUtils.copyTexts(app, texts);
        // A blank text made of one space counts as empty.
        clip("Ouvrir (fichier)\n\n \n\nRenommer");
        assertEquals(0, importer.translate(false));
        assertTrue(TranslationStore.loadTranslations(app).isEmpty());

        // A text that lost its brackets is left out; the others are saved and shown.
        ResourceUtils.copyTexts(app, texts);
        // "Ouvrir fichier" lost the brackets of "Open (file)" and is left out; the other two are
        // saved with the source's capitals.
        clip("Ouvrir fichier\n\nsupprimer\n\nrenommer");
        assertEquals(2, importer.translate(false));
        HashMap<String, String> stored = TranslationStore.loadTranslations(app);
        assertEquals(2, stored.size());
        assertEquals("Supprimer", ResourceUtils.localize(app, "Delete"));
        // A text with no saved translation comes back unchanged.
        assertEquals("Open (file)", ResourceUtils.localize(app, "Open (file)"));
        // Without a new request the clipboard is not read again.
        assertEquals(0, importer.translate(false));
    }

    void clip(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
