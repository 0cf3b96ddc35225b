/*
 * Builds the folder options dialog from its layout resource and exposes its action buttons and
 * action rows as public final fields for other code to wire up and show or hide. All lookups
 * follow the superclass constructor that receives the layout, and each cast requires the view
 * under that id to be of the named widget type. DialogClickListener holds one of these dialogs and
 * dismisses it before forwarding a click to its own listener, so an action fired through it closes
 * this dialog first.
 */
package app.dialog.options;

import android.widget.Button;
import android.widget.LinearLayout;

import app.billing2.BillingActivity;

import com.lorrivel.R;

import app.dialog.DialogHolder;

public final class FolderOptionsDialog extends DialogHolder {

    public final Button openButton;
    public final Button editButton;
    public final Button removeButton;
    public final Button createAlbumButton;
    public final Button renameButton;
    public final Button deleteButton;
    public final Button detailsButton;
    public final Button selectButton;

    public final LinearLayout editLayout;
    public final LinearLayout removeLayout;
    public final LinearLayout createAlbumLayout;
    public final LinearLayout renameLayout;
    public final LinearLayout deleteLayout;
    public final LinearLayout moreLayout;
    public final LinearLayout locationLayout;
    // Rows of the extra actions, shown and hidden by FileItemView.
    public final LinearLayout columnLayout;
    public final LinearLayout scanForFilesLayout;
    public final LinearLayout addShortcutLayout;

    // Constructor: Create FolderOptionsDialog and initialize all UI components.
    public FolderOptionsDialog(BillingActivity contextHolder, String title) {
        // The layout is passed before any lookup, as every findViewById below depends on the views
        // it supplies.
        super(R.layout.dialog_folder_options, contextHolder, title);
        LinearLayout openLayout = (LinearLayout) findViewById(R.id.l_open);
        editLayout = (LinearLayout) findViewById(R.id.l_edit);
        removeLayout = (LinearLayout) findViewById(R.id.l_remove);
        createAlbumLayout = (LinearLayout) findViewById(R.id.l_create_album);
        renameLayout = (LinearLayout) findViewById(R.id.l_rename);
        deleteLayout = (LinearLayout) findViewById(R.id.l_delete);
        LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.l_details);
        moreLayout = (LinearLayout) findViewById(R.id.l_more);
        locationLayout = (LinearLayout) findViewById(R.id.l_location);
        openButton = (Button) findViewById(R.id.bt_open);
        editButton = (Button) findViewById(R.id.bt_edit);
        removeButton = (Button) findViewById(R.id.bt_remove);
        createAlbumButton = (Button) findViewById(R.id.bt_create_album);
        renameButton = (Button) findViewById(R.id.bt_rename);
        deleteButton = (Button) findViewById(R.id.bt_delete);
        detailsButton = (Button) findViewById(R.id.bt_details);
        selectButton = (Button) findViewById(R.id.bt_select);
        // The column, scan and shortcut rows are looked up last; like the other fields they are
        // final, so they stay fixed for the dialog's lifetime.
        columnLayout = (LinearLayout) findViewById(R.id.l_columns);
        scanForFilesLayout = (LinearLayout) findViewById(R.id.l_scan);
        addShortcutLayout = (LinearLayout) findViewById(R.id.l_shortcut);
    }
}
