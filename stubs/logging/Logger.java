package logging;

import android.util.Log;

/**
 * Stand-in for Crashlytics' internal Logger: b writes a debug line, k a warning, both under the
 * Crashlytics tag.
 */
public class Logger {

    private static final String TAG = "FirebaseCrashlytics";

    private static final Logger instance = new Logger();

    public static Logger getLogger() {
        return instance;
    }

    public void b(String text) {
        Log.d(TAG, text);
    }

    public void k(String text) {
        Log.w(TAG, text);
    }
}
