/*
 * Answers a pending request when the service reports video capabilities. GamesStatusCodes.toStatus
 * turns the integer code into a Status, which goes with the capabilities object into one
 * VideoCapabilitiesResult.
 */
package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.video.VideoCapabilities;

/**
 * Delivers the device's video capture capabilities.
 */
final class RequestTimeoutCallback extends GamesClientImpl.ResultHolderCallbacks {
    RequestTimeoutCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onVideoCapabilities(int statusCode, VideoCapabilities capabilities) {
        // The status code is converted here, so the result always carries a Status and not the raw
        // integer.
        deliverResult(new GamesClientImpl.VideoCapabilitiesResult(GamesStatusCodes.toStatus(statusCode), capabilities));
    }
}
