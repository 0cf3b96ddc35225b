package pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.fileactions.FileActions;
import app.fileops.FileOperationCallbacks;
import app.recycle.RecycleBin;
import app.thumbnail.ThumbnailLoader2;

import com.lorrivel.Activities.Viewer.ViewerActivity;

import java.util.ArrayList;
import java.util.List;

import layouts.ViewerBinding;

/**
 * The pages of the media viewer, one per item: the image, or a frame of the video, sized to the
 * screen. A tap on a page shows or hides the controls; the play button opens the shown video in
 * its app.
 */
public final class ViewerAdapter extends PagerAdapter {
    public final ViewerActivity activity;
    public final FileOperationCallbacks callbacks;
    public final ViewerBinding binding;
    public final List<RecycleBin> items;

    public ViewerAdapter(ViewerActivity activity, FileOperationCallbacks callbacks, ViewerBinding binding, ArrayList items) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.binding = binding;
        this.items = items;
        // The item is read when the button is pressed, so it is the page shown at that moment.
        binding.playButton.setOnClickListener(view -> FileActions.runItemAction(activity, callbacks, this.items.get(binding.pager.getCurrentItem()), false));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(activity);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ThumbnailLoader2.loadMediaThumbnail(items.get(position), page);
        page.setOnClickListener(view -> binding.refreshViews());
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
