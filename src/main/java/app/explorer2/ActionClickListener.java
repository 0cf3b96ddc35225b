/*
 * Serves as one shared click listener whose action code decides how target and data are cast and
 * used. Code 0 toggles a favorite and rebinds the row. Code 1 opens an album elements dialog, and
 * code 2 attaches an ad and loads a banner. Any other code makes the target group behave like a
 * radio group before it forwards the click.
 */
package app.explorer2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.ArrayList;

import app.adload.AdInstance;
import app.ads.AdBannerHolder;
import app.album.AlbumDialog;
import app.album.AlbumElementsDialog;
import app.explorer.FileExplorer;
import favorites.FavoriteRepository;
import model.ItemModel;
import app.player.PlayerHub;
import app.media2.ViewUtils;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The action code fixes the runtime types that target and data must have; a mismatch makes the
     * casts in onClick throw ClassCastException.
     */
    public final int action;
    public final Object target;
    public final Object data;

    public ActionClickListener(Object target, int action, Object data) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ExplorerAdapter adapter = (ExplorerAdapter) target;
                ItemModel model = (ItemModel) data;
                String path = model.item.getPath();
                // Favorite state is keyed by the item's path. The updateItem call then rebinds the
                // row so the star icon and its alpha follow the new state.
                FavoriteRepository.toggle(adapter.activity, path);
                ((FileExplorer) adapter.controller).updateItem(model.item);
                // Notify the player
                if (PlayerHub.currentPlayer != null) {
                    PlayerHub.notifier.call();
                }
                break;

            case 1:
                AlbumDialog dialog = (AlbumDialog) target;
                Context context = (Context) data;
                new AlbumElementsDialog(context, dialog.filters, dialog.exceptions, dialog.schedules, 2).showDialog();
                break;
            case 2:
                AdBannerHolder bannerHolder = (AdBannerHolder) target;
                AdInstance adBinder = (AdInstance) data;
                // The activity is attached to the ad instance before loadAd runs on the banner
                // holder.
                adBinder.attach(bannerHolder.activity);
                bannerHolder.loadAd();
                break;
            default:
                ViewGroup viewGroup = (ViewGroup) target;
                View.OnClickListener clickListener = (View.OnClickListener) data;
                ArrayList<View> views = new ArrayList<>();
                // Each RadioButton found in the group is checked only when its id equals the
                // clicked view's id. Buttons sharing that id are all checked and every other one
                // is cleared.
                ViewUtils.collectViews(viewGroup, views);
                // Check only the clicked radio button
                for (View child : views) {
                    if (child instanceof RadioButton) {
                        ((RadioButton) child).setChecked(v.getId() == child.getId());
                    }
                }
                // The wrapped listener runs after the radio states change, so it sees the new
                // selection.
                clickListener.onClick(v);
        }
    }
}
