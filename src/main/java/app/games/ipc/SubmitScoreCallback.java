/*
 * Handles the service's onScoresLoaded reply by wrapping its DataHolder in a SubmitScoreResultImpl
 * and delivering that through deliverResult to the pending ResultHolder.
 */
package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.common.data.DataHolder;

/**
 * Delivers what a score submission recorded.
 */
final class SubmitScoreCallback extends GamesClientImpl.ResultHolderCallbacks {
    SubmitScoreCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onScoresLoaded(DataHolder holder) {
        deliverResult(new GamesClientImpl.SubmitScoreResultImpl(holder));
    }
}
