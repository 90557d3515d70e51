/*
 * Turns the service's onSnapshotsMetadata reply into a CommitSnapshotResultImpl over the same
 * DataHolder and delivers it to the ResultHolder given at construction.
 */
package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.common.data.DataHolder;

/**
 * Delivers the metadata of a committed snapshot.
 */
final class SnapshotCommitCallback extends GamesClientImpl.ResultHolderCallbacks {
    SnapshotCommitCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onSnapshotsMetadata(DataHolder holder) {
        deliverResult(new GamesClientImpl.CommitSnapshotResultImpl(holder));
    }
}
