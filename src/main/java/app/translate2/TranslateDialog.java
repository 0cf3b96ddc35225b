/*
 * Builds a dialog that lists the app's translatable strings grouped into numbered parts, along
 * with a restore button. Each list row stands for one group. TranslatorItemListener receives the
 * map that links each group key to its strings.
 */
package app.translate2;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrivel.R;

import app.billing2.BillingActivity;
import app.dialog.DialogHolder;
import app.media2.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;

public final class TranslateDialog extends DialogHolder {
    public TranslateDialog(BillingActivity activity) {
        super(R.layout.dialog_app_translate, activity, null);
        View view = this.view;
        view.findViewById(R.id.bt_restore).setOnClickListener(new RestoreClickListener(activity));
        String[] translatable = activity.getResources().getStringArray(R.array.translatable);
        HashMap<Integer, ArrayList<String>> languageMap = new HashMap<Integer, ArrayList<String>>();
        StringBuilder localStringBuilder = new StringBuilder();
        // Split the strings into parts of roughly 2000 characters each.
        for (String language : translatable) {
            // The bucket comes from the length before appending: with 1990 characters already
            // added, a 30-character string still lands in bucket 0, and the next string lands in
            // bucket 1.
            int startIndex = localStringBuilder.length() / 2000;
            localStringBuilder.append(language);
            if (languageMap.get(startIndex) == null) {
                languageMap.put(startIndex, new ArrayList<String>());
            }
            languageMap.get(startIndex).add(language);
        }
        String[] parts = new String[languageMap.size()];
        for (int i = 0; i < languageMap.size(); i++) {
            // Each label is the localized part word followed by a 1-based number, so position i
            // shows i + 1.
            parts[i] = StoragePaths.getLocalizedString(R.string.part) + "  " + (i + 1);
        }
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_app_translate, R.id.text_name, parts));
        listView.setOnItemClickListener(new TranslatorItemListener(activity, languageMap));
    }
}
