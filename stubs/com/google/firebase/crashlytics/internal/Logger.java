package com.google.firebase.crashlytics.internal;

import android.util.Log;

/**
 * Stand-in for Crashlytics' internal Logger: d writes a debug line, w a warning, both under the
 * Crashlytics tag.
 */
public class Logger {

    private static final String TAG = "FirebaseCrashlytics";

    private static final Logger instance = new Logger();

    public static Logger getLogger() {
        return instance;
    }

    public void d(String text) {
        // Logs unconditionally, while Crashlytics' Logger first checks the tag's log level before
        // writing a debug line.
        Log.d(TAG, text);
    }

    public void w(String text) {
        Log.w(TAG, text);
    }
}
