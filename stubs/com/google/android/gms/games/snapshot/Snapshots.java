package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Result;

import app.games.ipc.SnapshotMetadataBuffer;

/**
 * Stand-in for the result types of the Play Games Snapshots API.
 */
public final class Snapshots {
    private Snapshots() {
    }

    public interface DeleteSnapshotResult extends Result {
        String getSnapshotId();
    }

    public interface CommitSnapshotResult extends Result {
        SnapshotMetadata getSnapshotMetadata();
    }

    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();

        String getConflictId();

        Snapshot getConflictingSnapshot();

        SnapshotContents getResolutionSnapshotContents();
    }

    public interface LoadSnapshotsResult extends Result {
        /**
         * This stub returns app.games.ipc.SnapshotMetadataBuffer, not Play Games' own
         * SnapshotMetadataBuffer.
         */
        SnapshotMetadataBuffer getSnapshots();
    }
}
