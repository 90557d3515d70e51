/*
 * RoomListCallback that takes an Object, a Room and a raw ArrayList. It has no fields, so the
 * single INSTANCE made when the class loads can serve every caller.
 */
package app.games.ipc;

import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;

/**
 * Shared stateless RoomListCallback. The private constructor keeps INSTANCE as the only instance.
 */
final class PeerInvitedOrConnectedNotifier implements GamesClientImpl.RoomListCallback {
    static final GamesClientImpl.RoomListCallback INSTANCE = new PeerInvitedOrConnectedNotifier();

    private PeerInvitedOrConnectedNotifier() {
    }

    @Override
    public final void onResult(Object result, Room room, ArrayList list) {
        android.support.v4.media.a_2.a(result);
        throw null;
    }
}
