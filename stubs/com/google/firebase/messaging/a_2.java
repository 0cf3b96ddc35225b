package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for the FCM token store (named a_2 in the app's code) read by the token-save branch
 * merged into app.messaging.MessagingCallback. The real store in the served firebase-messaging
 * library is not public; this one keeps tokens in its own preferences file (a). a_3 is a stored
 * token; a_3.a encodes one as JSON text, or gives null when it cannot.
 */
public final class a_2 {
    public final SharedPreferences a;

    public a_2(Context context) {
        this.a = context.getSharedPreferences("fcm_token_store", Context.MODE_PRIVATE);
    }

    public static final class a_3 {
        public final String a;
        public final String appVersion;
        public final long timestamp;

        public a_3(String token, String appVersion, long timestamp) {
            this.a = token;
            this.appVersion = appVersion;
            this.timestamp = timestamp;
        }

        public static String a(long timestamp, String token, String appVersion) {
            try {
                JSONObject json = new JSONObject();
                json.put("token", token);
                json.put("appVersion", appVersion);
                json.put("timestamp", timestamp);
                return json.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
