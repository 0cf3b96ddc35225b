package app.shortcut.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An editable shortcut list shown in a RecyclerView: items is the list the view shows, and
 * listAdapter is the view's adapter, told of each row removed from it.
 */
public final class ShortcutAdapter {
    public final List<Object> items;
    public final RecyclerView.Adapter<?> listAdapter;

    public ShortcutAdapter(List<Object> items, RecyclerView.Adapter<?> listAdapter) {
        this.items = items;
        this.listAdapter = listAdapter;
    }
}
