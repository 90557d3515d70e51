package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase Crashlytics: crash reports are not sent anywhere, so the collection switch
 * has nothing to turn on.
 */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    /**
     * Empty here. Firebase Crashlytics stores this setting, and it outlasts an app restart.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
