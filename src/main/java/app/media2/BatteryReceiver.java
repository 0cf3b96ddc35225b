package app.media2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Keeps BatteryStatus.level up to date. Battery-changed broadcasts carry the level; for the other
 * battery and power broadcasts the last (sticky) battery-changed broadcast is read.
 */
public final class BatteryReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent batteryIntent = intent;
        if (!intent.hasExtra(BatteryManager.EXTRA_LEVEL)) {
            batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        if (batteryIntent == null) {
            return;
        }
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A broadcast without a usable reading leaves the last level as it is.
        if (level >= 0 && scale > 0) {
            BatteryStatus.level = level * 100 / scale;
        }
    }
}
