package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrivel.Activities.ScreensHarness;
import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.a_2;
import com.lorrivel.Activities.Main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import app.messaging.MessagingCallback;
import firebaseapp.AppInstance;
import firebaseapp.MessagingInstance;

/** The FCM token kept, and a push message shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {

    /** A message as Google Play services broadcasts it to the app (high priority). */
    private static Intent received(String id, String title, String body) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "123")
                .putExtra("google.message_id", id)
                .putExtra("text", "data");
        if (title != null) {
            intent.putExtra("gcm.n.e", "1").putExtra("gcm.n.title", title).putExtra("gcm.n.body", body);
        }
        return intent;
    }

    /**
     * The messaging library hands the broadcast to the app's messaging service, which runs it on
     * its own thread and stops when done.
     */
    private static void deliver(Intent broadcast) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new FcmBroadcastProcessor(app).process(broadcast);
        Intent start = null;
        for (int i = 0; i < 100 && start == null; i++) {
            Thread.sleep(20);
            start = Shadows.shadowOf(app).getNextStartedService();
        }
        Class<? extends Service> service = Class.forName(start.getComponent().getClassName()).asSubclass(Service.class);
        Service running = Robolectric.buildService(service, start).create().startCommand(0, 1).get();
        assertTrue(ScreensHarness.waitFor(() -> Shadows.shadowOf(running).isStoppedBySelf()));
    }

    @Test
    public void aPushMessageIsShownAsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowNotificationManager notifications = Shadows.shadowOf(app.getSystemService(NotificationManager.class));

        // A data-only message shows nothing.
        deliver(received("m1", null, null));
        assertEquals(0, notifications.size());
        deliver(received("m2", "Hello", "A message"));
        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping it opens the app's main screen.
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    /** How many times the token-save step announced a new token (it logs each at debug level). */
    private static long announcements() {
        return ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .filter(log -> log.msg.startsWith("Invoking onNewToken")).count();
    }

    @Test
    public void theTokenIsKeptAndANewOneAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.setLoggable("FirebaseMessaging", Log.DEBUG);
        MessagingInstance messaging = new MessagingInstance(app, new AppInstance("[DEFAULT]"));
        SharedPreferences store = MessagingInstance.c(app).a;

        Task<?> kept = new MessagingCallback(messaging, "123", null).then("token-1");
        assertEquals("token-1", kept.getResult());
        assertEquals("token-1", new JSONObject(store.getString("|T|123|*", null)).getString("token"));
        // A new token is announced to the app's messaging service.
        assertEquals(1, announcements());
        Intent announced = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.google.firebase.MESSAGING_EVENT", announced.getAction());
        assertEquals(com.lorrivel.Google.Firebase.Messaging.class.getName(),
                app.getPackageManager().resolveService(announced, 0).serviceInfo.name);

        // The token it already had is kept again without an announcement.
        new MessagingCallback(messaging, "123", new a_2.a_3("token-1", "1", 0L)).then("token-1");
        // Another Firebase app files its token under its own key and announces nothing.
        AppInstance other = new AppInstance("other");
        new MessagingCallback(new MessagingInstance(app, other), "123", null).then("token-2");
        assertEquals("token-2", new JSONObject(store.getString(other.getKey() + "|T|123|*", null)).getString("token"));
        assertEquals(1, announcements());
        ShadowLooper.idleMainLooper();
    }
}
