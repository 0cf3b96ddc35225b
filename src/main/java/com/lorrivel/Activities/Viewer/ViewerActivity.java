package com.lorrivel.Activities.Viewer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.billing2.BillingActivity;
import app.dialog3.ViewerActionClickListener;
import app.fileops.FileOperationCallbacks;
import layouts.ViewerBinding;
import app.media.FileEntry;
import pager.ViewerAdapter;
import app.theme.ThemeApplier;
import app.thumbnail.ThumbnailLoader2;
import app.media2.DisplayUtils;
import app.media2.MiscUtils;
import app.media2.ViewUtils;
import app.viewer.PageChangeListener;

import com.lorrivel.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Full-screen pager over the static mediaList, opened at currentItem. Both statics must be set
 * before this activity starts.
 */
public class ViewerActivity extends BillingActivity {
    public ViewerBinding binding;
    public static ArrayList mediaList; // media files we can watch | note:[ArrayList<FileEntry>]
    public static FileEntry currentItem; // current watching item in media files
    public static FileOperationCallbacks mediaPlayerState;
    public ViewerAdapter adapter;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_viewer);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        // start IAP connection
        startBillingConnection(this);

        // let the window extend past the screen edges
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // apply immersive mode
        DisplayUtils.applyBarVisibility(this);

        // init binding;
        binding = new ViewerBinding(this);
        // add on click listener
        for (final View v_: new View[]{binding.closeButton,
                binding.openButton,
                binding.editButton,
                binding.actionButton,
                binding.secondaryButton,
                binding.detailsButton,
                binding.attachButton,
                binding.moreButton,
                binding.controls}) {
            // All nine action views get their own ViewerActionClickListener, each built with 2 and
            // this activity.
            ViewUtils.bindClick(new ViewerActionClickListener(2, this), v_ ,true);
        }


        FileEntry item = currentItem; /* the current watched media-file | note:[FileEntry] */
        // Any exception while building the pager finishes the activity instead of leaving an empty
        // viewer.
        try {
            // get the current watched item's index
            int itemIndex = MiscUtils.indexOfFile(mediaList, item);

            // The adapter must exist before updateInfo runs, because updateInfo reads
            // adapter.items and adapter.getCount().
            adapter = new ViewerAdapter(this, mediaPlayerState, binding, mediaList);
            binding.pager.setAdapter(adapter);
            // go to this item
            binding.pager.setCurrentItem(itemIndex);
            // info of current media
            updateInfo(item);

            // The listener is added after setCurrentItem, so the initial jump does not reach it;
            // updateInfo above covers the first item.
            binding.pager.addOnPageChangeListener(new PageChangeListener(this));
        } catch (Exception e) {
            // close activity
            finish();
        }
        // This still runs after finish() in the catch, since finish() does not leave onCreate.
        findViewById(R.id.l_media_viewer).setBackgroundColor(Color.BLACK);
        ThemeApplier.applyColorToGroup((ViewGroup) this.findViewById(R.id.l_media_viewer), -1, Color.WHITE);
    }

    /**
     * Shows "position of total" and a labelled date; any exception here finishes the activity.
     * Example: index 0 of 5 gives "1 of 5 items"; a count of 1 uses the singular string.
     */
    public final void updateInfo(FileEntry item) {
        try {
            // the shown position is 1-based
            int itemIndex = MiscUtils.indexOfFile(adapter.items, item) + 1;
            // update the item number
            String itemNumber = itemIndex + " " + getString(R.string.of) + " " + adapter.getCount() + " " + getString(adapter.getCount() > 1 ?
                    R.string.items : R.string.item);
            binding.itemNumberText.setText(itemNumber);

            // and extract the media date.
            String label_created = "(" + getString(R.string.created).substring(0, 1).toUpperCase() + ")" + "  ";
            // The label is the first character of the string, upper-cased, in parentheses, with
            // two trailing spaces. A string starting with "m" gives "(M)  ". An empty string
            // throws here.
            String label_modified = "(" + getString(R.string.modified).substring(0, 1).toUpperCase() + ")" + "  ";
            String label_used = label_modified;
            // if the media is image && has a non-zero creation time, then use that date,
            // else use modification time.
            if (item.isImage()) {
                // Only the label depends on this check; the date below always comes from
                // getEffectiveTime.
                if (item.getCreationTime(this) != 0) {
                    label_used = label_created;
                }
            }

            // apply & show the date of the current-watched media item
            String itemDate = label_used + DateFormat.getDateInstance(DateFormat.SHORT).format(item.getEffectiveTime(this));
            binding.dateText.setText(itemDate);

            // update the storage icon of the item
            ThumbnailLoader2.setStorageIcon(item, binding.storageIcon);
        } catch (Exception e) {
            finish();
        }
    }
     
}
