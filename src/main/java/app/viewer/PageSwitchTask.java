/*
 * Moves the viewer pager to a stored position without animation and refreshes the info for that
 * item.
 */
package app.viewer;

import androidx.viewpager.widget.ViewPager;

import com.lorrivel.Activities.Viewer.ViewerActivity;

public final class PageSwitchTask implements Runnable {

    public final ViewerActivity activity;
    public final int position;

    @Override
    public void run() {
        ViewerActivity a = activity;
        int size = a.adapter.getCount();
        int i = position;
        // A position equal to the item count is clamped to the last index, e.g. count 5 and
        // position 5 selects index 4.
        if (i == size) {   i = i - 1; }
        ViewPager vp = a.binding.pager;
        vp.setCurrentItem(i, false);
        a.updateInfo(a.adapter.items.get(i));
    }

    public PageSwitchTask(ViewerActivity act, int pos) {
        this.activity = act;
        this.position = pos;
    }
}
