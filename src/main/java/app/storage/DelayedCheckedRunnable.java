/*
 * Sets the switch to the inverse of the recorded state. Used with DelayedCheckListener, each
 * resulting change schedules another flip.
 */
package app.storage;

import androidx.appcompat.widget.SwitchCompat;

public final class DelayedCheckedRunnable implements Runnable {
    public final SwitchCompat switchCompat;
    public final boolean isChecked;

    public DelayedCheckedRunnable(SwitchCompat buttonView, boolean isChecked) {
        this.switchCompat = buttonView;
        this.isChecked = isChecked;
    }

    @Override
    public final void run() {
        boolean switchState = !isChecked;
        switchCompat.setChecked(switchState);
    }
}
