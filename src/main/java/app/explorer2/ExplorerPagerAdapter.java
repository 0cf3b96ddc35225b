/*
 * Turns each AlbumGroup into a pager page holding a grid RecyclerView backed by an
 * ExplorerAdapter. Pages are built once per position and cached in viewsByPosition, so returning
 * to a page reuses the same view and adapter, while destroyItem only detaches the view.
 * getAdapters exposes the adapters of every page built so far. The column count is read once at
 * construction and shared by every page.
 */
package app.explorer2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.explorer.FileExplorer;
import app.grid.ColumnSettingsImpl;
import app.groups.AlbumGroup;
import app.recycle.RecycleBin;
import androidx.viewpager.widget.PagerAdapter;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public final class ExplorerPagerAdapter extends PagerAdapter {
    public final int columnCount;
    public final MainActivity activity;
    public final FileExplorer controller;
    /**
     * Entries are added in instantiateItem and are not removed anywhere in this class.
     */
    public final HashMap<Integer, RecyclerView> viewsByPosition = new HashMap<>();
    public final List<AlbumGroup> groups;
    public final ViewPager pager;

    public ExplorerPagerAdapter(
            final MainActivity activity,
            FileExplorer controller,
            ViewPager pager,
            List<AlbumGroup> groups) {
        // Checked exceptions are rethrown unchanged
        try {
            this.activity = activity;
            this.controller = controller;
            this.pager = pager;
            this.groups = groups;
            columnCount = new ColumnSettingsImpl(activity).getColumnCount();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = viewsByPosition.get(position);
        if (recyclerView == null) {
            // Whether all items of the first group share one path prefix
            long distinctCount = groups.get(0).items
                    .stream()
                    .map(RecycleBin::getPath)
                    .map(path -> path.split(":")[0])
                    .distinct()
                    .limit(2)
                    .count();
            boolean singleType = distinctCount == 1;
            List<RecycleBin> items = groups.get(position).items;
            ItemAdapter adapter = new ExplorerAdapter(activity, controller, items, singleType);
            recyclerView = (RecyclerView)
                    LayoutInflater.from(activity)
                            .inflate(R.layout.rv_explorer, null, false);
            // The grid spans columnCount columns, matching the cell width each ItemViewHolder
            // computes.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, columnCount);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            viewsByPosition.put(position, recyclerView);
        }
        // The cached view is added again on every call, so destroyItem must have removed it from its
        // previous parent first.
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view; the cached RecyclerView and its adapter stay in
        // viewsByPosition for reuse.
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, since instantiateItem returns the RecyclerView as the key.
        return view == object;
    }

    @Override
    public final int getCount() {
        return groups.size();
    }

    public final ArrayList<ItemAdapter> getAdapters() {
        // Only pages built so far appear, and they come in HashMap iteration order rather than
        // page order.
        return viewsByPosition
                .values()
                .stream()
                .map(v -> ((ItemAdapter) v.getAdapter()))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
