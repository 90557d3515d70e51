package app.games.ipc;

import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.data.DataHolder;

/**
 * Delivers the metadata of a committed snapshot.
 */
final class SnapshotCommitCallback extends GamesClientImpl.ResultHolderCallbacks {
    SnapshotCommitCallback(e_2 holder) {
        super(holder);
    }

    @Override
    public final void onSnapshotsMetadata(DataHolder holder) {
        deliverResult(new GamesClientImpl.CommitSnapshotResultImpl(holder));
    }
}
