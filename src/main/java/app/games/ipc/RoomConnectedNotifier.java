/*
 * One shared RoomStatusCallback whose onResult gets a result object, a status code and a Room, and
 * hands the result object to a_2.a.
 */
package app.games.ipc;

import android.support.v4.media.a_2;

import com.google.android.gms.games.multiplayer.realtime.Room;

/**
 * Stateless singleton reached through INSTANCE. The private constructor stops any other instance.
 */
final class RoomConnectedNotifier implements GamesClientImpl.RoomStatusCallback {
    static final GamesClientImpl.RoomStatusCallback INSTANCE = new RoomConnectedNotifier();

    private RoomConnectedNotifier() {
    }

    @Override // app.games.ipc.GamesClientImpl.RoomStatusCallback
    public final void onResult(Object obj, int statusCode, Room room) {
        a_2.a(obj);
        throw null;
    }
}
