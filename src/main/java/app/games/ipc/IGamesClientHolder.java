package app.games.ipc;

import android.os.IInterface;

import com.google.android.gms.games.internal.zzbv;

/**
 * Exposes a zzbv instance. PopupLocationCallbacks returns the one it was built with.
 */
public interface IGamesClientHolder extends IInterface {
    /**
     * Gets the zzbv instance.
     *
     * @return The zzbv instance
     */
    zzbv getPopupLocationInfo();
}
