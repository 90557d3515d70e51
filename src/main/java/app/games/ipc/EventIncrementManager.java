package app.games.ipc;

import com.google.android.gms.internal.games.zzeg;
import com.google.android.gms.internal.games.zzei;

/**
 * Each zzcj call builds a fresh EventIncrementCache bound to the outer GamesClientImpl. Handles are never
 * reused.
 */
final class EventIncrementManager extends zzei {
    private final GamesClientImpl outer;

    EventIncrementManager(GamesClientImpl client) {
        this.outer = client;
    }

    @Override // com.google.android.gms.internal.games.zzei
    public final zzeg zzcj() {
        return this.outer.new EventIncrementCache();
    }
}
