package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.games.GamesStatusCodes;

/**
 * Sign-out always reports status code 0 through GamesStatusCodes. There is no failure branch here.
 */
final class SignOutStatusCallback extends GamesClientImpl.ResultHolderCallbacks {
    @Override // app.games.ipc.GamesClientImpl.ResultHolderCallbacks
    public final void onSignOutComplete() {
        deliverResult(GamesStatusCodes.toStatus(0));
    }

    SignOutStatusCallback(ResultHolder resultHolder) {
        super(resultHolder);
    }
}
