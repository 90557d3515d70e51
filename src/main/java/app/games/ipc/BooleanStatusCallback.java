/*
 * Completes a pending ResultHolder from the 19002 reply: the raw int becomes a Status and is
 * paired with the boolean in a BooleanResult.
 */
package app.games.ipc;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

final class BooleanStatusCallback extends GamesClientImpl.ResultHolderCallbacks {

    BooleanStatusCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onBooleanResult(int statusCode, boolean value) {
        deliverResult(new GamesClientImpl.BooleanResult(new Status(statusCode), value));
    }
}
