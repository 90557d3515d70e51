/*
 * One shared RoomStatusCallback; onResult gets a result, a status code and a Room, and passes the
 * result to a_2.a.
 */
package app.games.ipc;

import com.google.android.gms.games.multiplayer.realtime.Room;

/**
 * Shared stateless RoomStatusCallback. The private constructor keeps INSTANCE as the only instance.
 */
final class RoomCreatedNotifier implements GamesClientImpl.RoomStatusCallback {
    static final GamesClientImpl.RoomStatusCallback INSTANCE = new RoomCreatedNotifier();

    private RoomCreatedNotifier() {
    }

    @Override
    public final void onResult(Object result, int statusCode, Room room) {
        android.support.v4.media.a_2.a(result);
        throw null;
    }
}
