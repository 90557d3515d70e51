/*
 * Like DataCallback, but it also carries a list: accept passes the result, a room built from the
 * DataHolder on every call, and the captured list unchanged to a RoomListCallback.
 */
package app.games.ipc;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;

final class PlayersListCallback extends GamesClientImpl.AbstractNotifier {
    private final GamesClientImpl.RoomListCallback callback;
    private final DataHolder holder;
    private final ArrayList list;

    PlayersListCallback(GamesClientImpl.RoomListCallback callback, DataHolder holder, ArrayList list) {
        this.callback = callback;
        this.holder = holder;
        this.list = list;
    }

    @Override
    public final void accept(Object result) {
        callback.onResult(result, GamesClientImpl.createRoomFromHolder(holder), list);
    }
}
