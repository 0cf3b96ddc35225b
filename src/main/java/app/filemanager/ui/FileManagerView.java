/*
 * Builds one file-manager panel from its layout and keeps references to its child views. The panel
 * lives in the FileManagerDialog reached through the activity's navigation helper. dismiss removes
 * the panel, updates the visibility of the owner's layout and closes the dialog once no panels
 * remain. showItems fills the panel's own add area with one text row per entry.
 */
package app.filemanager.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.albums.FileManagerCallback;
import app.dialog.DialogHolder;
import app.media2.ViewUtils;
import app.theme.ThemeUtils;
import app.media.TimestampSort;

import java.util.List;

public final class FileManagerView {
    public final TextView qtyText;

    public final TextView statusText;
    public final TextView fromPathText;
    public final ViewGroup errorLayout;

    public final TextView progressText;
    public final ProgressBar progressBar;

    public final RelativeLayout rootView;
    public final MainActivity activity;
    public final ViewGroup fromPathLayout;

    public final ViewGroup tryAgainLayout;

    public final ImageView closeButton;
    public final ImageView iconView;

    public final ViewGroup addLayout;

    public FileManagerView(MainActivity act) {
        activity = act;
        rootView = DialogHolder.DialogFactory.createLayout(
                R.layout.file_manager_view, act, "");
        qtyText = rootView.findViewById(R.id.text_qty_files);
        statusText = rootView.findViewById(R.id.text_status);
        fromPathText = rootView.findViewById(R.id.txt_doc_id_from);
        errorLayout = rootView.findViewById(R.id.l_error);
        progressText = rootView.findViewById(R.id.text_progress);
        progressBar = rootView.findViewById(R.id.progressBar);
        fromPathLayout = rootView.findViewById(R.id.l_from_path);
        tryAgainLayout = rootView.findViewById(R.id.l_try_again);
        closeButton = rootView.findViewById(R.id.close);
        iconView = rootView.findViewById(R.id.icon);
        addLayout = rootView.findViewById(R.id.l_add);
    }

    /**
     * May return null; dismiss checks for that before touching the dialog.
     */
    public final FileManagerDialog currentDialog() {
        return activity.navigationController.navigationHelper.storageManager;
    }

    public final void dismiss() {
        if (currentDialog() != null) {
            FileManagerDialog dialog = currentDialog();
            dialog.addLayout.removeView(rootView);
            FileManagerCallback callback = (FileManagerCallback) dialog.callback;
            // The owner's dialog layout stays visible only while other panels remain in the
            // dialog.
            boolean visible = !dialog.isEmpty();
            ViewUtils.setFlag(visible, callback.owner.dialogLayout);
            // Checked after the removal, so removing the last panel closes the dialog.
            if (dialog.isEmpty())
                dialog.dismissDialog();
        }
    }

    public final void showItems(List<TimestampSort> items) {
        // Rebuilds the list from scratch, turning each TimestampSort's name into one text row.
        addLayout.removeAllViews();
        View item;
        final int elementCount = items.size();
        errorLayout.setVisibility(View.GONE);
        for (int i = 0; i < elementCount; i++) {
            String path = items.get(i).name;
            item = DialogHolder.DialogFactory.createLayout(R.layout.item_text, activity, "");
            ((TextView) item.findViewById(R.id.text)).setText(path);
            // A divider is shown on every row except the last; with three items, rows 0 and 1 get
            // one.
            ViewUtils.setFlag(i != elementCount - 1, item.findViewById(R.id.img_div));
            addLayout.addView(item);
        }
        // The theme colour is applied once to the whole add area after all rows are in place.
        ThemeUtils.applyThemeColor("Window_Color", addLayout);
        errorLayout.setVisibility(View.VISIBLE);
    }
}
