package snapshot;

import com.google.android.gms.common.api.Result;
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

    public interface DeleteResult extends Result {
        String getSnapshotId();
    }

    public interface CommitResult extends Result {
        SnapshotMetadata getSnapshotMetadata();
    }

    public interface OpenResult extends Result {
        Snapshot getSnapshot();

        String getConflictId();

        Snapshot getConflictingSnapshot();

        SnapshotContents getResolutionSnapshotContents();
    }

    public interface LoadResult extends Result {
        SnapshotMetadataBuffer getSnapshots();
    }
}
