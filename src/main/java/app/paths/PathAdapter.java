/*
 * Shows one text tab per album group above the explorer grid. Callers set items and selectedName.
 * Binding localizes each group's name and compares the raw name with selectedName to choose
 * between bold at full alpha and normal at 60% alpha. A tap uses the tab's adapter position as the
 * pager page index, so items must stay in the same order as the pager's pages. listener must be a
 * FileExplorer, because the click casts it.
 */
package app.paths;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.groups.AlbumGroup;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.theme.ThemeSettings;

import com.lorrivel.Activities.Main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The page tabs above the explorer grid: one tab per album group, in page order. The tab of the
 * shown page (selectedName) is bold; tapping a tab turns the pager to its page.
 */
public final class PathAdapter extends RecyclerView.Adapter<PathAdapter.TabHolder> {
    public final MainActivity activity;
    public final FileOperationCallbacks listener;
    /**
     * Replaced by callers. Its order must match the pager pages, because a tab's position is used
     * as the page number.
     */
    public List<AlbumGroup> items = new ArrayList<>();
    /**
     * Compared with AlbumGroup.name, not key. When it is null, no tab is bold unless a group's
     * name is also null.
     */
    public String selectedName;

    public PathAdapter(MainActivity activity, FileOperationCallbacks listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tab = new TextView(activity);
        tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = MiscUtils.dpToPx(activity, 12f);
        tab.setPadding(padding, 0, padding, 0);
        tab.setMinHeight(MiscUtils.dpToPx(activity, 36f));
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(13f);
        tab.setTextColor(ThemeSettings.SettingsFile.getColor("Main_Color_SubTitleBar_Text"));
        return new TabHolder(tab);
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        AlbumGroup group = items.get(position);
        holder.label.setText(StoragePaths.localizePath(group.name));
        // Tabs are matched by name, so two groups with the same name would both show as selected.
        boolean selected = Objects.equals(group.name, selectedName);
        holder.label.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // PressEffect halves the current alpha: a pressed unselected tab drops from 0.6 to 0.3 and
        // returns to 0.6 on release.
        holder.label.setAlpha(selected ? 1f : 0.6f);
        ViewUtils.setClickListener(new TabClickListener(this, holder), holder.label, true);
    }

    public static final class TabHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public TabHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }

    /**
     * Turns the explorer's pager to the tapped tab's page. The pager then selects the tab.
     */
    public static final class TabClickListener implements View.OnClickListener {
        public final PathAdapter adapter;
        public final TabHolder holder;

        public TabClickListener(PathAdapter adapter, TabHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, not bind time, so it matches the current page
            // order. NO_POSITION during a pending layout ignores the tap.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                ((FileExplorer) adapter.listener).pagerAdapter.pager.setCurrentItem(position);
            }
        }
    }
}
