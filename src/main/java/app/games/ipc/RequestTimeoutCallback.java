package app.games.ipc;

import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.games.video.VideoCapabilities;

import games.StatusCodes;

/**
 * Delivers the device's video capture capabilities.
 */
final class RequestTimeoutCallback extends GamesClientImpl.ResultHolderCallbacks {
    RequestTimeoutCallback(e_2 holder) {
        super(holder);
    }

    @Override
    public final void onVideoCapabilities(int statusCode, VideoCapabilities capabilities) {
        deliverResult(new GamesClientImpl.VideoCapabilitiesResult(StatusCodes.toStatus(statusCode), capabilities));
    }
}
