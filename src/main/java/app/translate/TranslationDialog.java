/*
 * Shows the language dialog and imports translations pasted from the clipboard. showDialog builds
 * the dialog, keeps it in alertDialog and wires its button to TranslateClickListener, which calls
 * translate. translate wraps applyTranslations and turns any failure into a TranslationLog entry
 * and a count of zero. applyTranslations pairs clipboard blocks with the formatter's entries by
 * position, formats each through TranslationFormatter.format and saves the results to the
 * preferences file TranslationStore reads. It reads and resets static state in ResourceUtils: the
 * translationRequested flag and two caches.
 */
package app.translate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivel.R;

import resources.ResourceStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TranslationDialog extends ResourceStrings {
    public AlertDialog alertDialog;
    public final Context context;
    public final String[] originalStrings;
    public boolean verbose;
    public final View view;

    public static final class ToastHelper {
        public static void showToast(Context context, String str) {
            Toast toast = new Toast(context);
            // Duration 1 is Toast.LENGTH_LONG.
            toast.setDuration(1);
            View inflate = LayoutInflater.from(context).inflate(R.layout.st_message, (ViewGroup) null);
            ((TextView) inflate.findViewById(R.id.tv_message)).setText(str);
            toast.setView(inflate);
            toast.show();
            ResourceUtils.translateView(inflate);
        }
    }

    public final int applyTranslations() throws Exception {
        int count = 0;
        Context context = this.context;
        // Without a context nothing can be read or stored, so zero items are reported.
        if (context == null) {
            return 0;
        }
        boolean hasText;
        // The request flag is consumed whether or not the clipboard holds text, so one request
        // allows one import attempt.
        if (ResourceUtils.translationRequested) {
            ResourceUtils.translationRequested = false;
            hasText = !TextUtils.isEmpty(DocumentItem.getClipboardText(context));
        } else {
            hasText = false;
        }
        if (hasText) {
            String text = DocumentItem.getClipboardText(context);
            // Both caches are dropped before parsing and stay cleared even if the import then
            // fails.
            ResourceUtils.translationCache = null;
            ResourceUtils.textCache = null;
            HashMap<String, String> hashMap = new HashMap<>();
            TranslationFormatter formatter = ResourceUtils.formatter;
            formatter.getClass();
            // Blocks are separated by a blank line and must match the entries one to one. With 3
            // entries, a text of three blocks proceeds, while two blocks throw with a message
            // ending "3 -> 2". String.split drops trailing empty strings, so a trailing blank line
            // adds no block.
            String[] split = text.split("\n\n");
            List<TranslationEntry> list = formatter.entries;
            if (split.length != list.size()) {
                throw new Exception("Invalid translation format!   " + list.size() + " -> " + split.length);
            }
            ArrayList<TranslationEntry> arrayList = new ArrayList<>();
            int index = 0;
            for (TranslationEntry translationEntry : list) {
                String translated = split[index];
                String original = translationEntry.text;
                String key = translationEntry.key;
                // A blank source or blank block aborts the whole import. A block that fails
                // formatting is only logged and skipped in the catch below.
                if (DocumentItem.isBlank(original) || DocumentItem.isBlank(translated)) {
                    throw new Exception("Empty text is not allowed!");
                }
                try {
                    arrayList.add(new TranslationEntry(key, TranslationFormatter.format(translationEntry.text, translated)));
                } catch (Exception e) {
                    TranslationLog.log(e + " - at: " + key);
                }
                index++;
            }
            // Entries sharing a key keep the last translation, so the count can be smaller than
            // the number of formatted blocks.
            for (TranslationEntry translationEntry : arrayList) {
                hashMap.put(translationEntry.key, translationEntry.text);
            }
            if (hashMap.isEmpty()) {
                throw new Exception("No translation could be formatted!");
            }
            // commit writes synchronously, so TranslationStore sees the new values once this
            // returns.
            SharedPreferences sharedPreferences = context.getSharedPreferences("database_translation_v1", 0);
            if (!hashMap.isEmpty()) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    edit.putString(entry.getKey(), entry.getValue());
                }
                edit.commit();
            }
            count = hashMap.size();
            // Closes the dialog stored by showDialog; the field is null if this instance never
            // showed one.
            AlertDialog alertDialog = this.alertDialog;
            if (alertDialog != null) {
                alertDialog.cancel();
            }
            if (this.view != null) {
                ResourceUtils.translateView(this.view);
            }
            ToastHelper.showToast(context, ResourceStrings.getString(context, "Translated"));
        }
        return count;
    }

    public TranslationDialog(Context context, View view, String[] originalStrings) {
        this.originalStrings = originalStrings;
        this.context = context;
        this.view = view;
    }

    /**
     * verbose is kept on the instance; TranslateClickListener passes it back in, which reuses the
     * mode chosen by the previous call.
     */
    public final int translate(boolean verbose) {
        this.verbose = verbose;
        int count = 0;
        try {
            count = applyTranslations();
        } catch (Exception e) {
            TranslationLog.log(e + "");
        } finally {
            if (verbose) {
                // Prints every entry TranslationLog holds, including ones from earlier calls,
                // because nothing here clears it.
                for (Map.Entry<String, String> entry : TranslationLog.entries.entrySet()) {
                    Log.e(entry.getKey(), entry.getValue());
                }
            }
        }
        if (verbose && count > 0) {
            Log.w("Translation", count + " Saved items");
        }
        return count;
    }

    public final void showDialog(String[] languages) {
        // Compares the two arrays by their printed form: the same elements in the same order count
        // as unchanged, and any reordering counts as changed.
        boolean changed = !Arrays.toString(this.originalStrings).equals(Arrays.toString(languages));
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.st_dialog, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_title);
        Button button = (Button) inflate.findViewById(R.id.bt_translate);
        button.setOnClickListener(new TranslateClickListener(this, changed, languages, button));
        ResourceUtils.setState(this.context, false, true);
        int showTranslate = 1;
        textView.setText(ResourceStrings.getString(this.context, "Application language"));
        // With stored translations and an unchanged list, the button offers "Restore", which
        // matches the branch in TranslateClickListener.
        if (!TranslationStore.loadTranslations(this.context).isEmpty() && !changed) {
            showTranslate = 0;
        }
        button.setText(ResourceStrings.getString(this.context, showTranslate != 0 ? "Translate" : "Restore"));
        AlertDialog.Builder builder = new AlertDialog.Builder(inflate.getContext());
        builder.setView(inflate);
        ResourceUtils.translateView(inflate);
        AlertDialog create = builder.create();
        this.alertDialog = create;
        create.show();
    }
}
