/*
 * GamesClientBase subclass that reports a fixed zzbv: the constructor stores it, and
 * getPopupLocationInfo returns that reference with no copy or null check.
 */
package app.games.ipc;

import com.google.android.gms.games.internal.zzbv;

/**
 * Returns the same zzbv instance it was constructed with on every getPopupLocationInfo call.
 */
final class PopupLocationCallbacks extends GamesClientBase {
    private final zzbv popupLocationInfo;

    PopupLocationCallbacks(zzbv popupLocationInfo) {
        this.popupLocationInfo = popupLocationInfo;
    }

    @Override
    public final zzbv getPopupLocationInfo() {
        return popupLocationInfo;
    }
}
