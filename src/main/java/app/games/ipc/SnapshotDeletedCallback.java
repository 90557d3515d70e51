/*
 * Puts the raw status code and snapshot id from onIntStringResult, with no Status conversion, into
 * a DeleteSnapshotResultImpl and delivers it to the waiting holder.
 */
package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

/**
 * Delivers the outcome of deleting a snapshot.
 */
final class SnapshotDeletedCallback extends GamesClientImpl.ResultHolderCallbacks {
    SnapshotDeletedCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onIntStringResult(int statusCode, String snapshotId) {
        deliverResult(new GamesClientImpl.DeleteSnapshotResultImpl(statusCode, snapshotId));
    }
}
