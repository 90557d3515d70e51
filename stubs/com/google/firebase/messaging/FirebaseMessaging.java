package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no push server is reached. m() is
 * getInstance() and F(topic) is subscribeToTopic(topic), under the names the app calls. It keeps
 * the subscribed topics and this install's device token.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();
    private final String token = UUID.randomUUID().toString();
    boolean tokenDelivered;

    public static synchronized FirebaseMessaging m() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public synchronized void F(String topic) {
        topics.add(topic);
    }

    String getToken() {
        return token;
    }
}
