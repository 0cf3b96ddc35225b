/*
 * On every check change, posts a task that runs one second later and sets the switch to the
 * opposite state. The Handler posts to the looper of the thread that handles the change.
 */
package app.storage;

import android.os.Handler;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public final class DelayedCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SwitchCompat switchCompat;

    public DelayedCheckListener(SwitchCompat buttonView) {
        this.switchCompat = buttonView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new Handler().postDelayed(new DelayedCheckedRunnable(switchCompat, isChecked), 1000L);
    }

}
