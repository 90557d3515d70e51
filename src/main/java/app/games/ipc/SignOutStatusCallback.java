package app.games.ipc;

import com.google.android.gms.common.api.internal.e_2;

import status.StatusFactory;

/**
 * Sign-out always reports status code 0 through StatusFactory. There is no failure branch here.
 */
final class SignOutStatusCallback extends GamesCallbacks.StatusCallbackBase {
    @Override // app.games.ipc.GamesCallbacks.StatusCallbackBase
    public final void onSignOutComplete() {
        setResultValue(StatusFactory.fromCode(0));
    }

    SignOutStatusCallback(e_2 resultHolder) {
        super(resultHolder);
    }
}
