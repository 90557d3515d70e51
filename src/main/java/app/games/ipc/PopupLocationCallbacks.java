package app.games.ipc;

import com.google.android.gms.games.internal.zzbv;

/**
 * Returns the same zzbv instance it was constructed with on every getPopupLocationInfo call.
 */
final class PopupLocationCallbacks extends GamesClientBase {
    private final zzbv games;

    PopupLocationCallbacks(zzbv games) {
        this.games = games;
    }

    @Override
    public final zzbv getPopupLocationInfo() {
        return games;
    }
}
