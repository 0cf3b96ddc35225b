/*
 * Handles the translate button of the language dialog. A click first tries to apply a clipboard
 * translation through TranslationDialog.translate. If nothing was saved, it either clears stored
 * translations, when some exist and the language list is unchanged, or passes the language list to
 * ResourceUtils.copyTexts and shows a message.
 */
package app.translate;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import resources.ResourceStrings;

public final class TranslateClickListener implements View.OnClickListener {
    public final boolean changed;
    public final TranslationDialog dialog;
    public final String[] languages;
    public final Button button;

    public TranslateClickListener(TranslationDialog translationDialog, boolean changed, String[] languages, Button button) {
        this.dialog = translationDialog;
        this.changed = changed;
        this.languages = languages;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        TranslationDialog translationDialog = this.dialog;
        ResourceUtils.setState(translationDialog.context, true, false);
        // A positive count means translations were saved; applyTranslations has then already
        // closed the dialog and shown its own message.
        if (translationDialog.translate(translationDialog.verbose) > 0) {
            return;
        }
        Context context = translationDialog.context;
        // This is the same condition showDialog uses to label the button "Restore", so this branch
        // is the restore action and the label goes back to "Translate".
        if (!TranslationStore.loadTranslations(context).isEmpty() && !this.changed) {
            this.button.setText(ResourceStrings.getString(context, "Translate"));
            TranslationDialog.ToastHelper.showToast(context, ResourceStrings.getString(context, "Restart the application for effect"));
            ResourceUtils.resetTranslations(context);
            return;
        }
        ResourceUtils.copyTexts(context, this.languages);
        TranslationDialog.ToastHelper.showToast(context, ResourceStrings.getString(context, "Copy the translation"));
    }
}
