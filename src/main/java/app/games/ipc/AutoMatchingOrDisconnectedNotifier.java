/*
 * Room-result callback whose onResult receives an Object and the Room. Callers share the one
 * INSTANCE, which is typed as RoomResultCallback.
 */
package app.games.ipc;

import android.support.v4.media.a_2;

import com.google.android.gms.games.multiplayer.realtime.Room;

/**
 * Stateless singleton reached through INSTANCE. The private constructor stops any other instance.
 */
final class AutoMatchingOrDisconnectedNotifier implements GamesClientImpl.RoomResultCallback {
    /**
     * Created once, when the class loads.
     */
    static final GamesClientImpl.RoomResultCallback INSTANCE = new AutoMatchingOrDisconnectedNotifier();

    private AutoMatchingOrDisconnectedNotifier() {
    }

    @Override // app.games.ipc.GamesClientImpl.RoomResultCallback
    public final void onResult(Object obj, Room room) {
        a_2.a(obj);
        throw null;
    }
}
