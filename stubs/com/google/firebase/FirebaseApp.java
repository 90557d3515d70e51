package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp: Firebase is not served here. It only records that the app
 * initialised Firebase before the other Firebase stand-ins are used.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }
}
