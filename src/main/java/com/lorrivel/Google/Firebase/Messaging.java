package com.lorrivel.Google.Firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Objects;

import r.h_2;

import uc.z_2;

import app.media2.IntentUtils;

public class Messaging extends FirebaseMessagingService {

    @Override
    public final void d(z_2 message) {
        String from = message.n_2.getString("from");

        // Check if message contains a data payload.
        if (((h_2) message.p()).p > 0) {
            Objects.toString(message.p());
        }

        // Check if message contains a notification payload.
        if (message.q() != null) {
            String body = message.q().b;
            IntentUtils.showNotification(
                    this,
                    message.q().a,
                    message.q().b);
        }
    }

    @Override
    public final void e() {
    }
}
