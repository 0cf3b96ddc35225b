/*
 * Shows a list of RecycleBin items as grid cells and routes taps into the FileExplorer controller.
 * Each bind wraps the item in a new ItemModel and hands it to ItemClickListener,
 * ItemLongClickListener and an ActionClickListener for the favorite star; those lead back into
 * clickItem or toggle favorites. Selection state, the pending item and the current folder are read
 * from the controller, which is cast to FileExplorer throughout, so any other
 * FileOperationCallbacks fails with ClassCastException. The item list is shared and edited in
 * place by removeItems, while updateItem, selectItem and refresh only ask RecyclerView to rebind
 * rows.
 */
package app.explorer2;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.action.PhotoOpenAction;
import app.explorer.FileExplorer;
import favorites.FavoriteRepository;
import app.fileactions.FileItemView;
import app.fileops.ActionIcons;
import app.fileops.FileOperationCallbacks;
import app.grid.ColumnSettings;
import app.grid.ColumnSettingsImpl;
import app.imageloader.ImageLoader;
import app.media.ThumbnailRequest;
import model.ItemModel;
import app.player.AudioPlayer;
import app.player.PlayerHub;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.filemanager.ops.SelectionManager;
import app.filemanager.ops.SelectionState;
import app.theme.ThemeSettings;
import app.theme.ThemeUtils;
import app.thumbnail.ThumbnailCache;
import app.thumbnail.ThumbnailLoader2;
import app.media2.DisplayUtils;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.media2.ViewUtils;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class ExplorerAdapter extends ItemAdapter {
    /**
     * The column count drives icon padding and cell size, and a value of 1 turns on icon display
     * in thumbnail requests.
     */
    public final int columns;
    public final boolean showDate;
    public final int iconSizeLarge;
    public final int iconSize;
    public final int paddingSelected;
    /**
     * When true, the first set of rules in shouldShowStorageIcon yields false for every item; only
     * the root override can still show the icon.
     */
    public final boolean singleType;
    public final MainActivity activity;
    public final List<RecycleBin> items;
    public final FileOperationCallbacks controller;
    /**
     * This is set during bind to the item matching the actively playing track, and it is only
     * assigned, never reset, in this class.
     */
    public RecycleBin selectedItem;

    public ExplorerAdapter(
            MainActivity activity,
            FileOperationCallbacks controller,
            List<RecycleBin> items,
            boolean singleType) {
        // Checked exceptions are rethrown unchanged
        try {
            ColumnSettings settings = new ColumnSettingsImpl(activity);
            this.activity = activity;
            this.controller = controller;
            this.items = items;
            this.singleType = singleType;
            // The date line stays off unless the _show_date preference is true.
            showDate = settings.self.getBoolean("_show_date", false);
            columns = settings.getColumnCount();
            // With a navigation bar, grid is 3 for more than 2 columns and 5 otherwise; without
            // one, it is 5 for more than 4 columns and 7 otherwise. For example, a navigation bar
            // with 2 columns gives size 5-2=3, so icons get 36 dp and 40 dp of padding; with 3
            // columns size is 0, giving 33 dp and 37 dp. Size goes negative once columns exceed
            // grid.
            int grid = DisplayUtils.hasNavigationBar(activity)
                    ? columns > 2 ? 3 : 5
                    : columns > 4 ? 5 : 7;
            int size = grid - columns;
            iconSize = MiscUtils.dpToPx(activity, 33 + size);
            iconSizeLarge = MiscUtils.dpToPx(activity, 37 + size);
            // This 2 dp inset is applied only to selected image and video thumbnails.
            paddingSelected = MiscUtils.dpToPx(activity, 2.0f);
            // Clear the in-memory thumbnail cache
            ThumbnailCache.memoryCache.clear();
        } catch (Throwable thrown) {
            // The rethrow helper is typed to throw RuntimeException, so a checked throwable leaves
            // without a throws clause. Its return type only lets the call sit in a throw
            // statement.
            throw rethrow(thrown);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell is inflated from one layout regardless of viewType, and the holder sizes
        // itself from the column count.
        View view = LayoutInflater
                .from(activity)
                .inflate(R.layout.item_explorer, parent, false);
        return new ItemViewHolder(view, columns);
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        ItemViewHolder h = holder;
        RecycleBin item = this.items.get(position);
        // A new ItemModel is made on each bind and captured by this bind's listeners, so its
        // cached name and date belong to this binding only.
        ItemModel model = new ItemModel(item);
        h.itemView.setOnClickListener(new ItemClickListener(this, h, model));
        h.itemView.setOnLongClickListener(new ItemLongClickListener(this, h, model));
        h.favoriteContainer.setOnClickListener(new ActionClickListener(this, 0, model));
        // Holders are reused, so every visual state is reset first and the checks below switch on
        // only what applies to this item.
        h.itemView.setBackgroundColor(Color.TRANSPARENT);
        ViewUtils.setVisibility(View.GONE, h.selectionContainer, h.progressBar);
        ViewUtils.setVisibility(View.GONE, h.storageIcon);
        ViewUtils.setVisibility(View.VISIBLE, h.iconView);
        AudioPlayer player = PlayerHub.currentPlayer;
        // The row is highlighted only while a player is actively playing a track whose path equals
        // this item's path, and that item is then remembered as selectedItem.
        if (player != null && player.isActivelyPlaying() && Objects.equals(PlayerHub.currentPlayer.track.getPath(), item.getPath())) {
            h.itemView.setBackgroundColor(Color.YELLOW);
            selectedItem = item;
        }
        boolean isFavorite = FavoriteRepository.isFavorite(activity, item.getPath());
        FileExplorer explorer = (FileExplorer) controller;
        boolean selecting = explorer.selection.state.active;
        // The favorite button is hidden during selection. Otherwise it shows for images and videos
        // and for favorites.
        ViewUtils.setVisibleIf(!selecting && (item.isImage() || item.isVideo() || isFavorite), h.favoriteContainer);
        // Non-favorites show the star at 0.3 alpha, and hidden items draw their icon at half
        // alpha.
        h.favoriteIcon.setAlpha(isFavorite ? 1f : 0.3f);
        h.iconView.setAlpha(item.isHidden() ? .5f : 1f);
        // Non-media items drop any color filter. Other items get the theme's folder color only
        // when ThemeSettings.cacheEnabled is set.
        if (item.isNonMedia()) {
            h.iconView.setColorFilter(null);
        } else {
            int color = ThemeSettings.SettingsFile.getColor("Item_Color_Folder");
            if (ThemeSettings.cacheEnabled) {
                h.iconView.setColorFilter(color);
            }
        }
        // Calculate padding
        int padding = 0;
        // Image and video thumbnails get a small inset only while they are selected. Files get
        // the large padding and folders the small one.
        if (item.isImage() || item.isVideo()) {
            SelectionState fileState = explorer.selection.state;
            if (fileState.active && fileState.selectedById.containsKey(item.getId())) {
                padding = paddingSelected;
            }
        } else if (item.isNonMedia()) {
            padding = iconSizeLarge;
        } else {
            padding = iconSize;
        }
        // For example, a non-media item in 3 columns with a navigation bar gets 37 dp of padding
        // on every side.
        h.iconView.setPadding(padding, padding, padding, padding);
        ThumbnailLoader2.setIconResource(isFavorite
                ? android.R.drawable.star_big_on
                : android.R.drawable.star_big_off, h.favoriteIcon);
        // Load thumbnail
        ThumbnailRequest request = new ThumbnailRequest(item, this);
        // An icon is requested only in single-column mode, and the loader is also given the play
        // icon and the extension label to fill.
        request.showIcon = columns == 1;
        request.imageView = h.iconView;
        request.iconView = h.playIcon;
        request.titleView = h.extensionView;
        ThumbnailLoader2.loadThumbnail(request);
        // Set title
        h.nameView.setText("");
        h.dateView.setText("");
        // The name and title bar appear only for items that are neither image nor video. The date
        // appears only for non-media items when showDate is on.
        ViewUtils.setVisibleIf(!item.isImage() && !item.isVideo(), h.nameView, h.titleBar);
        ViewUtils.setVisibleIf(item.isNonMedia() && showDate, h.dateView);
        if (h.nameView.getVisibility() == View.VISIBLE) {
            if (model.name == null) {
                model.name = ItemModel.cleanName(StoragePaths.localizePath(item.resolveName()));
                // The path "Drive:" is shown under a fixed label instead of its resolved name.
                model.name = item.getPath().equals("Drive:") ? "Google Drive" : model.name;
                // Drop the extension unless the item is a folder or a storage root
                if (!item.isUnknownType() && !item.isRootPath()) {
                    // The name is cut at its last dot unless it has no dot or starts with one. For
                    // example, "report.final.pdf" becomes "report.final", while ".nomedia" and
                    // "notes" stay whole.
                    int index = model.name.contains(".") && !model.name.startsWith(".")
                            ? model.name.lastIndexOf(".")
                            : model.name.length();
                    model.name = model.name.substring(0, index);
                }
            }
            h.nameView.setText(model.name);
        }
        if (h.dateView.getVisibility() == View.VISIBLE) {
            if (model.dateText == null) {
                Date date = new Date(item.getTimestamp());
                DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
                // The timestamp is read as milliseconds since the epoch and formatted in the
                // default locale's short date style.
                model.dateText = format.format(date);
            }
            h.dateView.setText(model.dateText);
        }
        // The check uses resolveName rather than the shortened display name, so a .pdf ending in
        // any case still counts and gives three lines.
        int maxLines = item.resolveName().toLowerCase().endsWith(".pdf") ? 3 : 2;
        h.nameView.setMaxLines(maxLines);

        if (item.isImage() || item.isVideo()) {
            // A value of -1 is opaque white (0xFFFFFFFF) and is used for text over images and
            // videos. The colors apply only when the theme cache is enabled.
            applyTextColor(-1, h.dateView, h.nameView);
        } else {
            applyTextColor(ItemViewHolder.TITLE_TEXT_COLOR, h.dateView, h.nameView);
        }

        boolean showStorageIcon = shouldShowStorageIcon(item);
        ViewUtils.setVisibleIf(showStorageIcon, h.storageIcon);
        if (showStorageIcon) {
            ThumbnailLoader2.setStorageIcon(item, h.storageIcon);
        }
        SelectionState processingState = explorer.selection.state;
        RecycleBin current = processingState.pendingItem;
        // The progress bar shows while the scanner is busy and the pending item has this item's
        // id. This case takes precedence over the selection check.
        boolean isProcessing = !processingState.scanner.isIdle()
                && current != null
                && current.getId().equals(item.getId());
        // Show if the item is selected
        if (isProcessing) {
            // Show progress
            ViewUtils.setVisibleIf(true, h.selectionContainer, h.progressBar);
        } else {
            SelectionState state = ((FileExplorer) controller).selection.state;
            boolean selected = state.active && state.selectedById.containsKey(item.getId());
            ViewUtils.setVisibleIf(selected, h.selectionIcon, h.selectionContainer);
        }
    }

    @Override
    public final void onViewRecycled(ItemViewHolder holder) {
        // Any image load tied to this icon view is cancelled, so a late result cannot land on a
        // recycled holder; a holder without an icon view throws.
        ImageView icon = holder.iconView;
        int placeholder = ThumbnailLoader2.NONE;
        ImageLoader loader = ImageLoader.getInstance();
        if (icon == null) {
            throw new IllegalArgumentException("view cannot be null.");
        }
        loader.cancel(icon);
    }

    @Override
    public final List<RecycleBin> getItems() {
        return this.items;
    }

    @Override
    public final int indexOf(RecycleBin item) {
        // The lookup first matches with the list's equals, then falls back to ids, so a new object
        // for the same entry still finds its row. It returns -1 when neither matches.
        int index = items.indexOf(item);
        if (index >= 0) {
            return index;
        }
        // Fall back to matching by id
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void selectItem(RecycleBin item) {
        // The old row is found through the list's equals only, while the new row also gets the id
        // fallback from indexOf.
        if (selectedItem != null) {
            notifyItemChanged(items.indexOf(selectedItem), null);
        }
        notifyItemChanged(indexOf(item), null);
    }

    @Override
    public final void removeItems(List<RecycleBin> items) {
        // Each removal shifts later rows down, so indexOf is redone per item and notifyItemRemoved
        // gets the index at removal time; items not found are skipped. The argument must not be
        // this adapter's own list, or the loop changes the list it iterates.
        for (RecycleBin item : items) {
            int index = indexOf(item);
            if (index >= 0) {
                this.items.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public final void refresh() {
        // This rebinds every row with no per-item change animation.
        notifyDataSetChanged();
    }

    @Override
    public final void updateItem(RecycleBin item) {
        int index = indexOf(item);
        if (index >= 0) {
            // The item is passed as the change payload, and items that are not found are ignored.
            notifyItemChanged(index, item);
        }
    }

    /**
     * Order matters. A plain click on an app root (writable) always opens it, before the storage-root,
     * long-click and selection rules are checked.
     */
    public final void clickItem(ItemViewHolder holder, RecycleBin item, boolean longClick) {
        SelectionManager manager = ((FileExplorer) controller).selection;
        FileExplorer explorer = (FileExplorer) controller;
        // The host is treated as busy while its panel's selector is visible.
        boolean busy = explorer.hostActions.getPanel().isSelectorVisible();
        boolean writable = item.isFolder();
        if (writable && !longClick) {
            explorer.openFolder(new ProviderFileEntry(activity, item));
            return;
        }
        // For storage roots, a long click shows the menu. During selection, a file is picked
        // only for a copy operation. Outside selection, a file opens the dialog.
        if (item.isRootPath()) {
            if (longClick) {
                // Show file context menu
                new FileItemView(activity, controller, item).showMenu();
            } else if (item.isNonMedia()) {
                if (manager.state.active) {
                    ActionIcons action = manager.dispatcher.currentAction;
                    // While selection is active, currentAction must be set, or this line throws.
                    boolean copy = action.action == ActionIcons.OP_COPY;
                    if (copy) {
                        openItem(holder, item, manager);
                    }
                } else {
                    new PhotoOpenAction(activity, controller, item).open();
                }
            } else {
                explorer.openFolder(new ProviderFileEntry(activity, item));
            }
            return;
        }
        if (longClick) {
            // A long click picks the item only when nothing is being selected, the host is not
            // busy and the item is not one of the app's own roots. Otherwise it shows the context menu.
            if (!manager.state.active && !busy && !writable) {
                openItem(holder, item, manager);
            } else {
                // Show file context menu
                new FileItemView(activity, controller, item).showMenu();
            }
            return;
        }
        // A plain tap on an item that is neither a storage root nor a folder lands here. During
        // selection it is picked unless the host is busy and the item is media, in which case it
        // opens as a folder. Outside selection, non-media items go to PhotoOpenAction and media
        // items open as folders.
        if (manager.state.active) {
            if (!busy || item.isNonMedia()) {
                openItem(holder, item, manager);
            } else {
                explorer.openFolder(new ProviderFileEntry(activity, item));
            }
        } else if (item.isNonMedia()) {
            new PhotoOpenAction(activity, controller, item).open();
        } else {
            explorer.openFolder(new ProviderFileEntry(activity, item));
        }
    }

    public final void openItem(ItemViewHolder holder, RecycleBin item, SelectionManager manager) {
        ProviderFileEntry parent = ((FileExplorer) controller).currentFolder;
        // The manager receives the current folder and this adapter's whole list. The
        // ActionCallback later shows progress on this holder and rebinds the item.
        manager.selectFile(item, parent, items, new ActionCallback(this, holder, item));
    }

    private boolean shouldShowStorageIcon(RecycleBin item) {
        // The icon is hidden for cloud items that are app roots and for storage roots at the root.
        // Other items hide it when they are on primary storage and not app roots, or lie under the
        // current folder. singleType hides it in every case.
        boolean isSource = !(item.isSupportedPath()
                ? item.isFolder() || singleType
                : item.isRootPath()
                ? ((FileExplorer) controller).currentFolder.isRoot() || singleType
                : item.isPrimaryStorage() && !item.isFolder() || item.isUnderPath(((FileExplorer) controller).currentFolder.path) || singleType);
        // At the root, a file off primary storage overrides the rules above: it shows the icon
        // unless it is a storage root.
        if (((FileExplorer) controller).currentFolder.isRoot() && !item.isPrimaryStorage() && item.isNonMedia()) {
            isSource = !item.isRootPath();
        }
        return isSource;
    }

    private static void applyTextColor(int color, TextView... views) {
        // Text colors change only when ThemeSettings.cacheEnabled is set; otherwise the views keep
        // their current color.
        if (ThemeSettings.cacheEnabled) {
            for (TextView view : views) {
                ThemeUtils.setTextColor(view, color);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
