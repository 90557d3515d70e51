package app.games.ipc;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

import util.BundleConverter;

/**
 * Handles the 20020 reply: wraps the raw status code in a Status and stores it with the converted
 * bundle as a CaptureStateResult.
 */
final class StatusBundleCallback extends GamesClientImpl.ResultHolderCallbacks {

    StatusBundleCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onBundleResultD(int statusCode, Bundle bundle) {
        deliverResult(new GamesClientImpl.CaptureStateResult(new Status(statusCode), BundleConverter.convert(bundle)));
    }
}
