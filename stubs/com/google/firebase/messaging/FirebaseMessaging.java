package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no push server is reached, so a
 * topic subscription has nothing to join. m() is getInstance() and F(topic) is
 * subscribeToTopic(topic), under the names the app calls.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging m() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public void F(String topic) {
    }
}
