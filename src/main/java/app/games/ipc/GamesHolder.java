package app.games.ipc;

import com.google.android.gms.games.internal.zzbv;

/**
 * Returns the same zzbv instance it was constructed with on every getGames call.
 */
final class GamesHolder extends GamesClientBase {
    private final zzbv games;

    GamesHolder(zzbv games) {
        this.games = games;
    }

    @Override
    public final zzbv getGames() {
        return games;
    }
}
