package firebaseapp;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.messaging.a_2;

/*
 * Stand-in for the FirebaseMessaging internals read by the FCM token-save branch merged into
 * app.messaging.MessagingCallback (the real FirebaseMessaging is served and keeps the token
 * itself, but holds these members privately; nothing in the app creates this branch). d: the
 * context; a: the Firebase app; j: the app metadata; c(context): the token store.
 */
public final class MessagingInstance {
    public final Context d;
    public final AppInstance a;
    public final Metadata j;

    public MessagingInstance(Context context, AppInstance app) {
        this.d = context;
        this.a = app;
        this.j = new Metadata(context);
    }

    public static a_2 c(Context context) {
        return new a_2(context);
    }

    /** The app's metadata; a() is the installed version code as text. */
    public static final class Metadata {
        public final Context context;

        public Metadata(Context context) {
            this.context = context;
        }

        public String a() {
            try {
                return Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
