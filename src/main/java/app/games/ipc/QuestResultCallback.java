/*
 * Answers the service's onTurnDataLoaded reply by wrapping its DataHolder in a QuestResult and
 * handing it to deliverResult for the waiting ResultHolder.
 */
package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.common.data.DataHolder;

/**
 * Delivers the quest a request changed.
 */
final class QuestResultCallback extends GamesClientImpl.ResultHolderCallbacks {
    QuestResultCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onTurnDataLoaded(DataHolder holder) {
        deliverResult(new GamesClientImpl.QuestResult(holder));
    }
}
