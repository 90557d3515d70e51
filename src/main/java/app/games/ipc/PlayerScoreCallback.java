/*
 * Answers through onGameListLoaded: the DataHolder is wrapped in a LoadPlayerScoreResultImpl and
 * passed to deliverResult. The constructor only hands the ResultHolder to the superclass.
 */
package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.common.data.DataHolder;

/**
 * Delivers the current player's score on a leaderboard.
 */
final class PlayerScoreCallback extends GamesClientImpl.ResultHolderCallbacks {
    PlayerScoreCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onGameListLoaded(DataHolder holder) {
        deliverResult(new GamesClientImpl.LoadPlayerScoreResultImpl(holder));
    }
}
