/*
 * Reacts to viewer page selections: updates the info for the selected item, shows the play button
 * only for videos, shows the controls, and schedules them to hide again after a delay.
 */
package app.viewer;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import app.media.FileEntry;
import app.media2.ViewUtils;

import com.lorrivel.Activities.Viewer.ViewerActivity;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    
    public final ViewerActivity activity;

    /**
     * Bound to the looper of the thread that constructs the listener; every hide task is posted to
     * it.
     */
    private final Handler hideHandler = new Handler();

    @Override
    public void onPageScrollStateChanged(int state) {
        // No-op callback.
    }

    @Override
    public void onPageSelected(int position) {
        FileEntry item = (FileEntry) activity.adapter.items.get(position);
        activity.updateInfo(item);
        ViewUtils.setVisible(item.isVideo(), activity.binding.playButton);
        ViewUtils.setVisible(true, activity.binding.controls);
        // Every selection cancels any pending hide before posting its own, so only the latest
        // selection's hide fires.
        hideHandler.removeCallbacksAndMessages(null);
        // 60000 ms, so the controls hide one minute after the latest selection.
        hideHandler.postDelayed(new DelayedHideTask(this), 60000L);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No-op callback.
    }
    public PageChangeListener(ViewerActivity act) {
        this.activity = act;
    }

}
