package firebaseapp;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/*
 * Stand-in for the Firebase app internals read by the FCM token-save branch merged into
 * app.messaging.MessagingCallback (the real FirebaseApp is served but keeps its not-deleted
 * check private; nothing in the app creates this branch). name: the app's name ("[DEFAULT]" for
 * the default app); getKey(): the key its stored data is filed under; ensureActive(): fails once
 * the app was deleted.
 */
public final class AppInstance {
    public final String name;
    public boolean deleted;

    public AppInstance(String name) {
        this.name = name;
    }

    public void ensureActive() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp " + name + " was deleted");
        }
    }

    public String getKey() {
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
