/*
 * Result callback holding one String captured at construction; onResult receives the result Object
 * separately from it.
 */
package app.games.ipc;

import android.support.v4.media.a_2;

/**
 * Carries one string fixed at construction. The field is final, so each value needs its own
 * instance.
 */
final class P2PDisconnectedEvent implements GamesClientImpl.ResultCallback {
    private final String value;

    P2PDisconnectedEvent(String value) {
        this.value = value;
    }

    @Override // app.games.ipc.GamesClientImpl.ResultCallback
    public final void onResult(Object obj) {
        a_2.a(obj);
        throw null;
    }
}
