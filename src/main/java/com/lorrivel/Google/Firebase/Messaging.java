/*
 * Receives Firebase Cloud Messaging callbacks and, when an incoming message carries a notification
 * payload, posts its title and body as a local notification through IntentUtils.showNotification;
 * new registration tokens are accepted without any further action.
 */
package com.lorrivel.Google.Firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import app.media2.IntentUtils;

public class Messaging extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Objects.toString(message.getData());
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            String body = message.getNotification().getBody();
            // Title and body come from the notification object checked above, and Firebase returns
            // null for either field when the sender left it out.
            IntentUtils.showNotification(
                    this,
                    message.getNotification().getTitle(),
                    message.getNotification().getBody());
        }
    }

    @Override
    public final void onNewToken(String token) {
    }
}
