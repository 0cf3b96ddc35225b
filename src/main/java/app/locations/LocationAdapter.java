/*
 * Builds the title-bar breadcrumb as a RecyclerView whose rows are plain TextViews made in code
 * rather than inflated. Callers fill items with folder entries. onCreateViewHolder gives each view
 * the theme colour and a single line, and onBindViewHolder sets its text and weight by position.
 * Each bind attaches a new CrumbClickListener, which on a tap passes the entry at the holder's
 * current position to the explorer. listener must really be a FileExplorer, because the click
 * casts it.
 */
package app.locations;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.providers.ProviderFileEntry;
import app.recycle.DocumentPath;
import app.theme.ThemeSettings;

import com.lorrivel.Activities.Main.MainActivity;

import java.util.ArrayList;

/**
 * The breadcrumb in the title bar: the current folder's ancestors, root first, then the folder
 * itself, which is bold. Tapping a crumb opens that folder.
 */
public final class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.CrumbHolder> {
    public final MainActivity activity;
    public final FileOperationCallbacks listener;
    /**
     * Filled from outside: nothing in this class changes the list or notifies the view after a
     * change.
     */
    public final ArrayList<ProviderFileEntry> items = new ArrayList<>();

    public LocationAdapter(MainActivity activity, FileOperationCallbacks listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CrumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView crumb = new TextView(activity);
        // Width wraps the name so each crumb is only as wide as its text, and the full height with
        // vertical centring keeps the text in the middle of the bar.
        crumb.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = MiscUtils.dpToPx(activity, 4f);
        crumb.setPadding(padding, 0, padding, 0);
        crumb.setGravity(Gravity.CENTER_VERTICAL);
        crumb.setSingleLine(true);
        crumb.setTextSize(15f);
        // The colour is read only when a holder is created, so recycled holders keep the colour
        // they were made with.
        crumb.setTextColor(ThemeSettings.SettingsFile.getColor("Main_Color_TitleBar_Text"));
        return new CrumbHolder(crumb);
    }

    /**
     * A crumb shows the last segment of its id, localized; "primary:DCIM/Camera" shows "Camera".
     * Every crumb but the last ends with a "/".
     */
    @Override
    public void onBindViewHolder(CrumbHolder holder, int position) {
        ProviderFileEntry entry = items.get(position);
        // With a single item, that one crumb counts as last: it is bold and has no slash.
        boolean last = position == items.size() - 1;
        String name = StoragePaths.localizePath(DocumentPath.getDisplayName(entry.path));
        holder.label.setText(last ? name : name + " /");
        holder.label.setTypeface(null, last ? Typeface.BOLD : Typeface.NORMAL);
        // The listener is replaced on every bind, and the press effect dims the crumb while it is
        // touched.
        ViewUtils.setClickListener(new CrumbClickListener(this, holder), holder.label, true);
    }

    public static final class CrumbHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public CrumbHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }

    public static final class CrumbClickListener implements View.OnClickListener {
        public final LocationAdapter adapter;
        public final CrumbHolder holder;

        public CrumbClickListener(LocationAdapter adapter, CrumbHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so a holder that moved since binding still opens
            // the right entry. A tap is dropped while the position is NO_POSITION, such as during
            // a pending layout.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                ((FileExplorer) adapter.listener).openFolder(adapter.items.get(position));
            }
        }
    }
}
