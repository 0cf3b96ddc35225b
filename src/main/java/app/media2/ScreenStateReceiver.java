/*
 * Tracks whether the screen is on in the static screenOn flag, which starts true and is updated
 * from screen-on and screen-off broadcasts; other actions leave it unchanged.
 */
package app.media2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenStateReceiver extends BroadcastReceiver {

    public static boolean screenOn = true;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            screenOn = true;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOn = false;
        }
    }
}
