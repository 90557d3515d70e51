/*
 * Result callback whose two fields keep the code and message from construction; onResult receives
 * the result Object separately.
 */
package app.games.ipc;

import android.support.v4.media.a_2;

/**
 * Holds a code and a message, both final and set once at construction.
 */
final class LeftRoomEvent implements GamesClientImpl.ResultCallback {
    private final int code;
    private final String message;

    LeftRoomEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override // app.games.ipc.GamesClientImpl.ResultCallback
    public final void onResult(Object obj) {
        a_2.a(obj);
        throw null;
    }
}
