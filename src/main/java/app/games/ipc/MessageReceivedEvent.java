/*
 * Result callback that pairs a RealTimeMessage, fixed for each instance, with the Object passed to
 * onResult, so each received message needs its own event.
 */
package app.games.ipc;

import android.support.v4.media.a_2;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

/**
 * Keeps a reference to the message passed in. The constructor does not copy it.
 */
final class MessageReceivedEvent implements GamesClientImpl.ResultCallback {
    private final RealTimeMessage message;

    MessageReceivedEvent(RealTimeMessage realTimeMessage) {
        this.message = realTimeMessage;
    }

    @Override // app.games.ipc.GamesClientImpl.ResultCallback
    public final void onResult(Object obj) {
        a_2.a(obj);
        throw null;
    }
}
