/*
 * Shows a list of pages full-screen in a ViewPager, opened at the page whose document id matches
 * the current file, with overlaid action buttons, an item counter and a date line. The static
 * files and currentFile fields must be set before the activity is created, because onCreate builds
 * the adapter from files and calls currentFile.getDocumentId() without a null check. Every
 * ImageView under the pager layout is wired to a ViewClickListener, and page changes go to a
 * PageChangeListener. Public helpers refresh the counter and date, toggle the secondary actions
 * and show the delete confirmation. The system bar placeholders are recomputed on creation and on
 * each configuration change.
 */
package com.lorrivel.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lorrivel.R;

import dialogs.DialogUtils;

import base.BaseActivity;
import base.DeleteClickListener;
import base.PageChangeListener;
import base.ViewClickListener;

import views.ViewUtils;

import adapters.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import files.FileItem;

import requests.FileRequest;

import pages.PageItem;

import utils.UiUtils;
import utils.WindowUtils;

public class ActivityViewPager extends BaseActivity {
    /**
     * Static so the pages can be handed over before the activity starts; onCreate passes this list
     * to the adapter.
     */
    public static List<PageItem> files;
    /**
     * Page to open first, matched by document id against the entries of files.
     */
    public static FileItem currentFile;
    public ImageView playButton = null;
    public ImageView shareButton = null;
    public ImageView editButton = null;
    public ImageView deleteButton = null;
    public ImageView openWithButton = null;
    public ImageView setAsButton = null;
    public ImageView detailsButton = null;
    public ImageView moreButton = null;

    public ViewPager pager = null;
    public ViewPagerAdapter adapter = null;
    public TextView itemsText = null;
    public TextView viewsText = null;
    public TextView dateText = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(this);
        setContentView(R.layout.activity_viewpager);
        // ViewPager
        findViewById(R.id.rl_view_pager).setBackgroundColor(Color.BLACK);
        ViewUtils.setColors(findViewById(R.id.rl_views), ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorWhite));
        ViewUtils.setColors(findViewById(R.id.rl_date), ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorWhite));
        // TextViews
        ViewUtils.setTextColor(ContextCompat.getColor(this, R.color.colorWhite), (TextView) findViewById(R.id.text_views));
        // Bars
        setupLayout();
        updateBarsVisibility();
        // Buttons
        shareButton = findViewById(R.id.image_share);
        editButton = findViewById(R.id.image_edit);
        deleteButton = findViewById(R.id.image_delete);
        openWithButton = findViewById(R.id.image_open_with);
        setAsButton = findViewById(R.id.image_set_as);
        detailsButton = findViewById(R.id.image_details);
        playButton = findViewById(R.id.image_play);
        moreButton = findViewById(R.id.image_more);
        // TextViews
        itemsText = findViewById(R.id.text_items);
        viewsText = findViewById(R.id.text_views);
        dateText = findViewById(R.id.text_date);
        // ViewPager
        pager = findViewById(R.id.view_pager);

        // Every ImageView at any depth under rl_view_pager gets its own ViewClickListener, so an
        // icon added to that layout is wired without code changes here.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rl_view_pager);
        List<View> views = collectImageViews(viewGroup, new ArrayList<>());
        for (final View v : views) v.setOnClickListener(new ViewClickListener(this, v, 0));

        pager.addOnPageChangeListener(new PageChangeListener(this));
        adapter = new ViewPagerAdapter(this, files);
        pager.setAdapter(adapter);

        // Stays 0 when no id matches, so the pager opens on the first page; for example, ids a, b,
        // c with current file b give position 1.
        int position = 0;
        FileItem currentFile = ActivityViewPager.currentFile;
        List<PageItem> items = files;
        String id = currentFile.getDocumentId();
        for (int i = 0; i < items.size(); i++) {
            PageItem item = items.get(i);
            String id2 = item.file.getDocumentId();
            if (id2.equals(id)) {
                position = i;
                break;
            }
        }
        pager.setCurrentItem(position);
        // Must run after setAdapter, because updatePageInfo reads adapter.items at this position.
        updatePageInfo(position);
        UiUtils.setIcon(playButton, currentFile.getThumbnail());
        // Passing true collapses the secondary actions and sets the more button's rotation back to
        // 0.
        setActionsVisible(true);
// Both info rows start hidden (8 is View.GONE), after their colors were set earlier in this
// method.
View[] viewArr = {findViewById(R.id.rl_views), findViewById(R.id.rl_date)};
UiUtils.setVisibility(8, viewArr);
    }

    @Override
    public final void onDestroy() {
        // Empties the adapter's item list before the activity is torn down.
        adapter.items.clear();
        super.onDestroy();
    }

    public final void showDeleteDialog(final Context context, final FileItem file, final int position) {
        try {
            // Protected files return here without any dialog.
            if (file.isProtected()) return;
            String message =
                    file.getName() + "\n\n" +
                            getString(R.string.do_you_want_delete_file);
            Uri uri = file.getUri(context);
            DialogUtils.showDialog(context, new FileRequest(file, uri), getString(R.string.DELETE), message);
            // The delete listener is read from DialogUtils.confirmButton only after showDialog has
            // run.
            DialogUtils.confirmButton.setOnClickListener(new DeleteClickListener(this, file, context, position));
        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged rather than thrown.
            BaseActivity.logError(context, "dialogDeleteDocUri()", e);
        }
    }

    /**
     * Depth-first walk that appends to the list passed in and returns that same list; images
     * inside nested groups are added before the siblings that follow their group.
     */
    public final List<View> collectImageViews(ViewGroup v, List<View> list) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewGroup) {
                collectImageViews((ViewGroup) v.getChildAt(i), list);
            }
            if (v.getChildAt(i) instanceof ImageView) {
                list.add(v.getChildAt(i));
            }
        }
        return list;
    }

    public final void updateBarsVisibility() {
        DisplayMetrics displayMetrics = WindowUtils.getMetrics(this);
        // Real metrics include the system bar areas, so the width and height used below cover the
        // whole display.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int bottomInset = WindowUtils.getBottomInset(this);
        int rightInset = WindowUtils.getRightInset(this);
        // All three placeholders are hidden first, so at most the status bar and one navigation
        // bar are shown again below.
        UiUtils.setVisibility(8, findViewById(R.id.rl_statusbar),
                findViewById(R.id.rl_navigation),
                findViewById(R.id.rl_navigation_land));
        // An inset of a third of the screen or more hides every bar; for example, on a 1080×2340
        // display a bottom inset of 126 is under 780, so the status bar and the bottom navigation
        // bar are shown. A nonzero right inset takes precedence over the bottom one.
        if (rightInset < displayMetrics.widthPixels / 3 && bottomInset < displayMetrics.heightPixels / 3) {
            UiUtils.setVisibility(0, findViewById(R.id.rl_statusbar));
            if (rightInset > 0) {
                UiUtils.setVisibility(0, findViewById(R.id.rl_navigation_land));
            } else if (bottomInset > 0) {
                UiUtils.setVisibility(0, findViewById(R.id.rl_navigation));
            }
        }
    }

    public final void updatePageInfo(int i) {
        String info;
        // Picks the singular or plural word; for example, i = 2 with 5 items gives "3", the "of"
        // string, "5" and the "items" string.
        if (adapter.items.size() > 1) {
            info = String.valueOf(new StringBuilder()
                    .append(i + 1).append(" ").append(getString(R.string.of))
                    .append(" ").append(adapter.items.size()).append(" ").append(getString(R.string.items)));
        } else {
            info = String.valueOf(new StringBuilder()
                    .append(i + 1).append(" ").append(getString(R.string.of))
                    .append(" ").append(adapter.items.size()).append(" ").append(getString(R.string.item)));
        }
        itemsText.setText(info);
        // Prefix is "(M)" when getMediaType returns 0 and "(C)" otherwise, followed by the
        // formatted last-modified time.
        dateText.setText(
                String.valueOf(new StringBuilder()
                        .append(adapter.items.get(i).file.getMediaType(this) == 0 ? "(M)  " : "(C)  ")
                        .append(UiUtils.dateFormat.format(adapter.items.get(i).file.lastModified()))
                )
        );
    }

    public final void setActionsVisible(boolean z) {
        float f2 = 0.0f;
        ImageView imageView;
        // With true this always collapses. With false it toggles: a rotated more button (expanded)
        // collapses and goes back to 0°, while an unrotated one shows the four actions and turns
        // to 180°.
        if (z || moreButton.getRotation() != 0.0f) {
            openWithButton.setVisibility(8);
            setAsButton.setVisibility(8);
            editButton.setVisibility(8);
            detailsButton.setVisibility(8);
            imageView = moreButton;
        } else {
            openWithButton.setVisibility(0);
            setAsButton.setVisibility(0);
            editButton.setVisibility(0);
            detailsButton.setVisibility(0);
            imageView = moreButton;
            f2 = 180.0f;
        }
        imageView.setRotation(f2);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // -1 is RESULT_OK; persisting the read and write grant keeps the returned URI usable after
        // the app restarts.
        if (i2 == -1 && intent.getData() != null) {
            Uri uri = intent.getData();
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Insets change on rotation, so the bar placeholders are recomputed.
        updateBarsVisibility();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the pages on return in case the underlying files changed meanwhile.
            adapter.notifyDataSetChanged();
        }
    }


}
