/*
 * Holds the GameRequest it is built with and, as a GamesClientImpl.ResultCallback, hands each
 * result object it gets to a_2.a.
 */
package app.games.ipc;

import com.google.android.gms.games.request.GameRequest;

/**
 * Result callback that keeps the game request it was constructed with.
 */
final class RequestReceivedEvent implements GamesClientImpl.ResultCallback {
    private final GameRequest request;

    RequestReceivedEvent(GameRequest request) {
        this.request = request;
    }

    @Override
    public final void onResult(Object result) {
        android.support.v4.media.a_2.a(result);
        throw null;
    }
}
