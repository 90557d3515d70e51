/*
 * When accept runs, passes the incoming result and a room built from the captured DataHolder to a
 * RoomResultCallback; the room is built again on each call.
 */
package app.games.ipc;

import com.google.android.gms.common.data.DataHolder;

final class DataCallback extends GamesClientImpl.AbstractNotifier {
    private final GamesClientImpl.RoomResultCallback callback;
    private final DataHolder holder;

    DataCallback(GamesClientImpl.RoomResultCallback callback, DataHolder holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final void accept(Object result) {
        callback.onResult(result, GamesClientImpl.createRoomFromHolder(holder));
    }
}
