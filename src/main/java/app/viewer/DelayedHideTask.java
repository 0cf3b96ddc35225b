/*
 * Hides the viewer's controls view when run; PageChangeListener schedules it after each page
 * selection.
 */
package app.viewer;

import app.media2.ViewUtils;

public final class DelayedHideTask implements Runnable {

    public final PageChangeListener owner;

    @Override
    public void run() {
        ViewUtils.setVisible(false, owner.activity.binding.controls);
    }

    public DelayedHideTask(PageChangeListener listener) {
        this.owner = listener;
    }
}
