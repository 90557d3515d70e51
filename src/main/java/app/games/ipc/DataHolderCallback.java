package app.games.ipc;

import com.google.android.gms.common.data.DataHolder;

/**
 * Adapts a single-value result into a RoomStatusCallback by reading extra data from the holder captured
 * at construction.
 */
final class DataHolderCallback extends GamesClientImpl.AbstractNotifier {
    private final GamesClientImpl.RoomStatusCallback callback;
    private final DataHolder dataHolder;

    DataHolderCallback(GamesClientImpl.RoomStatusCallback resultCallback, DataHolder dataHolder) {
        this.callback = resultCallback;
        this.dataHolder = dataHolder;
    }

    @Override // app.games.ipc.GamesClientImpl.AbstractNotifier
    public final void accept(Object obj) {
        this.callback.onResult(obj, this.dataHolder.getStatusCode(), GamesClientImpl.createRoomFromHolder(this.dataHolder));
    }
}
