package app.games.ipc;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * Handles the 20019 reply by passing its integer, wrapped in a CodeCallback, to notifyListener.
 */
final class IntCallback extends GamesClientImpl.ListenerHolderCallbacks {

    IntCallback(ListenerHolder holder) {
        super(holder);
    }

    @Override
    public final void onIntResult(int code) {
        notifyListener(new CodeCallback(code));
    }
}
