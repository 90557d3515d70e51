/*
 * RoomListCallback taking an Object, the Room and a raw ArrayList. Having no fields, it is shared
 * through one INSTANCE, which is created once when the class loads.
 */
package app.games.ipc;

import android.support.v4.media.a_2;

import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;

/**
 * Stateless singleton. The private constructor makes INSTANCE the only instance, so share it
 * instead of allocating.
 */
final class PeerJoinedOrDisconnectedNotifier implements GamesClientImpl.RoomListCallback {
    static final GamesClientImpl.RoomListCallback INSTANCE = new PeerJoinedOrDisconnectedNotifier();

    private PeerJoinedOrDisconnectedNotifier() {
    }

    @Override // app.games.ipc.GamesClientImpl.RoomListCallback
    public final void onResult(Object obj, Room room, ArrayList arrayList) {
        a_2.a(obj);
        throw null;
    }
}
