package app.games.ipc;

import com.google.android.gms.common.api.internal.k_2;

/**
 * Handles the 20019 reply by passing its integer, wrapped in a CodeCallback, to notifyListener.
 */
final class IntCallback extends GamesClientImpl.ListenerHolderCallbacks {

    IntCallback(k_2 holder) {
        super(holder);
    }

    @Override
    public final void onIntResult(int code) {
        notifyListener(new CodeCallback(code));
    }
}
