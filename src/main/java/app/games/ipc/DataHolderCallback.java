package app.games.ipc;

import com.google.android.gms.common.data.DataHolder;

/**
 * Adapts a single-value result into a RoomCallback by reading extra data from the holder captured
 * at construction.
 */
final class DataHolderCallback extends GamesCallbacks.ValueCallbackBase {
    private final GamesCallbacks.RoomCallback callback;
    private final DataHolder dataHolder;

    DataHolderCallback(GamesCallbacks.RoomCallback resultCallback, DataHolder dataHolder) {
        this.callback = resultCallback;
        this.dataHolder = dataHolder;
    }

    @Override // app.games.ipc.GamesCallbacks.ValueCallbackBase
    public final void onResult(Object obj) {
        this.callback.onResult(obj, this.dataHolder.b3(), GamesCallbacks.createRoomFromHolder(this.dataHolder));
    }
}
