package snapshot;

import com.google.android.gms.common.api.i_2;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import app.games.ipc.SnapshotMetadataBuffer;

/**
 * Stand-in for the result types of the Play Games Snapshots API.
 */
public final class SnapshotResults {
    private SnapshotResults() {
    }

    public interface DeleteResult extends i_2 {
        String getSnapshotId();
    }

    public interface CommitResult extends i_2 {
        SnapshotMetadata getSnapshotMetadata();
    }

    public interface OpenResult extends i_2 {
        Snapshot getSnapshot();

        String getConflictId();

        Snapshot getConflictingSnapshot();

        SnapshotContents getResolutionSnapshotContents();
    }

    public interface LoadResult extends i_2 {
        SnapshotMetadataBuffer getSnapshots();
    }
}
