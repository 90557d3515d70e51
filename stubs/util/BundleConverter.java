/*
 * Builds a CaptureState from the IsCapturing, CaptureMode and IsPaused keys.
 */
package util;

import android.os.Bundle;

import com.google.android.gms.games.video.CaptureState;

/**
 * Stand-in for the Play Games CaptureState Bundle factory: null for a Bundle without capture state.
 */
public final class BundleConverter {
    private BundleConverter() {
    }

    public static CaptureState convert(Bundle bundle) {
        if (bundle == null || bundle.get("IsCapturing") == null) {
            return null;
        }
        return new CaptureState(bundle.getBoolean("IsCapturing"), bundle.getInt("CaptureMode"), bundle.getBoolean("IsPaused"));
    }
}
