package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase Crashlytics: crash reports are not sent anywhere. It keeps the collection
 * switch the app sets.
 */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private boolean collectionEnabled;

    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
