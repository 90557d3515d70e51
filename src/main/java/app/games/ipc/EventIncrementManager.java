/*
 * Implements the zzei factory method on behalf of GamesClientImpl: zzcj returns a new inner
 * EventIncrementCache of the stored client.
 */
package app.games.ipc;

import com.google.android.gms.internal.games.zzeg;
import com.google.android.gms.internal.games.zzei;

/**
 * Each zzcj call builds a fresh EventIncrementCache bound to the client. Caches are never reused.
 */
final class EventIncrementManager extends zzei {
    private final GamesClientImpl client;

    EventIncrementManager(GamesClientImpl client) {
        this.client = client;
    }

    @Override // com.google.android.gms.internal.games.zzei
    public final zzeg zzcj() {
        // Creating the inner class binds each cache to this manager's client.
        return this.client.new EventIncrementCache();
    }
}
