/*
 * Result callback built around one Invitation, which the constructor stores in a final field.
 */
package app.games.ipc;

import com.google.android.gms.games.multiplayer.Invitation;

/**
 * Listener event for an invitation that has arrived.
 */
final class InvitationReceivedEvent implements GamesClientImpl.ResultCallback {
    private final Invitation invitation;

    InvitationReceivedEvent(Invitation invitation) {
        // Keeps the reference it is given, without a copy or a null check.
        this.invitation = invitation;
    }

    @Override
    public final void onResult(Object result) {
        android.support.v4.media.a_2.a(result);
        throw null;
    }
}
