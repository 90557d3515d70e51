package app.games.ipc;

import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.data.DataHolder;

/**
 * Only onRoomsLoaded is overridden. Each DataHolder becomes a new MatchResultBuffer set as this
 * callback's result.
 */
final class DataHolderResultCallback extends GamesCallbacks.StatusCallbackBase {
    DataHolderResultCallback(e_2 holder) {
        super(holder);
    }

    @Override // app.games.ipc.GamesCallbacks.StatusCallbackBase
    public final void onRoomsLoaded(DataHolder dataHolder) {
        setResultValue(new GamesCallbacks.MatchResultBuffer(dataHolder));
    }
}
