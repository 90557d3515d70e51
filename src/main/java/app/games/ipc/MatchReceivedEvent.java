/*
 * Result callback that holds one TurnBasedMatch reference as given. The field is final, so each
 * match needs its own instance.
 */
package app.games.ipc;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * Result callback that keeps the turn-based match it was constructed with for later use.
 */
final class MatchReceivedEvent implements GamesClientImpl.ResultCallback {
    private final TurnBasedMatch match;

    MatchReceivedEvent(TurnBasedMatch match) {
        this.match = match;
    }

    @Override
    public final void onResult(Object result) {
        android.support.v4.media.a_2.a(result);
        throw null;
    }
}
