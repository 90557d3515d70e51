/*
 * Keeps one shared instance, and subscribeToTopic does nothing, unlike Firebase, where it
 * subscribes in the background and returns a Task.
 */
package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no push server is reached, so a
 * topic subscription has nothing to join.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }
}
