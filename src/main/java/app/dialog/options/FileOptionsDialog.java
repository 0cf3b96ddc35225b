/*
 * Builds the file options dialog from its layout resource and keeps handles to its action buttons
 * and action rows in public final fields, so other code can attach click handlers and show or hide
 * rows without repeating lookups. Each lookup runs after the superclass constructor has been
 * handed the layout, and every cast assumes the view under that id is of the stated widget type.
 * updateFavoriteIcon asks FavoriteRepository about the item's path on every call and sets the star
 * image to the matching on or off system drawable.
 */
package app.dialog.options;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.billing2.BillingActivity;

import com.lorrivel.R;

import app.dialog.DialogHolder;

import favorites.FavoriteRepository;

import app.recycle.RecycleBin;

public final class FileOptionsDialog extends DialogHolder {

    public final Button openButton;
    public final Button renameButton;
    public final Button deleteButton;
    public final Button detailsButton;
    public final Button selectButton;

    public final LinearLayout renameLayout;
    public final LinearLayout deleteLayout;
    public final LinearLayout moreLayout;
    public final LinearLayout locationLayout;
    public final LinearLayout favoriteLayout;
    // Rows of the extra actions, shown and hidden by FileItemView.
    public final LinearLayout sendLayout;
    public final LinearLayout addShortcutLayout;
    public final LinearLayout copyLayout;
    public final LinearLayout moveLayout;

    // Constructor: Create FileOptionsDialog and initialize all UI components.
    public FileOptionsDialog(BillingActivity contextHolder, String title) {
        // The layout is passed before any lookup, since every findViewById below searches the
        // views it supplies; the order of the lookups among themselves does not matter.
        super(R.layout.dialog_file_options, contextHolder, title);
        LinearLayout openLayout = (LinearLayout) findViewById(R.id.l_open);
        renameLayout = (LinearLayout) findViewById(R.id.l_rename);
        LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.l_details);
        deleteLayout = (LinearLayout) findViewById(R.id.l_delete);
        moreLayout = (LinearLayout) findViewById(R.id.l_more);
        locationLayout = (LinearLayout) findViewById(R.id.l_location);
        favoriteLayout = (LinearLayout) findViewById(R.id.l_favorite);
        // Each cast throws ClassCastException if the view under that id is not a Button.
        openButton = (Button) findViewById(R.id.bt_open);
        renameButton = (Button) findViewById(R.id.bt_rename);
        deleteButton = (Button) findViewById(R.id.bt_delete);
        detailsButton = (Button) findViewById(R.id.bt_details);
        selectButton = (Button) findViewById(R.id.bt_select);
        sendLayout = (LinearLayout) findViewById(R.id.l_send);
        addShortcutLayout = (LinearLayout) findViewById(R.id.l_shortcut);
        copyLayout = (LinearLayout) findViewById(R.id.l_copy);
        moveLayout = (LinearLayout) findViewById(R.id.l_move);
    }

    // Update the favorite icon from the item's favorite status.
    public final void updateFavoriteIcon(Context c, RecycleBin mediaItem) {
        ((ImageView) findViewById(R.id.img_favorite)).setImageResource(
                FavoriteRepository.isFavorite(c, mediaItem.getPath()) ? android.R.drawable.star_big_on : android.R.drawable.star_big_off
        );
    }
}
