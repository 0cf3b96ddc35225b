/*
 * Builds the drawer's shortcut rows. populate replaces the held entries, clears the container and
 * inflates one row per entry. Each row shows a translated folder name, a description chosen by the
 * kind of path, icons and a thumbnail. It also gets click and long-click listeners that carry this
 * list and the entry. Those listeners later read the activity, browser, controller and items
 * fields, and removal calls populate again with a copy of items.
 */
package app.shortcut;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import app.fileops.FileOperationCallbacks;
import app.main.MainController;
import app.media.ThumbnailRequest;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.recycle.DocumentPath;
import app.recycle.RecycleBin;
import app.shortcut.model.ShortcutEntry;
import app.thumbnail.ThumbnailLoader2;
import app.translate.ResourceUtils;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public final class ShortcutListView {
    public final FileOperationCallbacks browser;
    public final MainActivity activity;
    public final ViewGroup container;
    public final MainController selectionHandler;
    /**
     * Mirrors the last list given to populate, and the remove listener edits it.
     */
    public final ArrayList<ShortcutEntry> items = new ArrayList<>();

    /**
     * The argument must not be this.items itself, since that list is cleared before the copy.
     */
    public final void populate(List<ShortcutEntry> items) {
        this.items.clear();
        this.items.addAll(items);
        this.container.removeAllViews();
        for (ShortcutEntry item : items) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.item_sortcut, null);
            ShortcutViewHolder v = new ShortcutViewHolder(view);
            view.setOnClickListener(new DispatchingClickListener(this, 0, item));
            view.setOnLongClickListener(new DispatchingLongClickListener(this, 0, item));
            String name = DocumentPath.getDisplayName(item.file.getParentPath());
            name = ResourceUtils.translate(StoragePaths.appContext, name);
            v.nameText.setText(name);
            v.descriptionText.setText("");
            String desc = "";
            // Album paths always say "items" and root paths show free space. Other paths use the
            // singular only for a count of 0 or 1, so 3 gives "3 items" and 1 gives "1 item".
            if (item.file.getPath().startsWith("Albums:")) {
                desc = item.count + " " + StoragePaths.getLocalizedString(R.string.items);
            }
            else if (item.file.isRootPath()) {
                String size = "";
                try {
                    // A FileNotFoundException leaves size empty, so the row reads just "+ ".
                    size = RecycleBin.SizeFormatter.format(item.file.getFile().getUsableSpace());
                }
                catch (FileNotFoundException ignored) {

                }
                desc = Intrinsics.stringPlus("+ ", size);
            }
            else {
                desc = item.count + " " + StoragePaths.getLocalizedString(
                        item.count <= 1 ? R.string.item : R.string.items);
            }
            v.descriptionText.setText(desc);
            // The divider is hidden only on the first row, found by comparing each entry by
            // reference with the first held entry.
            ViewUtils.setVisible(item != this.items.get(0), v.divider);
            ThumbnailLoader2.setStorageIcon(item.file, v.storageIcon);
            ThumbnailRequest request = new ThumbnailRequest(item.file);
            // Only the folder icon view is filled, and the icon and title views are left null.
            request.imageView = v.folderIcon;
            request.iconView = null;
            request.titleView = null;
            ThumbnailLoader2.loadThumbnail(request);
            View itemView = v.itemView;
            StoragePaths.bindTranslatorButton(this.activity, itemView);
            // The row is attached as the last step, after its content and listeners are set.
            this.container.addView(itemView);
        }
    }

    public ShortcutListView(MainActivity activity, ViewGroup drawerListView, FileOperationCallbacks browser, MainController controller) {
        this.activity = activity;
        this.container = drawerListView;
        this.browser = browser;
        this.selectionHandler = controller;
    }
}
