/*
 * Answers through onPlayerDataLoaded, wrapping the DataHolder in a PlayerStatsResultImpl for
 * deliverResult. The ResultHolder goes straight to the superclass constructor.
 */
package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.common.data.DataHolder;

/**
 * Delivers the player's statistics.
 */
final class PlayerStatsCallback extends GamesClientImpl.ResultHolderCallbacks {
    PlayerStatsCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onPlayerDataLoaded(DataHolder holder) {
        deliverResult(new GamesClientImpl.PlayerStatsResultImpl(holder));
    }
}
