package app.sorting;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogHolder;
import app.groups.SortOption;
import app.media2.StoragePaths;
import app.sort.SortAdapter;
import app.theme.ThemeUtils;

import com.lorrivel.R;

import lorrivel.picker.PickerEventAdapter;

/**
 * The sort chooser of a folder: name, date, size, type and location. The folder's current option
 * is bold and carries the folder's direction, so its arrow flips that direction. A choice is saved
 * for the folder and the explorer reloads through the callback.
 */
public final class SortDialog extends DialogHolder {
    public final SortAdapter adapter;

    public SortDialog(Activity activity, String path, int sortMode, PickerEventAdapter callback) {
        super(activity, createLayout(activity));
        this.adapter = new SortAdapter(activity, path, sortMode, callback);
        int[] modes = {1, 2, 3, 4, 5};
        int[] names = {R.string.name, R.string.date, R.string.size, R.string.type, R.string.label_location};
        for (int i = 0; i < modes.length; i++) {
            // The current option takes the folder's sign; the others start ascending.
            int mode = modes[i] == Math.abs(sortMode) ? sortMode : modes[i];
            adapter.items.add(new SortOption(StoragePaths.getLocalizedString(names[i]), mode));
        }
        RecyclerView list = (RecyclerView) ((RelativeLayout) view).getChildAt(0);
        list.setAdapter(adapter);
    }

    private static RelativeLayout createLayout(Activity activity) {
        RelativeLayout layout = new RelativeLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ThemeUtils.applyThemeColor("Window_Color", layout);
        return layout;
    }
}
