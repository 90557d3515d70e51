/*
 * Static wrappers that pass the tag, message and throwable unchanged to android.util.Log at the
 * warn, error, info and debug levels; the private constructor stops instantiation.
 */
package app.games.ipc;

import android.util.Log;

/**
 * Log calls of the games client, by level.
 */
final class GamesLog {
    private GamesLog() {
    }

    static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    static void info(String tag, String message) {
        Log.i(tag, message);
    }

    static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
