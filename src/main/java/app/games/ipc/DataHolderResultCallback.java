package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.common.data.DataHolder;

/**
 * Only onRoomsLoaded is overridden. Each DataHolder becomes a new LoadMatchResultImpl set as this
 * callback's result.
 */
final class DataHolderResultCallback extends GamesClientImpl.ResultHolderCallbacks {
    DataHolderResultCallback(ResultHolder holder) {
        super(holder);
    }

    @Override // app.games.ipc.GamesClientImpl.ResultHolderCallbacks
    public final void onRoomsLoaded(DataHolder dataHolder) {
        deliverResult(new GamesClientImpl.LoadMatchResultImpl(dataHolder));
    }
}
