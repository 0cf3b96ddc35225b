package app.messaging;

import android.content.Intent;

/*
 * Stand-in for Firebase Messaging's wake-lock holder (WakeLockHolder in firebase-messaging) under
 * the name the app's R8-merged MultiTaskHandler uses: the real class is package-private. Only the
 * called member is here. The stand-in holds no wake lock of its own; completing an intent takes
 * the mark that flags it as wakeful off it, so it is not completed twice.
 */
public final class WakeLockHolder {
    /** The extra that marks an intent as started while a wake lock is held. */
    public static final String EXTRA_WAKEFUL = "app.messaging.WakeLockHolder.wakeful";

    public static void completeWakefulIntent(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_WAKEFUL, false)) {
            intent.removeExtra(EXTRA_WAKEFUL);
        }
    }
}
